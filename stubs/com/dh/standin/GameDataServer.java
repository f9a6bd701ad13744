/* Stand-in for the DH game-data TCP server (remote service, not reachable in tests): records frames
   and acknowledges each one on 127.0.0.1. */
package com.dh.standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameDataServer {

    /** One received frame: opcode, message id and body. */
    public static class Frame {
        public int opcode;
        public int msgId;
        public byte[] body;
    }

    private final int port;
    private ServerSocket serverSocket;
    private final List<Socket> clients = new ArrayList<>();
    private final List<Frame> received = new ArrayList<>();
    private volatile boolean silent;

    public GameDataServer(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket s = serverSocket.accept();
                        synchronized (clients) {
                            clients.add(s);
                        }
                        daemon(new Runnable() {
                            public void run() {
                                serve(s);
                            }
                        });
                    }
                } catch (IOException closed) {
                    // stop() closed the server socket
                }
            }
        });
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        close(serverSocket);
        synchronized (clients) {
            for (Socket s : new ArrayList<>(clients)) {
                close(s);
            }
        }
    }

    /** When silent, frames are recorded but not acknowledged. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public List<Frame> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clearReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    /** Waits until at least count frames were received; false on timeout. */
    public boolean awaitFrames(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                received.wait(left);
            }
            return true;
        }
    }

    /** Reads frames [len:2][opcode:2][msgId:4][bodyLen:4][body] until the peer closes. */
    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                if (payload.length < 10) {
                    continue;
                }
                ByteBuffer p = ByteBuffer.wrap(payload);
                Frame f = new Frame();
                f.opcode = p.getShort() & 0xFFFF;
                f.msgId = p.getInt();
                int bodyLen = p.getInt();
                f.body = Arrays.copyOfRange(payload, 10, 10 + Math.max(0, Math.min(bodyLen, payload.length - 10)));
                System.out.println(String.format("gamedata <- opcode 0x%04x msg %d", f.opcode, f.msgId));
                synchronized (received) {
                    received.add(f);
                    received.notifyAll();
                }
                if (!silent) {
                    out.writeShort(10);
                    out.writeShort(f.opcode | 0x8000);
                    out.writeInt(f.msgId);
                    out.writeInt(0);
                    out.flush();
                }
            }
        } catch (IOException closed) {
            // peer closed or stop()
        } finally {
            close(s);
            synchronized (clients) {
                clients.remove(s);
            }
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "gamedata-server");
        t.setDaemon(true);
        t.start();
    }
}
