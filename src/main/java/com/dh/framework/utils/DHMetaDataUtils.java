/*
 * Reads values from the application's manifest meta-data, falling back to an empty Bundle so that
 * lookups get their defaults.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dh.logsdk.log.Log;

/**
 * Reads the application's manifest meta-data.
 */
public class DHMetaDataUtils {

    /**
     * The meta-data Bundle; empty when the manifest has none or the package cannot be read.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An application with no meta-data gives null here, which is replaced below by an
            // empty Bundle.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("meta-data not found", e);
        }
        return new Bundle();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key, or a value that is not a boolean, reads as false.
        return getMetaData(context).getBoolean(key);
    }
}
