/*
 * Static helpers for channel handling: finding the channel implementation by a naming convention,
 * reading the app's label, and keeping the channel id and login type in DHSPUtils storage.
 */
package com.dh.platform.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHHookUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.IDHPlatformUnion;

public class ChannelUtils {

    /**
     * "onestore" maps to com.dh.platform.channel.onestore.DHPlatform2OneStore, so the name must
     * match both the package and the class suffix exactly. Anything that is not an
     * IDHPlatformUnion, null included, yields null.
     */
    public static IDHPlatformUnion getChannelPlatform(String channelName) {
        String classSimpleName = "DHPlatform2" + channelName;
        String className = "com.dh.platform.channel." + channelName + "." + classSimpleName;
        Object platform = DHHookUtils.getClassSingleton(className);
        if (platform instanceof IDHPlatformUnion) {
            return (IDHPlatformUnion) platform;
        }
        return null;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getAppName(Context context) {
        String result = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.applicationInfo.loadLabel(packageManager).toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.getLocalizedMessage());
        }
        return result;

    }
    /**
     * A stored "channelID" always wins; the "dh_channelId" config value is only the fallback, and
     * a config value of 9999 becomes 3000.
     */
    public static int getChannelId(Context context) {
        int defaultValue = DHFramework.getInstance().getConf(context).DATA.getInt("dh_channelId");
        if(defaultValue == 9999){
            defaultValue = 3000;
        }
        return DHSPUtils.getInstance(context).getInt("channelID", defaultValue);
    }
    
    public static void setChannelId(Context context , int channelId) {
        DHSPUtils.getInstance(context).setInt("channelID", channelId);
    }

    public static void setLoginType(Context context , int loginType) {
        DHSPUtils.getInstance(context).setInt("loginType", loginType);
    }

    /**
     * Gives -2 when no login type has been saved.
     */
    public static int getLoginType(Context context) {
        return DHSPUtils.getInstance(context).getInt("loginType", -2);
    }

}
