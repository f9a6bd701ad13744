/*
 * DHSDKCfg calls onResult with a logged-in result, and onFailed with the HTTP error or with
 * CODE_FAILURE and a message.
 */
package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformLoginResult;

/**
 * Answer of the DH account server to a channel login.
 */
public interface LoginCallback {
    void onResult(DHPlatformLoginResult result);

    void onFailed(int errorNo, String strMsg);
}
