/*
 * Fallback platform plugin with one eager instance. init and exit go through BasePlugin under
 * IDHPlugin.PLATFORM. login, logout and pay never reach a channel; each one hands
 * PluginLoader.notifyEmptyPlugin a RET_FAIL with an empty message under its own request code,
 * along with the caller's callback.
 */
package com.dh.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginLoader;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.platform.IDHPlatform;

/**
 * Platform plugin used when no channel is configured or the platform cannot be loaded. Every request
 * reports failure through PluginLoader under the PLATFORM number; lifecycle calls do nothing.
 */
public class DefaultPlatform extends BasePlugin implements IDHPlatform {
    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * obtain it.
     */
    private static DefaultPlatform instance = new DefaultPlatform();
    private DefaultPlatform(){};
    public static DefaultPlatform getInstance(){
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.initPlugin(IDHPlugin.PLATFORM, activity, dhsdkCallback);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.exitPlugin(IDHPlugin.PLATFORM, activity, dhsdkCallback);
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        // Login fails under REQ_LOGIN.
        PluginLoader.notifyEmptyPlugin(IDHPlugin.PLATFORM, DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "", callback);
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
        // Logout fails under REQ_LOGIN_OUT, not REQ_LOGIN, so a callback can tell the two failures
        // apart by request code.
        PluginLoader.notifyEmptyPlugin(IDHPlugin.PLATFORM, DHSDKConst.REQ_LOGIN_OUT, DHSDKConst.RET_FAIL, "", callback);
    }

    @Override
    public void pay(Activity activity, String productId, IDHSDKCallback callback) {
        // productId is ignored; the failure is reported under REQ_PAY.
        PluginLoader.notifyEmptyPlugin(IDHPlugin.PLATFORM, DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "", callback);
    }

    /**
     * All lifecycle hooks are empty, so forwarding them to this plugin has no effect.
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
