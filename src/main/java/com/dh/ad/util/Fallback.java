package com.dh.ad.util;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.ad.constant.AdMessages;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;

public class Fallback {

    /**
     * if an ad is not cached and ready to play
     * by default,
     * notify the not ready error code to IDHSDKCallback
     * @param activity Activity
     * @param dhAdPlayInfo play info of the requested ad (not used)
     * @param callback IDHSDKCallback
     */
    public static void notifyNotReady(Activity activity, DHAdPlayInfo dhAdPlayInfo, IDHSDKCallback callback) {
        // A null callback is allowed, and the failure is then dropped.
        if (callback != null) {
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, AdMessages.notReadyMessage);
        }
    }

}
