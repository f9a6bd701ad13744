/*
 * Ad plugin contract that joins the sub-plugin and UI-plugin interfaces with a single playAd call,
 * whose outcome goes to the callback passed in.
 */
package com.dh.plugin.base.ad;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPluginSub;
import com.dh.plugin.base.IDHPluginUI;

/**
 * Ad plugin: plays an ad for the user; the outcome arrives under request code 5.
 */
public interface IDHAd extends IDHPluginSub, IDHPluginUI {
    void playAd(Activity activity, String uid, int adType, IDHSDKCallback callback);
}
