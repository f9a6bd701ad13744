/*
 * Analysis sub-plugin kept as one eagerly built instance behind a private constructor; init and
 * exit pass the ANALYSIS id (2) to BasePlugin, which reports a failed init and a successful exit
 * through the callback.
 */
package com.dh.plugin.impl;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.analysis.IDHAnalysis;

import java.util.Map;

public class AnalysisPlugin extends BasePlugin implements IDHAnalysis {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static AnalysisPlugin instance = new AnalysisPlugin();
    private AnalysisPlugin(){};
    public static AnalysisPlugin getInstance(){
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.initPlugin(IDHPlugin.ANALYSIS, activity, dhsdkCallback);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.exitPlugin(IDHPlugin.ANALYSIS, activity, dhsdkCallback);
    }

    @Override
    public void setUid(Activity activity, String uid) {

    }

    @Override
    public void sendDeepLink(Activity activity) {

    }

    @Override
    public void trackEvent(Activity activity, String evenName, Map<String, Object> eventValue) {

    }
}
