/*
 * Opens a socket with a 10-second connect timeout, then starts a daemon reader that reads
 * length-prefixed frames and passes each one, prefix included, to the PacketListener. Outgoing
 * frames go whole through the shared MessageEncoder. The socket field is the shared state: close
 * clears it first, so isConnected and send stop at once, and a reader whose socket was replaced
 * ends without closing the newer one. setEncoder must come before the first send, and setHandler
 * before frames should be delivered.
 */
package com.dh.gamedatasdk.net.tcp.client;

import com.dh.gamedatasdk.net.tcp.codec.MessageEncoder;
import com.dh.gamedatasdk.net.tcp.handler.PacketListener;
import com.dh.logsdk.log.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP connection to the game-data server. Frames are written through the encoder; a reader thread hands
 * every frame the server sends (2-byte length, then that many bytes) to the handler.
 */
public final class TcpClient {
    private static final int CONNECT_TIMEOUT = 10000;

    private final String host;
    private final int port;
    private PacketListener handler;
    private MessageEncoder encoder;
    /**
     * volatile so the reader thread and the callers of send see the same socket.
     */
    private volatile Socket socket;

    public TcpClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setHandler(PacketListener handler) {
        this.handler = handler;
    }

    public void setEncoder(MessageEncoder encoder) {
        this.encoder = encoder;
    }

    public boolean connect() {
        try {
            final Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            // Set only after connect succeeds, so a failed attempt leaves isConnected false.
            socket = s;
            Thread reader = new Thread("gamedataReader") {
                @Override
                public void run() {
                    readLoop(s);
                }
            };
            // A daemon, so a blocked read never keeps the process alive.
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (IOException e) {
            Log.e("connect " + host + ":" + port + " failed: " + e);
            return false;
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void send(byte[] frame) {
        if (frame == null || !isConnected()) {
            return;
        }
        try {
            encoder.encode(frame, socket.getOutputStream());
        } catch (IOException e) {
            Log.e("send failed: " + e);
            // A write error ends the connection; the reader then fails on the closed socket and
            // stops.
            close();
        }
    }

    public void close() {
        Socket s = socket;
        // Cleared before closing, so concurrent send calls see a disconnected client right away.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.e("close: " + e);
            }
        }
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int length = in.readUnsignedShort();
                // The 2-byte length is kept at the front: length 6 gives an 8-byte frame whose
                // bytes 0-1 are 0x00 0x06, so offsets the listener uses count from the prefix.
                byte[] frame = new byte[length + 2];
                frame[0] = (byte) (length >> 8);
                frame[1] = (byte) length;
                in.readFully(frame, 2, length);
                if (handler != null) {
                    handler.onPacket(frame);
                }
            }
        } catch (IOException e) {
            Log.d("connection ended: " + e);
        } finally {
            // Closes only when this reader's socket is still the current one.
            if (socket == s) {
                close();
            }
        }
    }
}
