/*
 * Defines the account-platform sub-plugin: login, logout and pay by product id, each reporting
 * through an IDHSDKCallback, plus the version queries and Activity lifecycle hooks.
 */
package com.dh.plugin.base.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPluginSub;
import com.dh.plugin.base.IDHPluginUI;

/**
 * 外观接口——用户账号系统的外观接口模式
 * 应该实现的功能： 用户登陆／登出／支付／其他扩展功能
 */
public interface IDHPlatform extends IDHPluginSub, IDHPluginUI {
    void login(Activity activity, IDHSDKCallback callback);

    void logout(Activity activity, IDHSDKCallback callback);

    void pay(Activity activity, String productId, IDHSDKCallback callback);// 加个商品ID
}
