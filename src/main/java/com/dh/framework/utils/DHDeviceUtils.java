/*
 * Reads device and network facts from Android system services and Build fields, and derives a
 * device fingerprint. getDeviceMD5 ties the pieces together: it caches in DHSPUtils an MD5 of the
 * Wi-Fi MAC plus IMEI, or of a Build-based fallback string, so later calls return the stored hash
 * without touching Wi-Fi. getWifiMac may switch Wi-Fi on for a moment to read the MAC, and
 * switches it off again only if it was the one that turned it on. Telephony reads that need a
 * permission catch SecurityException and log it through DHException instead of failing.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dh.framework.exception.DHException;
import com.dh.logsdk.log.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class DHDeviceUtils {

    /**
     * 监测当前是否有活跃的网络
     * 
     * 0:mobile network, 1:wifi, -1:no active network
     */
    public static boolean isNetConnected(Context context) {
        // Stays -1 unless a connected active network is found, and the boolean result only tests
        // whether it changed.
        int networkType = -1;

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                networkType = activeNetInfo.getType();
                Log.d("Device has active network");
            }
        }
        Log.d("connected network type: " + networkType);

        return (networkType != -1);
    }

    /**
     * 获取本机IPV4地址
     */
    public static String getLocalHostIp() {
        // Returns "" when no interface has a non-loopback IPv4 address or when the SocketException
        // is caught.
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // 找到第一个非回环的 IPV4 地址后即停止遍历
            outer:
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // The host-address string is checked, so IPv6 addresses are skipped even when
                    // they are not loopback.
                    if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        Log.d("got device local ipv4");
                        break outer;
                    }
                }
            }
        } catch (SocketException e) {
            new DHException(e).log();
        }
        Log.d("local ipv4: " + ipaddress);
        return ipaddress;
    }

    /**
     * 获取设备MD5
     */
    public static String getDeviceMD5(Context context) {
        // The hash is computed once and stored under "dh_mobileunique". Every later call returns
        // the stored value, even after the MAC or the network changes, and clearing that
        // preference forces a new hash.
        DHSPUtils sp = DHSPUtils.getInstance(context);
        String md5Device = sp.getString("dh_mobileunique", "");
        if (DHTextUtils.isEmpty(md5Device)) {
            String deviceUniqueId = "";
            // Up to 10 reads with 200 ms pauses between them, so the first call can block for
            // about 1.8 s.
            String mac = getWifiMac(context, 10);

            // If the MAC equals either listed constant, the Build-based fallback, which already
            // ends with the IMEI, is hashed instead. Otherwise the IMEI is appended to the MAC,
            // e.g. "AA:BB:CC:DD:EE:FF" followed by the IMEI digits, and that string is hashed.
            if ("02:00:00:00:00:00".equals(mac) || "00:00:00:00:00:00".equals(mac)) {
                mac = getFallbackDeviceValue(context);
            } else {
                mac += getDeviceId(context);
            }
            deviceUniqueId = mac;

            md5Device = DHSecurityUtils.getMd5(deviceUniqueId);
            sp.setString("dh_mobileunique", md5Device);
        }
        Log.d("Device MD5: " + md5Device);
        return md5Device;
    }

    /**
     * 获取设备mac地址
     */
    public static String getWifiMac(Context context, int tryTime) {
        // tryTime counts only the reads made after Wi-Fi is switched on; with 0 that loop never
        // runs, and if the first read failed only the fallback remains.
        WifiManager wifiManager = null;
        String macAddress = null;

        try {
            // If getting the service fails, the error is logged and wifiManager stays null, which
            // goes straight to the fallback.
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        } catch (Exception e) {
            new DHException("dh_get_mac", e).log();
        }

        if (null != wifiManager) {
            macAddress = getWifiMacAddress(wifiManager);
            // 能拿到 mac 值
            if (!DHTextUtils.isEmpty(macAddress)) {
                Log.d("dh_get_mac", "mac - 1 -->> " + macAddress);
                return macAddress;
            }
            // 该方法强行尝试打开 wifi
            boolean isOkWifi = openWifiSoftly(wifiManager);
            // Polls because the radio comes up asynchronously after setWifiEnabled(true). A
            // tryTime of 10 gives at most 9 pauses of 200 ms, 1.8 s in all, before giving up.
            for (int j = 0; j < tryTime; ++j) {
                // 第一次尝试不要 sleep
                if (j != 0) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interruption is only printed: the interrupt flag is cleared and
                        // polling carries on.
                        e.printStackTrace();
                    }
                }

                macAddress = getWifiMacAddress(wifiManager);
                if (!TextUtils.isEmpty(macAddress)) {
                    break;
                }
            }

            // 如果试图打开过 wifi 的话，我们在打开之后再关闭它
            if (isOkWifi) {
                closeWifi(wifiManager);
            }
        }
        if (!DHTextUtils.isEmpty(macAddress)) {
            macAddress.trim();
        }

        // Reaching here with nothing means there was no manager or no MAC after all reads, and the
        // value returned is then the Build string, not a MAC.
        if (DHTextUtils.isEmpty(macAddress)) {
            // fallback value
            macAddress = getFallbackDeviceValue(context);
        }

        Log.d("dh_get_mac", "mac - 2 -->> " + macAddress);
        return macAddress;
    }

    /**
     * 获取联网方式
     */
    public static int GetNetworkType(Context context) {
        int netType = 0;
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Android 11 and later refuse it without the phone-state permission: it stays 0 (unknown).
        try {
            netType = mTelephonyManager.getNetworkType();
        } catch (SecurityException e) {
            new DHException(e).log();
        }
        return netType;
    }

    /**
     * 如果 WIFI 已开启或正在开启, 就 return false;
     * 否则尝试打开它并 return true.
     */
    private static boolean openWifiSoftly(WifiManager manager) {
        boolean ret = false;
        // DISABLING, DISABLED and UNKNOWN states all lead to enabling, so the caller's later close
        // only undoes a change made here.
        int wifiState = manager.getWifiState();
        if (wifiState == WifiManager.WIFI_STATE_ENABLED
                || wifiState == WifiManager.WIFI_STATE_ENABLING) {
            // 如果 WIFI 已经开了，就不用管了
            ret = false;
        } else {
            manager.setWifiEnabled(true);
            ret = true;
        }

        return ret;
    }

    /**
     * 强行关闭 WIFI
     */
    private static void closeWifi(WifiManager manager) {
        manager.setWifiEnabled(false);
    }

    private static String getWifiMacAddress(WifiManager manager) {
        // 获取当前 WIFI 连接信息
        WifiInfo info = manager.getConnectionInfo();

        if (null != info) {
            // Upper-casing with Locale.ENGLISH keeps hex letters stable under locales such as
            // Turkish. An empty MAC becomes null, so callers need only one check.
            return (TextUtils.isEmpty(info.getMacAddress())) ? null : info.getMacAddress().trim().toUpperCase(Locale.ENGLISH);
        } else {
            return null;
        }
    }

    /**
     * 获取系统版本显示号
     */
    private static String getBuildDisplay() {
        return Build.DISPLAY;
    }

    /**
     * 获取操作系统版本号
     */
    public static String GetSystemVersionRelsase() {
        // Prefixed with "Android ", e.g. release "10" gives "Android 10"; the fallback fingerprint
        // includes this text.
        return "Android " + Build.VERSION.RELEASE;
    }

    private static String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    /**
     * 获取设备型号名称
     */
    public static String GetPhoneModelName() {
        return Build.MODEL;
    }

    /**
     * API 版本号
     */
    private static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 获取设备IMEI号码：Unique Id(imei)
     */
    private static String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Android 10 and later, or a missing phone-state permission, refuse the id: it stays "".
        try {
            deviceId = mTelephonyManager.getDeviceId();
        } catch (SecurityException e) {
            new DHException(e).log();
        }

        return deviceId;
    }

    /**
     * 获取运营商信息
     */
    public static String GetPhoneIESI(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns TelephonyManager's SIM operator code, the MCC and MNC digits.
        return mTelephonyManager.getSimOperator();
    }

    /**
     * 获取运营商名称
     */
    public static String GetSimOperatorName(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyManager.getSimOperatorName();
    }

    private static String getFallbackDeviceValue(Context context) {
        // Joins display id, fingerprint, "Android " release, model, SDK level and IMEI with no
        // separators. The result is stable across calls on the same build, and without an IMEI it
        // is identical for devices that share that build.
        String tempDeviceUniqueId = (getBuildDisplay() + getBuildFingerprint()
                + GetSystemVersionRelsase() + GetPhoneModelName() + getSdkVersion() + getDeviceId(context));
        if (!DHTextUtils.isEmpty(tempDeviceUniqueId)) {
            tempDeviceUniqueId = tempDeviceUniqueId.trim();
        }
        if (DHTextUtils.isEmpty(tempDeviceUniqueId)) {
            tempDeviceUniqueId += System.currentTimeMillis();
        }

        Log.d("sysValue: " + tempDeviceUniqueId);
        return tempDeviceUniqueId;
    }
}
