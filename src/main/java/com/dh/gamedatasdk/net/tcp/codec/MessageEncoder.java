/*
 * Single shared writer: getInstance creates it once and records the application context at that
 * moment, so contexts passed on later calls are ignored. encode is synchronized, so frames sent
 * from several threads never interleave on the stream, and each frame is flushed before the next
 * one starts.
 */
package com.dh.gamedatasdk.net.tcp.codec;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes encoded frames to the connection, one whole frame at a time.
 */
public final class MessageEncoder {
    private static MessageEncoder instance;

    public static synchronized MessageEncoder getInstance(Context appContext) {
        if (instance == null) {
            ContextInitializer.init(appContext);
            instance = new MessageEncoder();
        }
        return instance;
    }

    public synchronized void encode(byte[] frame, OutputStream out) throws IOException {
        out.write(frame);
        out.flush();
    }
}
