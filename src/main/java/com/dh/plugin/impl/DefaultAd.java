/*
 * Fallback ad plugin held as an eager singleton. init and exit go through BasePlugin under
 * IDHPlugin.AD. playAd never plays anything; instead it passes REQ_AD, RET_FAIL and an empty
 * message, along with the caller's callback, to PluginLoader.notifyEmptyPlugin.
 */
package com.dh.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginLoader;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.ad.IDHAd;

/**
 * Ad plugin used when no ad plugin is configured. playAd reports failure through PluginLoader under the AD
 * number; lifecycle calls do nothing.
 */
public class DefaultAd extends BasePlugin implements IDHAd {
    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * obtain it.
     */
    private static DefaultAd instance = new DefaultAd();
    private DefaultAd(){};
    public static DefaultAd getInstance(){
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.initPlugin(IDHPlugin.AD, activity, dhsdkCallback);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.exitPlugin(IDHPlugin.AD, activity, dhsdkCallback);
    }

    @Override
    public void playAd(Activity activity, String uid, int adType, IDHSDKCallback callback) {
        // uid and adType are ignored, so every call hands PluginLoader the same failure whatever
        // ad was asked for.
        PluginLoader.notifyEmptyPlugin(IDHPlugin.AD, DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, "", callback);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
