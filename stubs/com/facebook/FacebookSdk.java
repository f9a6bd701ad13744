/* Stand-in for the Facebook SDK's FacebookSdk: only records that it was initialised. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {
    }

    /**
     * Only checks the context and sets a flag, unlike the real SDK, which does its full setup
     * here.
     */
    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
