/*
 * Mirrors the Activity lifecycle and onActivityResult so a host Activity can pass each event on to
 * a plugin; every call receives that Activity.
 */
package com.dh.plugin.base;

import android.app.Activity;
import android.content.Intent;

public interface IDHPluginUI {
    /**
     * 以下对应 Activity 的同名生命周期回调，
     * 以方便主程序与插件实现必要的响应
    */
    public void onCreate(Activity activity);

    public void onStart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
