/*
 * Static wrapper around the AppsFlyer singleton. init reads the debug flag, dev key and optional
 * currency from the framework meta-data and then starts tracking. trackPay renames the host's
 * payment keys to AppsFlyer's keys and converts the amount, then hands off to trackEvent, which
 * forwards any event unchanged.
 */
package com.dh.analysis.channel.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.dh.analysis.constant.AnalysisConst;
import com.dh.analysis.scheme.AnalysisScheme;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;

import java.util.Map;

public class DHAnalysis2appsflyer {

    /**
     * appsflyer init
     *
     * @param activity
     */
    public static void init(Activity activity) {
        Bundle metaData = DHFramework.getInstance().getConf(activity).DATA;
        boolean isEng = metaData.getBoolean("dh_eng");
        String devKey = metaData.getString(AnalysisScheme.AppsFlyerKeys.DEV_KEY);
        String currency = metaData.getString(AnalysisScheme.AppsFlyerKeys.CURRENCY);

        // Debug logging follows the dh_eng flag, which reads as false when the key is absent.
        AppsFlyerLib.getInstance().setDebugLog(isEng);

        if (!DHTextUtils.isEmpty(currency))
            AppsFlyerLib.getInstance().setCurrencyCode(currency);
        // The currency, when present, is set before tracking starts.
        AppsFlyerLib.getInstance().startTracking(activity, devKey);
        Log.d("AppsFlyer startTracking");
    }

    public static void setUid(String uid) {
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }

    public static void sendDeepLinkData(Activity activity) {
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
    }

    public static void trackPay(Context ctx, String name, Map<String, Object> value) {
        // 业务层传入的金额单位是分，appsflyer 中的货币单位是元
        int cent = (int) value.remove(AnalysisConst.ParamKeys.REVENUE);
        String proName = (String) value.remove(AnalysisConst.ParamKeys.CONTENT_TYPE);
        String proId = (String) value.remove(AnalysisConst.ParamKeys.CONTENT_ID);
        String currency = (String) value.remove(AnalysisConst.ParamKeys.CURRENCY);

        value.put("af_revenue", DHTextUtils.priceFenToYuan(cent));
        value.put(AFInAppEventParameterName.CONTENT_TYPE, proName);
        value.put(AFInAppEventParameterName.CONTENT_ID, proId);
        // The currency entry is added only when one is supplied; otherwise the event carries no
        // currency key.
        if (!DHTextUtils.isEmpty(currency))
            value.put(AFInAppEventParameterName.CURRENCY, currency);

        trackEvent(ctx, name, value);
    }

    public static void trackEvent(Context context, String name, Map<String, Object> value) {
        Log.d("AppsFlyer trackEvent, name:" + name + ", value:" + value.toString());
        AppsFlyerLib.getInstance().trackEvent(context, name, value);
    }
}
