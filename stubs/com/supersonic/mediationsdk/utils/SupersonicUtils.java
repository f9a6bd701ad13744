/* Stand-in for the Supersonic SDK's SupersonicUtils (SDK not available as a jar). */
package com.supersonic.mediationsdk.utils;

public class SupersonicUtils {
    public static String getSDKVersion() {
        // Always returns this fixed string, whereas the real SDK reports its own version.
        return "6.0.0-standin";
    }
}
