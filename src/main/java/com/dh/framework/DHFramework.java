/*
 * Holds the process-wide configuration copied from the app's meta-data, plus a main-thread
 * Handler. getConf lazily initialises the single DHConfig: while DATA is empty it sets up logging
 * and then copies the meta-data into DATA. Later calls return the same bundle without reading it
 * again. Plugins read their keys from DATA through getConf.
 */
package com.dh.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.logsdk.log.Log;

public final class DHFramework {

    /**
     * 框架版本号
     */
    public static final float VERSION = 1.0F;
    private final static DHFramework instance = new DHFramework();

    private final DHConfig config;
    /**
     * Bound to the main looper; its callback returns true for each message, so posted messages are
     * consumed without any action and the Handler's own handleMessage is skipped.
     */
    public final static Handler MAINLOOP_HANDLER = new Handler(Looper.getMainLooper(), new MainCallback());

    private DHFramework() {
        config = new DHConfig();
    }

    public static DHFramework getInstance() {
        return instance;
    }

    public DHConfig getConf(Context ctx) {
        // Called on every access, so whichever component asks first, such as
        // DHApplication.attachBaseContext, triggers the load.
        config.initConf(ctx);
        return config;
    }

    public class DHConfig {

        /**
         * 从 meta-data 读取的配置数据
         */
        public final Bundle DATA = new Bundle();

        private DHConfig() {
        }

        public void initConf(Context ctx) {
            // Initialisation state is inferred from DATA being non-empty, so an app with empty
            // meta-data repeats the log setup and the read on every getConf call.
            if (!isInit()) {
                initLog(ctx);
                initMetaData(ctx);
            }
        }

        public boolean initMetaData(Context ctx) {
            Bundle metaData = DHMetaDataUtils.getMetaData(ctx);
            // An empty read leaves the existing DATA untouched rather than clearing it.
            if (!metaData.isEmpty()) {
                DATA.clear();
                DATA.putAll(metaData);
            }
            Log.d("initMetaData: " + DATA.toString());
            return isInit();
        }

        public void initLog(Context ctx) {
            // Console printing and file writing both follow the single dh_log flag.
            boolean isLog = DHMetaDataUtils.getBoolean(ctx, "dh_log");
            Log.setPrint(isLog);
            Log.setWrite(isLog);
            Log.setCustomTagPrefix("DHUnion");
            Log.setPath(ctx.getPackageName());

            // Uses the platform log directly, so this line bypasses the custom Log's print switch.
            android.util.Log.i("DHUnion:", "initLog: " + isLog);
        }

        public boolean isInit() {
            return !DATA.isEmpty();
        }

        @Override
        public String toString() {
            String info = DATA.toString();
            Log.d(info);
            return info;
        }
    }

    private static class MainCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            return true;
        }
    }
}
