/* Stand-in for the Supersonic SDK's SupersonicLogger (SDK not available as a jar): only the tag enum. */
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {
    public enum SupersonicTag { API }
}
