/*
 * Connects the Supersonic mediation SDK to the AdPlugin contract. init reads the app key from the
 * framework config, uses the device MD5 as the user id, registers this one instance as every SDK
 * listener, then starts the interstitial, rewarded video and offerwall units. playAd parses a JSON
 * descriptor, checks readiness and shows the chosen unit, either with its default placement or by
 * placement name. The SDK's listener callbacks then report outcomes through the callback kept by
 * the last playAd that passed the readiness check. Interstitials are loaded only after their init
 * succeeds, and are reloaded after each close and after each failed interstitial readiness check.
 */
package com.dh.ad.channel.supersonic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.DHSDKConst;
import com.dh.ad.AdPlugin;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.integration.IntegrationHelper;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonic.mediationsdk.utils.SupersonicUtils;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.agent.SupersonicAdsAdvertiserAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class DHAd2supersonic implements AdPlugin, LogListener, InterstitialListener, OfferwallListener,
        RewardedVideoListener {
    private Supersonic supersonic;
    /**
     * Eager singleton: the private constructor runs at class load, so the SDK instance from
     * SupersonicFactory is fetched once and shared by every caller of getInstance.
     */
    private static DHAd2supersonic instance = new DHAd2supersonic();
    /**
     * Set only in playAd after the readiness check passes, and read by all listener callbacks; the
     * callback passed to init is not kept here.
     */
    private IDHSDKCallback callback;
    /**
     * True only between onInterstitialInitSuccess and a later onInterstitialInitFailed; it gates
     * every loadInterstitial call so no load is requested before the unit is initialized.
     */
    private boolean interstitialInitialized;

    private DHAd2supersonic() {
        supersonic = SupersonicFactory.getInstance();
    }

    public static DHAd2supersonic getInstance() {
        return instance;
    }

    @Override
    public String sdkVersion() {
        return SupersonicUtils.getSDKVersion();
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        Bundle bundle = DHFramework.getInstance().getConf(activity).DATA;
        String appKey = bundle.getString("supersonic_appKey");
        // The same device-derived id is passed as the user id to all three init calls below.
        String userId = DHDeviceUtils.getDeviceMD5(activity);

        // Bundle.getBoolean yields false when the key is absent, so integration validation runs
        // only when the config sets dh_log to true.
        boolean isLog = bundle.getBoolean("dh_log");

        // Every listener is registered before the init calls at the end of this method, which
        // report back through them.
        supersonic.setLogListener(this);
        SupersonicAdsAdvertiserAgent.getInstance().reportAppStarted(activity);
        SSAFactory.getAdvertiserInstance().reportAppStarted(activity);
        if (isLog) {
            // validate integration - optional
            IntegrationHelper.validateIntegration(activity);
        }

        supersonic.setRewardedVideoListener(this);
        supersonic.setOfferwallListener(this);

        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        supersonic.setInterstitialListener(this);

        // All three units use the same appKey and userId; their init results arrive asynchronously
        // in the On...InitSuccess/Fail callbacks.
        supersonic.initInterstitial(activity, appKey, userId);
        supersonic.initRewardedVideo(activity, appKey, userId);
        supersonic.initOfferwall(activity, appKey, userId);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {

    }

    /**
     * Reports "ad is not ready" to the caller's own callback rather than the stored one, because
     * the stored callback is only replaced once this check passes.
     */
    private boolean checkReady(int type, IDHSDKCallback callback) {
        boolean ready = isReady(type);
        if (!ready && callback != null)
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, "ad is not ready");
        return ready;
    }

    /**
     * Type codes are 0 interstitial, 1 rewarded video, 2 offerwall; any other value returns false.
     * For type 0 a not-ready answer also starts a load, provided init has succeeded. For example,
     * if init succeeded but no interstitial is cached, the call returns false and requests a load,
     * so a later retry can succeed.
     */
    public boolean isReady(int type) {
        boolean isReady = false;
        switch (type) {
            case 0:// interstitial
                isReady = supersonic.isInterstitialReady();
                if (!isReady) {
                    loadInterstitialIfInitialized();
                }
                break;
            case 1:// rewarded video
                isReady = supersonic.isRewardedVideoAvailable();
                break;
            case 2:// offerwall
                isReady = supersonic.isOfferwallAvailable();
                break;
            default:
                break;
        }
        return isReady;
    }

    /**
     * Shows the unit with its default placement; an unknown type is reported through the stored
     * callback field.
     */
    private void showAd(Activity activity, int type, IDHSDKCallback callback) {
        switch (type) {
            case 0:// interstitial
                supersonic.showInterstitial();
                break;
            case 1:// rewarded video
                supersonic.showRewardedVideo();
                break;
            case 2:// offerwall
                supersonic.showOfferwall();
                break;
            default:
                if (this.callback != null)
                    this.callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, "unknown ad type");
                break;
        }
    }

    @Override
    public void playAd(Activity activity, DHAdPlayInfo item, IDHSDKCallback callback) {
        String adData = item.adUrl;
        String adId = "";
        // If adUrl is not valid JSON, type stays -1 and adId stays empty, so checkReady fails with
        // "ad is not ready". optInt gives 0 and optString gives "" for missing keys. So {"type":2}
        // shows the default offerwall, and {} asks for an interstitial.
        int type = -1;// 1视频广告，0插屏广告
        try {
            JSONObject jobj = new JSONObject(adData);
            adId = jobj.optString("adId");
            type = jobj.optInt("type");
        } catch (JSONException e) {
            new DHException(e).log();
        }

        // Failing plays leave the previous callback in place, so events still pending from an
        // earlier play keep going to that earlier caller.
        if (checkReady(type, callback)) {
            this.callback = callback;
            // An empty adId selects the default placement; otherwise the same type code picks the
            // named-placement variant of each show call.
            if (DHTextUtils.isEmpty(adId))
                showAd(activity, type, callback);
            else
                switch (type) {
                    case 0:// interstitial
                        supersonic.showInterstitial(adId);
                        break;
                    case 1:// rewarded video
                        supersonic.showRewardedVideo(adId);
                        break;
                    case 2:// offerwall
                        supersonic.showOfferwall(adId);
                        break;
                    default:
                        if (this.callback != null)
                            this.callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, "unknown ad type");
                        break;
                }
        }
    }

    /**
     * All interstitial loads go through this guard: the init success callback, a failed
     * isReady(0), and each interstitial close.
     */
    private void loadInterstitialIfInitialized() {
        if (this.interstitialInitialized) {
            supersonic.loadInterstitial();
        }
    }

    /************************************
     * LogListener
     *************************************/
    @Override
    public void onLog(SupersonicLogger.SupersonicTag tag, String msg, int logLevel) {
        Log.d("onLog: tag:" + tag + ", msg: " + msg + ", logLevel: " + logLevel);
    }

    /************************************
     * RewardedVideoListener
     *************************************/
    @Override
    public void onRewardedVideoInitSuccess() {
        Log.d("onRewardedVideoInitSuccess");
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError supersonicError) {
        Log.d("onRewardedVideoInitFail " + supersonicError);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoAdClosed() {// Invoked when the video ad closes.
        // Closing a rewarded video always reports RET_FAIL, while the reward itself comes
        // separately as RET_OK from onRewardedVideoAdRewarded. One play can therefore yield both
        // results, and the "ignore" prefix marks the close event.
        String result = "ignore, onRewardedVideoAdClosed";
        Log.d(result);
        if (callback != null)
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, result);
    }

    @Override
    public void onVideoAvailabilityChanged(boolean available) {
        Log.d("onVideoAvailabilityChanged " + available);
    }

    @Override
    public void onVideoStart() {
        Log.d("onVideoStart");
    }

    @Override
    public void onVideoEnd() {
        Log.d("onVideoEnd");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {// The Rewarded Video ad view has successfully completed
        String result = "onRewardedVideoAdRewarded: " + placement;
        Log.d(result);
        // RET_OK here carries the placement text, so the caller can see which placement rewarded.
        if (callback != null)
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_OK, result);
    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError supersonicError) {// Invoked when the video ad View has failed to show
        String result = "onRewardedVideoShowFail " + supersonicError;
        Log.d(result);
        if (callback != null)
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, result);
    }

    /************************************
     * OfferwallListener
     *************************************/
    @Override
    public void onOfferwallInitSuccess() {
        Log.d("onOfferwallInitSuccess");
    }

    @Override
    public void onOfferwallInitFail(SupersonicError supersonicError) {
        Log.d("onOfferwallInitFail " + supersonicError);
    }

    @Override
    public void onOfferwallOpened() {
        Log.d("onOfferwallOpened");
    }

    @Override
    public void onOfferwallShowFail(SupersonicError supersonicError) {
        String result = "onOfferwallShowFail " + supersonicError;
        Log.d(result);
        if (callback != null)
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, result);
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalcredits, boolean totalCreditsFlag) {
        String result = "onOfferwallAdCredited credits:" + credits + " totalCredits:" + totalcredits
                + " totalCreditsFlag:" + totalCreditsFlag;
        Log.d(result);
        // Reported as RET_OK once for each credit event, with the credit and total counts in the
        // message.
        if (callback != null)
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_OK, result);
        // Returning true acknowledges the credit to the SDK.
        return true;
    }

    @Override
    public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
        Log.d("onGetOfferwallCreditsFail " + supersonicError);
    }

    @Override
    public void onOfferwallClosed() {
        Log.d("onOfferwallClosed");
    }

    /************************************
     * InterstitialListener
     *************************************/
    @Override
    public void onInterstitialInitSuccess() {
        Log.d("onInterstitialInitSuccess");
        // The flag must be set before the helper call, or the helper would skip the first load.
        interstitialInitialized = true;
        loadInterstitialIfInitialized();
    }

    @Override
    public void onInterstitialInitFailed(SupersonicError supersonicError) {
        Log.d("onInterstitialInitFail " + supersonicError);
        // Clearing the flag stops isReady and onInterstitialClose from requesting loads until a
        // later init succeeds.
        interstitialInitialized = false;
    }

    @Override
    public void onInterstitialReady() {
        Log.d("onInterstitialReady");
    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError supersonicError) {
        Log.d("onInterstitialLoadFailed " + supersonicError);
    }

    @Override // The Interstitial ad view is about to be presented.
    public void onInterstitialOpen() {
        Log.d("onInterstitialOpen");
    }

    @Override // The Interstitial ad view has been closed.
    public void onInterstitialClose() {
        String result = "onInterstitialAdClosed";
        Log.d(result);
        // Any interstitial close counts as success, whether or not the user clicked.
        if (callback != null)
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_OK, result);
        // Starts loading the next interstitial right after one closes, so a following isReady(0)
        // can return true.
        loadInterstitialIfInitialized();
    }

    @Override
    public void onInterstitialShowSuccess() {
        Log.d("onInterstitialShowSuccess");
    }

    @Override
    public void onInterstitialShowFailed(SupersonicError supersonicError) {
        String result = "onInterstitialShowFail " + supersonicError;
        Log.d(result);
        if (callback != null)
            callback.onDHSDKResult(DHSDKConst.REQ_AD, DHSDKConst.RET_FAIL, result);
    }

    @Override
    public void onInterstitialClick() {
        Log.d("onInterstitialAdClicked");
    }


    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // The SDK receives the activity's resume and pause events; the other lifecycle hooks do
        // nothing for this network.
        supersonic.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        supersonic.onPause(activity);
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

}
