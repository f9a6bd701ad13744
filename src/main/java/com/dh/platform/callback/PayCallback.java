/*
 * DHSDKCfg calls onResult whenever the answer's data parses, and onFailed with the HTTP error or
 * with CODE_FAILURE and a message.
 */
package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformOrderResult;

/**
 * Answer of the DH server to an order or a receipt check.
 */
public interface PayCallback {
    void onResult(DHPlatformOrderResult orderResult);

    void onFailed(int errorNo, String strMsg);
}
