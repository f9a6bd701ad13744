/* Stand-in for the SupersonicAds advertiser agent (SDK not available as a jar): logs the app start
   report locally; nothing is sent anywhere. */
package com.supersonicads.sdk.agent;

import android.app.Activity;
import android.util.Log;

public class SupersonicAdsAdvertiserAgent {
    private static final SupersonicAdsAdvertiserAgent INSTANCE = new SupersonicAdsAdvertiserAgent();

    public static SupersonicAdsAdvertiserAgent getInstance() {
        return INSTANCE;
    }

    public void reportAppStarted(Activity activity) {
        Log.i("SupersonicAds", "reportAppStarted " + activity.getPackageName());
    }
}
