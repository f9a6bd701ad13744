/*
 * Keeps the application context of whatever context is passed to init; getContext returns null
 * until init runs, and MessageEncoder.getInstance calls init on its first use.
 */
package com.dh.gamedatasdk.net.tcp.codec;

import android.content.Context;

/**
 * Holds the application context for the codec and the packet handler.
 */
public final class ContextInitializer {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
