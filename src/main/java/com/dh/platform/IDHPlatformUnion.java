/*
 * Each channel gets the whole platform surface: init, exit, lifecycle and UI calls come from the
 * base plugin interfaces, plus login, logout and pay. Here pay receives the already parsed
 * DHPlatformPayInfo rather than the game's JSON.
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.plugin.base.IDHPluginBase;
import com.dh.plugin.base.IDHPluginUI;

/**
 * One sign-in or payment channel (Google, Facebook, Naver, MOL, OneStore, Huawei) or the cross platform
 * that routes between them.
 */
public interface IDHPlatformUnion extends IDHPluginBase, IDHPluginUI {
    void login(Activity activity, IDHSDKCallback callback);

    void logout(Activity activity, IDHSDKCallback callback);

    void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback);
}
