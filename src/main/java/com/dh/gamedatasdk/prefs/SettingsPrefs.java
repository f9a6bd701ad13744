package com.dh.gamedatasdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 存储配置相关信息
 */
public final class SettingsPrefs {

    private static final String SETTINGS_NAME = "dh_gamedata_sdk_setting";
    /**
     * Keeps the Context from the first call. Later calls with a different Context still use that
     * first one.
     */
    private static SettingsPrefs instance;
    private Context context;


    // ----------------------- 获取对象 -----------------------//

    private static SettingsPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsPrefs();
            instance.context = context;
        }
        return instance;
    }

    // ----------------------- 获取SharedPreferences -----------------------//

    private SharedPreferences getPrefs() {
        // The preferences are looked up on every access. MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }


    // ----------------------- 通用方法 -----------------------//

    /**
     * save or update a settings value
     */
    private boolean setString(String key, String value) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putString(key, value);

        // commit writes synchronously and returns false if the write failed. On the main thread it
        // blocks on disk I/O.
        return editor.commit();
    }

    /**
     * read a settings value, "" if absent
     */
    private String getString(String key) {
        SharedPreferences prefs = getPrefs();
        // A missing key reads as "", so a stored empty string and an absent key look the same.
        return prefs.getString(key, "");
    }

    /**
     * save or update a settings value
     */
    private boolean setInt(String key, int value) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putInt(key, value);

        return editor.commit();
    }

    /**
     * read a settings value, 0 if absent
     */
    private int getInt(String key) {
        SharedPreferences prefs = getPrefs();
        // A missing key reads as 0, which cannot be told apart from a stored 0. getLong and
        // getBoolean behave the same way, with 0L and false.
        return prefs.getInt(key, 0);
    }

    /**
     * save or update a settings value
     */
    private boolean setLong(String key, long value) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putLong(key, value);

        return editor.commit();
    }

    /**
     * read a settings value, 0 if absent
     */
    private long getLong(String key) {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong(key, 0L);
    }

    /**
     * save or update a settings value
     */
    private boolean setBoolean(String key, boolean value) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);

        return editor.commit();
    }

    /**
     * read a settings value, false if absent
     */
    private boolean getBoolean(String key) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, false);
    }
}
