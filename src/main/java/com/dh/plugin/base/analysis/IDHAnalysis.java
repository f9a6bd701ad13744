/*
 * Each call takes the current Activity. trackEvent receives an event name and a value map, which
 * an implementation may rewrite in place, as AnalyticsTest shows for pay events.
 */
package com.dh.plugin.base.analysis;

import android.app.Activity;

import com.dh.plugin.base.IDHPluginSub;

import java.util.Map;

/**
 * Analysis plugin: user id, deep links and tracked events.
 */
public interface IDHAnalysis extends IDHPluginSub {
    void setUid(Activity activity, String uid);

    void sendDeepLink(Activity activity);

    void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue);
}
