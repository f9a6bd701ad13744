/*
 * Reads the msg id as a big-endian int at offset 4 of each frame, counting from the 2-byte length
 * prefix. It then posts that id's removal from RequestCache to the main looper. Frames shorter
 * than 8 bytes hold no full id and are dropped. ContextInitializer must already have a context,
 * because the removal fetches the cache with it.
 */
package com.dh.gamedatasdk.net.tcp.handler;

import android.os.Handler;
import android.os.Looper;

import com.dh.gamedatasdk.net.tcp.codec.ContextInitializer;
import com.dh.gamedatasdk.net.tcp.request.RequestCache;
import com.dh.logsdk.log.Log;

import java.nio.ByteBuffer;

/**
 * Handles frames from the game-data server. Each frame acks the request whose msg id it carries (bytes 4-7),
 * so that request leaves RequestCache and is not resent. The removal runs on the main thread, where the
 * request's timer runs.
 */
public final class PacketListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onPacket(byte[] frame) {
        if (frame == null || frame.length < 8) {
            return;
        }
        final int msgId = ByteBuffer.wrap(frame).getInt(4);
        Log.d("ack <-- " + msgId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestCache.getInstance(ContextInitializer.getContext()).remove(msgId);
            }
        });
    }
}
