/* Stand-in for the Supersonic SDK's LogListener (SDK not available as a jar). */
package com.supersonic.mediationsdk.logger;

public interface LogListener {
    void onLog(SupersonicLogger.SupersonicTag tag, String msg, int logLevel);
}
