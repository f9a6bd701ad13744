/*
 * Connects Unity Ads to the AdPlugin contract. init reads the game id and debug flag from the
 * framework config and initializes Unity Ads with the inner listener. playAd parses a JSON
 * descriptor, falls back to the default placement, then shows the ad if it is ready; otherwise it
 * reports failure and runs initialization again. The listener reports each finish or error through
 * the callback kept by the last ready playAd, and the static rewardPending flag decides whether a
 * finish counts as success.
 */
package com.dh.ad.channel.unityad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.DHSDKConst;
import com.dh.ad.AdPlugin;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.placement.Placement;

import org.json.JSONException;
import org.json.JSONObject;

public class DHAd2unityad implements AdPlugin {
    private static DHAd2unityad instance = new DHAd2unityad();
    /**
     * Overwritten by playAd and by the ready and finish events, so it holds the most recent
     * placement from any of them.
     */
    private static String lastPlacementId = "";
    /**
     * True only from showing a type 1 ad until the next finish or error event clears it.
     */
    private static boolean rewardPending;
    private IDHSDKCallback callback;
    private UnityAdListener listener = new UnityAdListener();

    private DHAd2unityad() {

    }

    public static DHAd2unityad getInstance() {
        return instance;
    }

    @Override
    public String sdkVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        initUnityAds(activity);
    }

    private void initUnityAds(Activity activity) {
        Bundle bundle = DHFramework.getInstance().getConf(activity).DATA;
        boolean isLog = bundle.getBoolean("dh_log");
        String gameId = bundle.getString("unityad_gameId");
        UnityAds.setDebugMode(isLog);
        // Runs both from init and after any play attempt that finds the placement not ready.
        UnityAds.initialize(activity, gameId, listener);
    }

    @Override
    public void playAd(Activity activity, DHAdPlayInfo item, IDHSDKCallback callback) {
        String adData = item.adUrl;
        String adId = "";
        // If adUrl is not valid JSON, type stays -1 and adId stays empty. The default placement is
        // then checked, and when it is ready the play ends with "unknown ad type".
        int type = -1;
        // 0表示视频广告，1表示激励视频
        try {
            JSONObject jobj = new JSONObject(adData);
            adId = jobj.optString("adId");
            type = jobj.optInt("type");
        } catch (JSONException e) {
            new DHException(e).log();
        }
        // For example, {"type":1} has no adId, so the default placement is shown as a rewarded
        // video.
        if (DHTextUtils.isEmpty(adId))
            adId = Placement.getDefaultPlacement();

        // The callback and placement are stored for any type once the placement is ready,
        // including an unknown type that then fails.
        if (UnityAds.isReady(adId)) {
            this.callback = callback;
            lastPlacementId = adId;
            switch (type) {
                case 0:// video
                    UnityAds.show(activity, adId);
                    break;
                case 1:// rewarded video
                    // Set before show so the finish event for this play sees it.
                    rewardPending = true;
                    UnityAds.show(activity, adId);
                    break;
                default:
                    if (this.callback != null)
                        this.callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, "unknown ad type");
                    break;
            }
        } else {
            // The not-ready case reports to the caller's own callback, which is not stored.
            if (callback != null)
                callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, "ad is not ready");
            // re-init
            initUnityAds(activity);
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * 视频回调实现接口
     */
    private class UnityAdListener implements IUnityAdsListener {
        /********************************************
         * IUnityAdsListener
         *********************************************/
        @Override
        public void onUnityAdsReady(String placementId) {
            String result = "onUnityAdsReady, placementId:" + placementId;
            Log.d(result);
            // remember the placement reported as ready
            lastPlacementId = placementId;
        }

        @Override// The video ad starts playing
        public void onUnityAdsStart(String placementId) {
            String result = "onUnityAdsStart: " + placementId;
            Log.d(result);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            String resultData = "onUnityAdsFinish, placementId:" + placementId + " - " + result;
            Log.d(resultData);
            lastPlacementId = placementId;

            boolean isCompleted = result == UnityAds.FinishState.COMPLETED;
            // Rewarded and completed gives 0; rewarded but skipped or errored gives 1; a plain
            // video gives 0 even when skipped.
            if (rewardPending && isCompleted) {
                if (callback != null)
                    callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_OK, resultData);
            } else {
                if (callback != null)
                    callback.onDHSDKResult(DHSDKConst.REQ_AD, rewardPending ? DHSDKConst.RET_FAIL : DHSDKConst.RET_OK, resultData);
            }

            // Cleared after every finish so a later plain video is not judged as rewarded.
            rewardPending = false;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            String result = "onUnityAdsError: " + error + " - " + message;
            Log.d(result);
            if (callback != null)
                callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, result);
            // An error always reports RET_FAIL, even for a plain video, and also ends any pending
            // reward.
            rewardPending = false;
        }
    }
}
