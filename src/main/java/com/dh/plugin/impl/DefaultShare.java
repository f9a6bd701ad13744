/*
 * Fallback share plugin, a single eagerly created instance. init and exit go through BasePlugin
 * under IDHPlugin.SHARE. All four share calls ignore their data and pass REQ_SHARE, RET_FAIL and
 * an empty message to PluginLoader.notifyEmptyPlugin. As a result, the callback cannot tell from
 * the result which kind of share failed.
 */
package com.dh.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginLoader;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.share.IDHShare;

import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Share plugin used when no share plugin is configured. Every share reports failure through PluginLoader
 * under the SHARE number; lifecycle calls do nothing.
 */
public class DefaultShare extends BasePlugin implements IDHShare {
    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * obtain it.
     */
    private static DefaultShare instance = new DefaultShare();
    private DefaultShare(){};
    public static DefaultShare getInstance(){
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.initPlugin(IDHPlugin.SHARE, activity, dhsdkCallback);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.exitPlugin(IDHPlugin.SHARE, activity, dhsdkCallback);
    }

    /**
     * Photo data arrives as a String-to-Object map, unlike the String-to-String maps used for
     * links and video.
     */
    @Override
    public void sharePhoto(Activity activity, HashMap<String, Object> data, IDHSDKCallback callback) {
        PluginLoader.notifyEmptyPlugin(IDHPlugin.SHARE, DHSDKConst.REQ_SHARE, DHSDKConst.RET_FAIL, "", callback);
    }

    @Override
    public void shareLinks(Activity activity, HashMap<String, String> data, IDHSDKCallback callback) {
        PluginLoader.notifyEmptyPlugin(IDHPlugin.SHARE, DHSDKConst.REQ_SHARE, DHSDKConst.RET_FAIL, "", callback);
    }

    @Override
    public void shareVideo(Activity activity, HashMap<String, String> data, IDHSDKCallback callback) {
        PluginLoader.notifyEmptyPlugin(IDHPlugin.SHARE, DHSDKConst.REQ_SHARE, DHSDKConst.RET_FAIL, "", callback);
    }

    /**
     * Multi-media takes an IdentityHashMap, which compares keys by reference and so can hold equal
     * key texts more than once; the data is ignored here all the same.
     */
    @Override
    public void shareMultiMedia(Activity activity, IdentityHashMap<String, String> data, IDHSDKCallback callback) {
        PluginLoader.notifyEmptyPlugin(IDHPlugin.SHARE, DHSDKConst.REQ_SHARE, DHSDKConst.RET_FAIL, "", callback);
    }

    /**
     * Lifecycle hooks do nothing.
     */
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
