/*
 * Entry point for analytics requests from the host, delegating each call to the static AppsFlyer
 * wrapper. init loads the analytics name from configuration, starts AppsFlyer tracking and then
 * reports success. trackEvent sends payment events down a converting path and passes all other
 * events straight through. init and exit always report RET_OK and surface no AppsFlyer errors.
 */
package com.dh.analysis;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.analysis.channel.appsflyer.DHAnalysis2appsflyer;
import com.dh.analysis.constant.AnalysisConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.analysis.IDHAnalysis;

import java.util.Map;

/**
 * 统计代理
 */
public class DHAnalysis implements IDHAnalysis {

    private static DHAnalysis instance = new DHAnalysis();
    /**
     * Cached in a static field; loadAppName queries the config only while this is empty, so a
     * successful read happens at most once per process.
     */
    private static String appName = "";

    private DHAnalysis() {
    }

    public static DHAnalysis getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback analysisCallback) {
        loadAppName(activity);
        DHAnalysis2appsflyer.init(activity);
        // Success is reported unconditionally once tracking has been started.
        analysisCallback.onDHSDKResult(DHSDKConst.REQ_INIT, DHSDKConst.RET_OK, "operation ok");
    }

    private void loadAppName(Activity ctx) {
        if (DHTextUtils.isEmpty(appName)) {
            appName = DHFramework.getInstance().getConf(ctx).DATA.getString("dh_analysisName");
        }
    }

    @Override
    public void trackEvent(Activity activity, String name, Map<String, Object> value) {
        Log.d("trackEvent name : " + name + ", value : " + value.toString());
        // Substring match: any name containing "pay", such as "first_pay", takes the payment path,
        // which rewrites the caller's map in place. value must be non-null because the log line
        // above calls toString on it.
        if (name.contains(AnalysisConst.EventNames.PAY)) {
            DHAnalysis2appsflyer.trackPay(activity, name, value);
        } else {
            DHAnalysis2appsflyer.trackEvent(activity, name, value);
        }
    }

    @Override
    public void sendDeepLink(Activity activity) {
        Log.d("sendDeepLinkData");
        DHAnalysis2appsflyer.sendDeepLinkData(activity);
    }

    @Override
    public void setUid(Activity activity, String uid) {
        Log.d("setCustomerUserId : " + uid);
        DHAnalysis2appsflyer.setUid(uid);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_EXIT, DHSDKConst.RET_OK, "operation ok");
    }

    @Override
    public String sdkVersion() {
        return "0.1";
    }

    @Override
    public float pluginVersion() {
        return 2.1f;
    }

    @Override
    public boolean isSubPlugin() {
        return true;
    }

}
