/*
 * The single callback through which the SDK reports each request's outcome to the caller.
 */
package com.dh.callback;

/**
 * Result of an SDK request: the request code (0 init, 1 login, 2 pay, 3 exit, 4 logout, 5 ad, 6 share),
 * the result code (0 ok, 1 fail) and the result text.
 */
public interface IDHSDKCallback {
    void onDHSDKResult(int requestCode, int resultCode, String resultData);
}
