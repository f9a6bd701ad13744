/*
 * Sets the init and exit calls, each taking an Activity and a result callback, that the plugin
 * interfaces extend.
 */
package com.dh.plugin.base;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/**
 * 每一个插件类都应该实现这个方法
 */
public interface IDHPluginBase {

    public void init(Activity activity, IDHSDKCallback callback);// 初始化接口
    public void exit(Activity activity, IDHSDKCallback callback);    //销毁资源，释放内存
}
