/*
 * Base for sub-plugins that report results without doing work: initPlugin always sends RET_FAIL
 * with an empty message and exitPlugin sends RET_OK with "exit anyway", both through
 * PluginLoader.notifyEmptyPlugin with the caller's plugin id.
 */
package com.dh.plugin.impl;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginLoader;
import com.dh.plugin.base.IDHPluginSub;

public abstract class BasePlugin implements IDHPluginSub {
    protected void initPlugin( int pluginNum, Activity act, IDHSDKCallback callback){
        PluginLoader.notifyEmptyPlugin(pluginNum, DHSDKConst.REQ_INIT, DHSDKConst.RET_FAIL,
                "", callback);
    }
    /**
     * Defaults kept unless a subclass overrides them: SDK version "0", plugin version 0, not a
     * sub-plugin.
     */
    @Override
    public String sdkVersion() {
        return "0";
    };
    @Override
    public float pluginVersion() {
        return 0;
    }
    @Override
    public boolean isSubPlugin() {
        return false;
    };
    public void exitPlugin(int pluginNum, Activity activity, IDHSDKCallback callback){
        PluginLoader.notifyEmptyPlugin(pluginNum, DHSDKConst.REQ_EXIT, DHSDKConst.RET_OK,
                "exit anyway", callback);
    };
}
