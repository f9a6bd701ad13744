/* Stand-in for AppsFlyer's AppsFlyerLib (SDK not available as a jar): sends nothing; records each call
   with its arguments (e.g. "trackEvent pay {af_revenue=1.5}") and logs it. */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private final List<String> calls = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean enabled) {
        record("setDebugLog " + enabled);
    }

    public void setCurrencyCode(String currencyCode) {
        record("setCurrencyCode " + currencyCode);
    }

    public void startTracking(Context context, String devKey) {
        record("startTracking " + devKey);
    }

    public void setCustomerUserId(String userId) {
        record("setCustomerUserId " + userId);
    }

    public void sendDeepLinkData(Activity activity) {
        record("sendDeepLinkData " + activity.getClass().getSimpleName());
    }

    /** The map is recorded as it reads at call time (its own toString). */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        record("trackEvent " + eventName + " " + eventValues);
    }

    /** Test hook: copy of the recorded calls, oldest first. */
    public synchronized List<String> getRecordedCalls() {
        return new ArrayList<>(calls);
    }

    private synchronized void record(String call) {
        calls.add(call);
        Log.d("AppsFlyer", call);
    }
}
