/*
 * Routes the SDK's plugin calls to five slots (platform, analysis, share, ad, faq), each holding a
 * loaded implementation when the config names one and a default otherwise. init waits for basic
 * permissions, then initAll fills and initializes every slot on the UI thread. Each plugin's init
 * result is posted to a main-looper handler whose ResultHandler ticks it off in initFlags and,
 * once every slot has reported, sends one combined REQ_INIT result to the stored callback.
 * Activity lifecycle calls go to platform, ad and share, and onDestroy clears handlers, flags and
 * slots so a later init starts a fresh round.
 */
package com.dh.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.share.IDHShare;
import com.dh.utils.PermissionUtils;
import com.dh.widget.PermissionFragment;

/**
 * 复合插件
 * 封装所有插件
 */
public class CompositePlugin implements IDHPlugin {

    /**
     * Eagerly built singleton; the private constructor keeps it the only instance, and all plugin
     * state is static anyway.
     */
    private static CompositePlugin instance = new CompositePlugin();
    /**
     * Serializes updates to the result tally and initFlags inside ResultHandler.
     */
    private static final Object lock = new Object();
    // plugin type (1 platform, 2 analysis, 3 share, 4 ad, 5 faq) -> whether it is configured; removed once its init result arrives
    private static SparseBooleanArray initFlags = new SparseBooleanArray(TOTAL_PLUGIN);
    /**
     * Held as a field so onDestroy can reset the tally of an unfinished round.
     */
    private final ResultHandler resultHandler = new ResultHandler();
    /**
     * Bound to the main looper, so result messages are handled on the main thread whichever thread
     * a plugin reports from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), resultHandler);
    /**
     * Overwritten by both init and exit; the combined init result goes to whichever callback was
     * stored last.
     */
    private static IDHSDKCallback sdkCallback;

    /**
     * Slots are null before initAll and after onDestroy; the getters substitute defaults then.
     */
    private static IDHPlatform platform;
    private static IDHAnalysis analysis;
    private static IDHShare share;
    private static IDHAd ad;
    private static IDHFaq faq;

    private CompositePlugin() {
    }

    public static CompositePlugin getInstance() {
        return instance;
    }

    @Override
    public void init(final Activity activity, IDHSDKCallback dhsdkCallback) {
        // Stored before the permission check so the combined result still reaches it when initAll
        // runs later from onGranted.
        sdkCallback = dhsdkCallback;
        // When this returns true initAll runs at once; otherwise initialization waits for the
        // listener's onGranted.
        if (PermissionUtils.hasBasicPermission(activity, new PermissionFragment.IPermissionListener() {
            @Override
            public void onGranted() {
                initAll(activity);
            }
        })) {
            initAll(activity);
        } else {
            Log.d("basic permissions not granted");
        }
    }

