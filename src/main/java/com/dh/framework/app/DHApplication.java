/*
 * Application base class that reads the dh_multidex meta-data flag in attachBaseContext and
 * installs MultiDex only when the flag is true. The getConf call there also loads the framework
 * configuration before any activity starts.
 */
package com.dh.framework.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dh.framework.DHFramework;

/**
 * app基类，需要用到 multiDex 的直接继承该类即可
 */
public class DHApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DHFramework.DHConfig conf = DHFramework.getInstance().getConf(base);
        // A missing flag reads as false, so MultiDex is skipped.
        boolean isMultidex = conf.DATA.getBoolean("dh_multidex");

        if (isMultidex) {
            MultiDex.install(base);
            Log.i("DHUnion:", "install multidex");
        }
    }
}
