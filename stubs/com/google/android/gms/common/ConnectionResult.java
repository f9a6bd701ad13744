/* Stand-in for Play services' ConnectionResult: a status code. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int code;

    public ConnectionResult(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String toString() {
        // Prints the bare number; the Play services class names the code (SUCCESS for 0) and adds
        // resolution and message.
        return "ConnectionResult{statusCode=" + code + "}";
    }
}
