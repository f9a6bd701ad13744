/*
 * Computes the device MD5 through DHDeviceUtils on the first call that has a Context and returns
 * the cached value after that; getCachedDeviceMd5 returns null until that first call.
 */
package com.dh.gamedatasdk.entities;

import android.content.Context;

import com.dh.framework.utils.DHDeviceUtils;

/**
 * 缓存设备标识
 */

public final class DeviceIdHolder {
    private static String deviceMd5;

    public static String getDeviceMd5(Context context) {
        if (deviceMd5 == null) {
            deviceMd5 = DHDeviceUtils.getDeviceMD5(context);
        }
        return deviceMd5;
    }

    public static String getCachedDeviceMd5() {
        return deviceMd5;
    }
}
