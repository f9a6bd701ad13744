/* Stand-in for the Supersonic SDK's SupersonicFactory (SDK not available as a jar): hands out one Supersonic. */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static final Supersonic INSTANCE = new Supersonic();

    public static Supersonic getInstance() {
        return INSTANCE;
    }
}
