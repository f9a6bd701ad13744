/* Stand-in for the Supersonic mediation SDK's main object (SDK not available as a jar): keeps init and
   ready state per ad kind, simulates a fully watched ad on show, and posts every listener call to the
   main looper. An empty appKey fails init. */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {
    private static final String DEFAULT_PLACEMENT = "DefaultPlacement";
    private static final int OFFERWALL_CREDITS = 10;

    private LogListener logListener;
    private InterstitialListener interstitialListener;
    private RewardedVideoListener videoListener;
    private OfferwallListener offerwallListener;
    private boolean interstitialInit, interstitialReady, videoReady, offerwallReady;
    private int totalCredits;

    Supersonic() {
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        videoListener = listener;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        SupersonicError error = checkKey("initInterstitial", appKey, userId);
        interstitialInit = error == null;
        InterstitialListener l = interstitialListener;
        if (l != null)
            post(() -> {
                if (error == null) l.onInterstitialInitSuccess(); else l.onInterstitialInitFailed(error);
            });
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        SupersonicError error = checkKey("initRewardedVideo", appKey, userId);
        videoReady = error == null;
        RewardedVideoListener l = videoListener;
        if (l != null)
            post(() -> {
                if (error != null) {
                    l.onRewardedVideoInitFail(error);
                    return;
                }
                l.onRewardedVideoInitSuccess();
                l.onVideoAvailabilityChanged(true);
            });
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        SupersonicError error = checkKey("initOfferwall", appKey, userId);
        offerwallReady = error == null;
        OfferwallListener l = offerwallListener;
        if (l != null)
            post(() -> {
                if (error == null) l.onOfferwallInitSuccess(); else l.onOfferwallInitFail(error);
            });
    }

    public boolean isInterstitialReady() {
        return interstitialReady;
    }

    public boolean isRewardedVideoAvailable() {
        return videoReady;
    }

    public boolean isOfferwallAvailable() {
        return offerwallReady;
    }

    /** Loads only after a successful initInterstitial; otherwise reports a load failure. */
    public void loadInterstitial() {
        log("loadInterstitial");
        boolean ok = interstitialInit;
        interstitialReady = ok;
        InterstitialListener l = interstitialListener;
        if (l != null)
            post(() -> {
                if (ok) l.onInterstitialReady(); else l.onInterstitialLoadFailed(notReady("interstitial", false));
            });
    }

    public void showInterstitial() {
        showInterstitial(DEFAULT_PLACEMENT);
    }

    /** A shown interstitial is used up: not ready again until the next load. */
    public void showInterstitial(String placementName) {
        log("showInterstitial " + placementName);
        SupersonicError error = interstitialReady ? null : notReady("interstitial", interstitialInit);
        interstitialReady = false;
        InterstitialListener l = interstitialListener;
        if (l != null)
            post(() -> {
                if (error != null) {
                    l.onInterstitialShowFailed(error);
                    return;
                }
                l.onInterstitialOpen();
                l.onInterstitialShowSuccess();
                l.onInterstitialClose();
            });
    }

    public void showRewardedVideo() {
        showRewardedVideo(DEFAULT_PLACEMENT);
    }

    public void showRewardedVideo(String placementName) {
        log("showRewardedVideo " + placementName);
        boolean ok = videoReady;
        Placement placement = new Placement(placementName, "coins", 1);
        RewardedVideoListener l = videoListener;
        if (l != null)
            post(() -> {
                if (!ok) {
                    l.onRewardedVideoShowFail(notReady("rewarded video", false));
                    return;
                }
                l.onRewardedVideoAdOpened();
                l.onVideoStart();
                l.onVideoEnd();
                l.onRewardedVideoAdRewarded(placement);
                l.onRewardedVideoAdClosed();
            });
    }

    public void showOfferwall() {
        showOfferwall(DEFAULT_PLACEMENT);
    }

    /** Credits are reported to the client only when SupersonicConfig's client-side callbacks are on. */
    public void showOfferwall(String placementName) {
        log("showOfferwall " + placementName);
        boolean ok = offerwallReady;
        boolean credit = ok && SupersonicConfig.getConfigObj().getClientSideCallbacks();
        if (credit)
            totalCredits += OFFERWALL_CREDITS;
        int total = totalCredits;
        OfferwallListener l = offerwallListener;
        if (l != null)
            post(() -> {
                if (!ok) {
                    l.onOfferwallShowFail(notReady("offerwall", false));
                    return;
                }
                l.onOfferwallOpened();
                if (credit)
                    l.onOfferwallAdCredited(OFFERWALL_CREDITS, total, false);
                l.onOfferwallClosed();
            });
    }

    public void onResume(Activity activity) {
        log("onResume " + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        log("onPause " + activity.getClass().getSimpleName());
    }

    private SupersonicError checkKey(String call, String appKey, String userId) {
        log(call + " appKey:" + appKey + " userId:" + userId);
        return appKey == null || appKey.isEmpty() ? new SupersonicError(1, "appKey is empty") : null;
    }

    private static SupersonicError notReady(String kind, boolean initialised) {
        return initialised ? new SupersonicError(3, "no " + kind + " loaded")
                : new SupersonicError(2, kind + " not initialised");
    }

    private void log(String msg) {
        LogListener l = logListener;
        if (l != null)
            post(() -> l.onLog(SupersonicTag.API, msg, 1));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
