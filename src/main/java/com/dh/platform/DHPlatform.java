/*
 * Singleton front of the platform plugin. init reads dh_channelName from the framework config,
 * resolves the channel with ChannelUtils and keeps it in union, and every later call goes to that
 * channel. Before init, or when no channel was found, login, logout, pay and exit report RET_FAIL
 * through the callback, and lifecycle calls are skipped silently. The single DHSDKCfg instance
 * holds the server addresses and the login state shared by all channels.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Intent;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.messages.PlatformMessages;
import com.dh.platform.stats.ChannelUtils;
import com.dh.plugin.DHPluginScheme;
import com.dh.plugin.base.platform.IDHPlatform;

/**
 * The platform plugin that PluginLoader loads by name. It forwards every call to the channel named by
 * dh_channelName (com.dh.platform.channel.NAME.DHPlatform2NAME), turns the game's pay JSON into a
 * DHPlatformPayInfo, and holds the DH server client (getSDKCfg).
 */
public class DHPlatform implements IDHPlatform {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DHPlatform instance = new DHPlatform();
    private final DHSDKCfg sdkCfg = new DHSDKCfg();
    /**
     * null until init finds a channel; each init replaces it with a fresh lookup.
     */
    private IDHPlatformUnion union;

    private DHPlatform() {
    }

    public static DHPlatform getInstance() {
        return instance;
    }

    public DHSDKCfg getSDKCfg() {
        return sdkCfg;
    }

    @Override
    public String sdkVersion() {
        return "1.14";
    }

    @Override
    public float pluginVersion() {
        return 1.14F;
    }

    @Override
    public boolean isSubPlugin() {
        return true;
    }

    /**
     * Reports "fail to init platform" with the request code when no channel is loaded.
     */
    private boolean noUnion(int requestCode, IDHSDKCallback callback) {
        // With a null callback the failure is not reported, but the caller still gets true and
        // skips the channel.
        if (union == null && callback != null) {
            callback.onDHSDKResult(requestCode, PlatformMessages.RET_FAIL, PlatformMessages.initPlatformFailMessage);
        }
        return union == null;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        String channelName = DHFramework.getInstance().getConf(activity).DATA.getString(DHPluginScheme.Platform.CHANNEL_NAME);
        // If the lookup gives null, the check below reports failure under REQ_INIT.
        union = ChannelUtils.getChannelPlatform(channelName);
        if (!noUnion(PlatformMessages.REQ_INIT, callback)) {
            union.init(activity, callback);
        }
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        if (!noUnion(PlatformMessages.REQ_LOGIN, callback)) {
            union.login(activity, callback);
        }
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
        if (!noUnion(PlatformMessages.REQ_LOGIN_OUT, callback)) {
            union.logout(activity, callback);
        }
    }

    @Override
    public void pay(Activity activity, String payInfo, IDHSDKCallback callback) {
        // The JSON is parsed before the channel check, so a bad pay string is reported with
        // payInfoFailMessage even when no channel is loaded.
        DHPlatformPayInfo info = DHJsonUtils.fromJson(payInfo, DHPlatformPayInfo.class);
        if (info == null) {
            callback.onDHSDKResult(PlatformMessages.REQ_PAY, PlatformMessages.RET_FAIL, PlatformMessages.payInfoFailMessage);
        } else if (!noUnion(PlatformMessages.REQ_PAY, callback)) {
            union.pay(activity, info, callback);
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        if (!noUnion(PlatformMessages.REQ_EXIT, callback)) {
            union.exit(activity, callback);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Lifecycle events that arrive before init are dropped, not queued.
        if (union != null) union.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (union != null) union.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (union != null) union.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (union != null) union.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (union != null) union.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (union != null) union.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarded so the channel receives the results of activities started from it.
        if (union != null) union.onActivityResult(activity, requestCode, resultCode, data);
    }
}
