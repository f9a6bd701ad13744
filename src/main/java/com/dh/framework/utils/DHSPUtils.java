/*
 * Gives the SDK one shared handle on private SharedPreferences files, with string and int helpers
 * on its default file.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences: one default file, and named files on request.
 */
public class DHSPUtils {

    private static final String DEFAULT_NAME = "dh_sdk";
    private static DHSPUtils instance;
    private final Context context;

    private DHSPUtils(Context context) {
        // Only the application context is held, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized DHSPUtils getInstance(Context context) {
        // The instance is kept while the application context stays the same; a different
        // application context gets a new instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DHSPUtils(context);
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getSharedPreferences(DEFAULT_NAME).getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes at once and blocks until done, so a read right after it sees the value.
        getSharedPreferences(DEFAULT_NAME).edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return getSharedPreferences(DEFAULT_NAME).getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        getSharedPreferences(DEFAULT_NAME).edit().putInt(key, value).commit();
    }
}