    private void initAll(final Activity activity) {
        final DHFramework.DHConfig config = DHFramework.getInstance().getConf(activity);
        if (!config.isInit()) {
            // Fails the whole init immediately without touching any plugin or initFlags.
            onPluginResult(DHSDKConst.REQ_INIT, DHSDKConst.RET_FAIL, "init params fail");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Platform is initialized first, then analysis, share, ad and faq.
                initPlatform(config, activity);
                initAnalysis(config, activity);
                initShare(config, activity);
                initAd(config, activity);
                initFaq(config, activity);
            }
        });
    }

    /**
     * The slot is reassigned on every call, but the plugin is initialized only when its type has
     * no pending entry in initFlags. The entry is removed once its result arrives, so a second
     * initAll before the ad reports swaps the slot without a second init, while one after it
     * initializes again.
     */
    private void initAd(DHFramework.DHConfig config, final Activity activity) {
        boolean hasConfig = isConfigured(config, DHPluginScheme.Advertise.ADVERTISE_NAME);
        ad = hasConfig ? PluginLoader.getAdPlugin() : PluginLoader.getDefaultAd();
        if (initFlags.indexOfKey(AD) < 0) {
            // Recorded before init so the key exists when the posted result is handled; the stored
            // flag decides whether this plugin's result counts toward success.
            initFlags.put(AD, hasConfig);
            ad.init(activity, new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                    postResult(AD, requestCode, resultCode, resultData);
                }
            });
        }
    }

    /**
     * A default share plugin is still initialized and must report, so it is waited for and
     * summarized but flagged as not configured.
     */
    private void initShare(DHFramework.DHConfig config, final Activity activity) {
        boolean hasConfig = isConfigured(config, DHPluginScheme.Share.SHARE_NAME);
        share = hasConfig ? PluginLoader.getShare() : PluginLoader.getDefaultShare();
        if (initFlags.indexOfKey(SHARE) < 0) {
            initFlags.put(SHARE, hasConfig);
            share.init(activity, new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                    postResult(SHARE, requestCode, resultCode, resultData);
                }
            });
        }
    }

    /**
     * Same flow keyed on the analysis config name.
     */
    private void initAnalysis(DHFramework.DHConfig config, final Activity activity) {
        boolean hasConfig = isConfigured(config, DHPluginScheme.Analysis.ANALYSIS_NAME);
        analysis = hasConfig ? PluginLoader.getAnalysis() : PluginLoader.getDefaultAnalysis();
        if (initFlags.indexOfKey(ANALYSIS) < 0) {
            initFlags.put(ANALYSIS, hasConfig);
            analysis.init(activity, new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                    postResult(ANALYSIS, requestCode, resultCode, resultData);
                }
            });
        }
    }

    /**
     * Same flow keyed on the faq config name.
     */
    private void initFaq(DHFramework.DHConfig config, final Activity activity) {
        boolean hasConfig = isConfigured(config, DHPluginScheme.Faq.FAQ_NAME);
        faq = hasConfig ? PluginLoader.getFaq() : PluginLoader.getDefaultFaq();
        if (initFlags.indexOfKey(FAQ) < 0) {
            initFlags.put(FAQ, hasConfig);
            faq.init(activity, new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                    postResult(FAQ, requestCode, resultCode, resultData);
                }
            });
        }
    }

    /**
     * The platform plugin is configured through the channel name key.
     */
    private void initPlatform(DHFramework.DHConfig config, final Activity activity) {
        boolean hasConfig = isConfigured(config, DHPluginScheme.Platform.CHANNEL_NAME);
        platform = hasConfig ? PluginLoader.getPlatform() : PluginLoader.getDefaultPlatform();
        if (initFlags.indexOfKey(PLATFORM) < 0) {
            initFlags.put(PLATFORM, hasConfig);
            platform.init(activity, new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                    postResult(PLATFORM, requestCode, resultCode, resultData);
                }
            });
        }
    }

    /**
     * A plugin counts as configured only when its config value is a non-empty string.
     */
    private boolean isConfigured(DHFramework.DHConfig config, String pluginKey) {
        String val = config.DATA.getString(pluginKey);
        return !DHTextUtils.isEmpty(val);
    }

    private void postResult(int what, int requestCode, int resultCode, String data) {
        // Packs the plugin type into what, the request code into arg1, the result code into arg2
        // and the data into obj, matching how ResultHandler unpacks them.
        Message msg = handler.obtainMessage(what, requestCode, resultCode, data);
        msg.sendToTarget();
    }

    /**
     * Always logs; the callback is posted to the framework's main-loop handler rather than called
     * directly, and is skipped when none is stored.
     */
    private void onPluginResult(final int requestCode, final int resultCode,final String resultData) {
        logResult(requestCode, resultCode, resultData);
        if (sdkCallback != null) {
            DHFramework.MAINLOOP_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    sdkCallback.onDHSDKResult(requestCode, resultCode, resultData);
                }
            });
        }
    }

    private void logResult(int requestCode, int resultCode,String resultData) {
        StringBuilder sb = new StringBuilder();
        sb.append("requestCode: ").append(requestCode).append(", ");
        sb.append("resultCode: ").append(resultCode).append(", ");
        sb.append("resultData: ").append(resultData);
        Log.d(sb.toString());
    }

    /**
     * Tallies one init round: it records each plugin's result, removes its flag, and reports once
     * all flags are gone.
     */
    private class ResultHandler implements Handler.Callback {

        /**
         * Round state kept across messages until reset.
         */
        private boolean anyInitFailed = false;
        private boolean anyConfigured = false;
        private String summary = "";

        @Override
        public boolean handleMessage(Message msg) {
            synchronized (lock) {
                int pluginType = msg.what;
                int pluginResultCode = msg.arg2;
                String pluginResultData = (String) msg.obj;
                StringBuilder sb = new StringBuilder();
                sb.append("what:").append(pluginType).append(", ");
                sb.append("requestCode:").append(msg.arg1).append(", ");
                sb.append("resultCode:").append(pluginResultCode).append(", ");
                sb.append("resultData:").append(pluginResultData);
                Log.d(sb.toString());
                // SparseBooleanArray returns false for an absent key, so a result whose type has
                // no entry is treated as not configured.
                boolean isConfigured = initFlags.get(pluginType);
                if (isConfigured) {
                    anyConfigured = isConfigured;
                    // Only a configured plugin's RET_FAIL counts, and once set the failure stays
                    // set for the rest of the round.
                    if (!anyInitFailed) anyInitFailed = pluginResultCode == DHSDKConst.RET_FAIL;
                }
                // For example, type 1 reporting "ok" appends "[1 : ok] " to the summary.
                summary = new StringBuilder(summary).append("[").append(pluginType).append(" : ").append(pluginResultData).append("] ").toString();
                initFlags.delete(pluginType);
                // all plugins have reported: ok only if at least one configured plugin exists and none of them failed
                if (initFlags.size() <= 0) {
                    Log.i("init complete");
                    // For example, a configured platform reporting success with the other four on
                    // defaults gives RET_OK; if no plugin is configured the round fails even when
                    // every result is a success.
                    boolean isInitOk = anyConfigured && !anyInitFailed;
                    int resultCode = isInitOk ? DHSDKConst.RET_OK : DHSDKConst.RET_FAIL;
                    String resultData = isInitOk ? "init ok: { " : "init fail: { ";
                    resultData = new StringBuilder(resultData).append(summary).append("}").toString();
                    onPluginResult(DHSDKConst.REQ_INIT, resultCode, resultData);
                    // Clears the tally so the next round starts from nothing.
                    reset();
                }
            }
            // Returning true marks the message as handled.
            return true;
        }

        private void reset() {
            anyInitFailed = false;
            anyConfigured = false;
            summary = "";
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        // Replaces the stored callback and hands it to four plugins; faq receives no exit call.
        this.sdkCallback = dhsdkCallback;
        getPlatform().exit(activity, this.sdkCallback);
        getAnalysis().exit(activity, this.sdkCallback);
        getShare().exit(activity, this.sdkCallback);
        getAd().exit(activity, this.sdkCallback);
    }

    @Override
    public void onCreate(Activity activity) {
        getPlatform().onCreate(activity);
        getAd().onCreate(activity);
        getShare().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        getPlatform().onStart(activity);
        getAd().onStart(activity);
        getShare().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        getPlatform().onResume(activity);
        getAd().onResume(activity);
        getShare().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        getPlatform().onPause(activity);
        getAd().onPause(activity);
        getShare().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        getPlatform().onStop(activity);
        getAd().onStop(activity);
        getShare().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        getPlatform().onDestroy(activity);
        getAd().onDestroy(activity);
        getShare().onDestroy(activity);

        // This clears every pending post on the shared framework handler, not only this class's,
        // and drops unhandled init results and the round's state. With the flags cleared, the
        // next init runs all five types again.
        DHFramework.MAINLOOP_HANDLER.removeCallbacksAndMessages(null);
        this.handler.removeCallbacksAndMessages(null);
        initFlags.clear();
        resultHandler.reset();
        this.sdkCallback = null;

        // The getters return defaults for these slots until the next init fills them.
        platform = null;
        analysis = null;
        share = null;
        ad = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarded to the same three plugins as the lifecycle calls.
        getPlatform().onActivityResult(activity, requestCode, resultCode, data);
        getAd().onActivityResult(activity, requestCode, resultCode, data);
        getShare().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public IDHPlatform getPlatform() {
        // Falls back to the default while the slot is null, before init or after onDestroy.
        return platform != null ? platform : PluginLoader.getDefaultPlatform();
    }

    @Override
    public IDHAnalysis getAnalysis() {
        return analysis != null ? analysis : PluginLoader.getDefaultAnalysis();
    }

    @Override
    public IDHShare getShare() {
        return share != null ? share : PluginLoader.getDefaultShare();
    }

    @Override
    public IDHAd getAd() {
        return ad != null ? ad : PluginLoader.getDefaultAd();
    }

    @Override
    public IDHFaq getFaq() {
        return faq != null ? faq : PluginLoader.getDefaultFaq();
    }
}
