/*
 * Holds login, pay and page endpoint URLs in production and test pairs, plus a second set prefixed
 * un_, and persists them in the "dh_portAddress" shared preferences. An isEng flag selects the
 * test_ variant of each pair. savePortAddress writes only non-empty fields, so an empty field
 * keeps whatever was stored before instead of erasing it. The stored getters read preferences
 * directly and default every missing key to "".
 */
package com.dh.platform.entities;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.utils.DHTextUtils;

public class DHPlatformPortAddress {
    /**
     * These four fields have no initializer and start null, unlike the page and un_ fields, which
     * start as "".
     */
    public String loginurl; // 登陆接口
    public String test_loginurl; // 登陆接口，测试地址
    public String payurl; // 订单创建接口
    public String test_payurl; // 订单创建接口，测试地址
    public String pageurl = "";
    public String test_pageurl = ""; // 测试地址
    public String un_loginurl = ""; // 登陆接口
    public String un_test_loginurl = ""; // 登陆接口，测试地址
    public String un_payurl = ""; // 订单创建接口
    public String un_test_payurl = ""; // 订单创建接口，测试地址
    public String un_pageurl = "";
    public String un_test_pageurl = ""; // 测试地址

    private static final String CONFIG_NAME = "dh_portAddress";

    /**
     * true selects the test_ URL and false the production one; getPayurlByDHENG follows the same
     * rule.
     */
    public String getLoginurlByDHENG(boolean isEng) {
        return isEng ? test_loginurl : loginurl;
    }

    public String getPayurlByDHENG(boolean isEng) {
        return isEng ? test_payurl : payurl;
    }

    /**
     * Checks only the login and pay URLs of the selected mode, so with isEng false, loginurl set
     * and payurl "" the result is false. Page URLs play no part.
     */
    public boolean isInitByDHENG(boolean isEng) {
        return (!DHTextUtils.isEmpty(getLoginurlByDHENG(isEng))) && (!DHTextUtils.isEmpty(getPayurlByDHENG(isEng)));
    }

    /**
     * Each key equals its field name. commit writes synchronously and its success result is
     * ignored.
     */
    public void savePortAddress(Context context) {
        SharedPreferences pre = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        SharedPreferences.Editor edit = pre.edit();
        if (!DHTextUtils.isEmpty(this.loginurl)) {
            edit.putString("loginurl", this.loginurl);
        }
        if (!DHTextUtils.isEmpty(this.test_loginurl)) {
            edit.putString("test_loginurl", this.test_loginurl);
        }
        if (!DHTextUtils.isEmpty(this.payurl)) {
            edit.putString("payurl", this.payurl);
        }
        if (!DHTextUtils.isEmpty(this.test_payurl)) {
            edit.putString("test_payurl", this.test_payurl);
        }
        if (!DHTextUtils.isEmpty(this.pageurl)) {
            edit.putString("pageurl", this.pageurl);
        }
        if (!DHTextUtils.isEmpty(this.test_pageurl)) {
            edit.putString("test_pageurl", this.test_pageurl);
        }
        if (!DHTextUtils.isEmpty(this.un_loginurl)) {
            edit.putString("un_loginurl", this.un_loginurl);
        }
        if (!DHTextUtils.isEmpty(this.un_test_loginurl)) {
            edit.putString("un_test_loginurl", this.un_test_loginurl);
        }
        if (!DHTextUtils.isEmpty(this.un_payurl)) {
            edit.putString("un_payurl", this.un_payurl);
        }
        if (!DHTextUtils.isEmpty(this.un_test_payurl)) {
            edit.putString("un_test_payurl", this.un_test_payurl);
        }
        if (!DHTextUtils.isEmpty(this.un_pageurl)) {
            edit.putString("un_pageurl", this.un_pageurl);
        }
        if (!DHTextUtils.isEmpty(this.un_test_pageurl)) {
            edit.putString("un_test_pageurl", this.un_test_pageurl);
        }
        edit.commit();
    }

    /**
     * Restores only the four login and pay URLs; the page and un_ fields keep their "" defaults.
     * Keys never saved come back as "", so isInitByDHENG stays false until savePortAddress has
     * stored both URLs.
     */
    public static DHPlatformPortAddress getStoredAddr(Context context) {
        DHPlatformPortAddress addr = new DHPlatformPortAddress();
        SharedPreferences pre = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        addr.loginurl = pre.getString("loginurl", "");
        addr.payurl = pre.getString("payurl", "");
        addr.test_loginurl = pre.getString("test_loginurl", "");
        addr.test_payurl = pre.getString("test_payurl", "");
        return addr;
    }

    /**
     * Reads storage rather than any in-memory instance, so it sees only what savePortAddress last
     * committed.
     */
    public static String getStoredLoginUrlByDHENG(Context context, boolean isEng) {
        SharedPreferences pre = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        return isEng ? pre.getString("test_loginurl", "") : pre.getString("loginurl", "");
    }

    public static String getStoredPayUrlByENG(Context context, boolean isEng) {
        SharedPreferences pre = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        return isEng ? pre.getString("test_payurl", "") : pre.getString("payurl", "");
    }

    /**
     * Covers only the un_ login URL; the un_ pay and page URLs have no stored getter.
     */
    public static String getStoredUnLoginUrlByDHENG(Context context, boolean isEng) {
        SharedPreferences pre = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        return isEng ? pre.getString("un_test_loginurl", "") : pre.getString("un_loginurl", "");
    }

    @Override
    public String toString() {
        return "DHPlatformPortAddress [loginurl=" + loginurl + ", test_loginurl=" + test_loginurl + ", payurl="
                + payurl + ", test_payurl=" + test_payurl + ", pageurl=" + pageurl + ", test_pageurl=" + test_pageurl
                + ", un_loginurl=" + un_loginurl + ", un_test_loginurl=" + un_test_loginurl + ", un_payurl="
                + un_payurl + ", un_test_payurl=" + un_test_payurl + ", un_pageurl=" + un_pageurl + ", un_test_pageurl="
                + un_test_pageurl + "]";
    }

}
