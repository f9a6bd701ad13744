/*
 * Adapts the Vungle publisher SDK to the AdPlugin interface through one shared instance. init
 * reads vungle_appId from the framework configuration, initialises the Vungle singleton and
 * registers a single listener. playAd parses the ad JSON, checks readiness and then plays either a
 * plain or an incentivized ad. Results reach the host through the callback field, which the
 * listener reads when Vungle reports an end or unavailability, so whichever callback was stored
 * last receives them. init must run before playAd so the listener is attached, exit detaches it,
 * and onPause/onResume are forwarded to Vungle.
 */
package com.dh.ad.channel.vungle;

import android.app.Activity;
import android.content.Intent;

import com.dh.DHSDKConst;
import com.dh.ad.AdPlugin;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import org.json.JSONException;
import org.json.JSONObject;

public class DHAd2vungle implements AdPlugin {
    private static DHAd2vungle instance = new DHAd2vungle();
    /**
     * Obtained once at class load and shared by every call; init, playAd, exit and the lifecycle
     * hooks all act on this same object.
     */
    private static VunglePub vunglePub = VunglePub.getInstance();

    private IDHSDKCallback callback;
    private Activity activity;

    /**
     * One listener object, so exit can remove exactly what init registered; its methods read the
     * current callback field at event time, so a callback set later by playAd or cleared by
     * onDestroy changes where results go.
     */
    private final EventListener eventListener = new EventListener() {

        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        }

        @Override
        public void onAdStart() {
            Log.d("onAdStart");
        }

        @Override
        public void onAdUnavailable(String reason) {
            Log.d("onAdUnavailable, reason:" + reason);
            if (callback != null) {
                // Reports failure with Vungle's reason text as the message.
                callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, reason);
            }
        }

        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            String result = "onAdEnd, wasSuccessfulView: " + wasSuccessfulView + ", wasCallToActionClicked: " + wasCallToActionClicked;
            Log.d(result);

            if (callback != null) {
                // Only a successful view maps to RET_OK; any other end returns RET_FAIL, and both
                // carry the logged summary as the message.
                callback.onDHSDKResult(DHSDKConst.REQ_AD, wasSuccessfulView ? DHSDKConst.RET_OK : DHSDKConst.RET_FAIL, result);
            }
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.d("onAdPlayableChanged. isAdPlayable:" + isAdPlayable);
        }
    };


    private DHAd2vungle() {

    }

    public static DHAd2vungle getInstance() {
        return instance;
    }

    @Override
    public String sdkVersion() {
        return "VungleDroid/4.0.2";
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // Reading the config also loads the meta-data into DHFramework on first use if it is not
        // loaded yet.
        String appId = DHFramework.getInstance().getConf(activity).DATA.getString("vungle_appId");
        vunglePub.init(activity, appId); // appId是vungle的应用的唯一标识
        vunglePub.setEventListeners(eventListener);
        Log.d("vungle init");
    }

    @Override
    public void playAd(Activity activity, DHAdPlayInfo playInfo, IDHSDKCallback callback) {
        // 先解析 adData
        String adData = playInfo.adUrl;
        // These defaults survive a JSON parse failure: type stays -1 and falls to the unknown-type
        // branch. If the JSON parses but lacks the keys, optString gives an empty placement and
        // optInt gives 0, which selects a plain ad; for example '{"adId":"p1","type":1}' plays
        // placement p1 as incentivized.
        String placement = "";
        int type = -1;
        try {
            JSONObject jobj = new JSONObject(adData);
            placement = jobj.optString("adId");
            type = jobj.optInt("type");
        } catch (JSONException e) {
            new DHException(e).log();
        }

        // The readiness check reports through the callback passed in; when the ad is not ready,
        // the stored activity and callback keep their previous values.
        if (checkAdPlayable(callback)) {
            this.activity = activity;
            this.callback = callback;
            // placement 广告展示场景，即placement id

            final AdConfig adCfg = new AdConfig();
            adCfg.setOrientation(Orientation.matchVideo);

            // An empty placement leaves the AdConfig default in place.
            if (!DHTextUtils.isEmpty(placement)) {
                adCfg.setPlacement(placement);
            }

            switch (type) {
                case 0:
                    // Type 0 is a non-rewarded ad whose back button works immediately.
                    adCfg.setBackButtonImmediatelyEnabled(true);
                    vunglePub.playAd(adCfg);
                    break;
                case 1:
                    // 激励广告
                    adCfg.setIncentivized(true);
                    vunglePub.playAd(adCfg);
                    break;
                default:
                    if (this.callback != null) {
                        this.callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, "unknown ad type");
                    }
                    break;
            }
        }
    }

    /**
     * Vungle 检测是否可播放，不可播放时通知回调
     */
    private boolean checkAdPlayable(IDHSDKCallback callback) {
        boolean isReady = vunglePub.isAdPlayable();
        if (!isReady && callback != null) {
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, "ad is not ready");
        }
        return isReady;
    }


    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        this.activity = activity;
        this.callback = dhsdkCallback;
        // Removes the same listener object registered in init; the activity and callback are still
        // replaced, though nothing is reported here.
        vunglePub.removeEventListeners(eventListener);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        vunglePub.onPause();
    }

    @Override
    public void onResume(Activity activity) {
        vunglePub.onResume();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // 不让本类保持对Activity的引用, 避免内存泄漏
        this.activity = null;
        // With the callback null, later listener events are logged but not reported to anyone.
        this.callback = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
