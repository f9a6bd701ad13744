/* Stand-in for Unity Ads (SDK not available as a jar): initialize makes the default placement ready;
   show simulates a watched ad. Listener calls are posted to the main looper. An empty gameId fails
   initialize with INVALID_ARGUMENT. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.ads.placement.Placement;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    private static final Set<String> readyPlacements = new HashSet<>();
    private static IUnityAdsListener listener;
    private static boolean debug;
    private static volatile FinishState finishState = FinishState.COMPLETED;

    public static String getVersion() {
        // Always returns this fixed string, whereas the real Unity Ads SDK reports its own
        // version.
        return "2.0.0-standin";
    }

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    /** Test hook: how shows finish (SKIPPED: the viewer skipped; ERROR: playback failed); default COMPLETED. */
    public static void setFinishStateForTest(FinishState state) {
        finishState = state;
    }

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        log("initialize gameId:" + gameId);
        listener = adsListener;
        if (gameId == null || gameId.isEmpty()) {
            post(adsListener, l -> l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "gameId is empty"));
            return;
        }
        String id = Placement.getDefaultPlacement();
        readyPlacements.add(id);
        post(adsListener, l -> l.onUnityAdsReady(id));
    }

    public static synchronized boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static synchronized void show(Activity activity, String placementId) {
        log("show " + placementId);
        if (!readyPlacements.contains(placementId)) {
            post(listener, l -> l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready"));
            return;
        }
        FinishState state = finishState;
        post(listener, l -> {
            l.onUnityAdsStart(placementId);
            l.onUnityAdsFinish(placementId, state);
        });
    }

    private static void post(IUnityAdsListener l, Consumer<IUnityAdsListener> call) {
        if (l != null)
            new Handler(Looper.getMainLooper()).post(() -> call.accept(l));
    }

    private static void log(String msg) {
        if (debug)
            Log.d("UnityAds", msg);
    }
}
