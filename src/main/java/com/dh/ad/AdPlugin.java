/*
 * Contract for one ad channel: besides the base lifecycle and UI hooks, it plays an ad described
 * by play info, reports through a callback and names its SDK version.
 */
package com.dh.ad;

import android.app.Activity;

import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPluginBase;
import com.dh.plugin.base.IDHPluginUI;

public interface AdPlugin extends IDHPluginBase, IDHPluginUI {

    /**
     * 播放广告
     * @param activity Activity
     * @param callback 回调
     */
    void playAd(Activity activity, DHAdPlayInfo playInfo, IDHSDKCallback callback);

    String sdkVersion();
}
