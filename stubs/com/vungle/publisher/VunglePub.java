/* Stand-in for Vungle's VunglePub (SDK not available as a jar): after init an ad is playable; playAd
   simulates a fully watched ad. Events are posted to the main looper and delivered to the listeners
   registered at that time. An empty appId leaves no ad playable. */
package com.vungle.publisher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class VunglePub {
    private static final String TAG = "VunglePub";
    private static final VunglePub INSTANCE = new VunglePub();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean playable;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId) {
        Log.d(TAG, "init appId:" + appId);
        if (appId == null || appId.isEmpty() || playable)
            return;
        playable = true;
        post(l -> l.onAdPlayableChanged(true));
    }

    /** Replaces the registered listeners. */
    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(EventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd(AdConfig config) {
        Log.d(TAG, "playAd " + config);
        if (!playable) {
            post(l -> l.onAdUnavailable("no ad is playable"));
            return;
        }
        post(l -> {
            l.onAdStart();
            l.onAdEnd(true, false);
        });
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    private void post(Consumer<EventListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener l : listeners)
                event.accept(l);
        });
    }
}
