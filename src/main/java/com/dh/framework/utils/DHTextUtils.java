/*
 * Static string helpers: null-or-empty tests, conversion to a UTF-8 stream, character-class and
 * integer checks, http(s) prefix checks, capitalising, and price conversion between int fen and
 * float yuan.
 */
package com.dh.framework.utils;

import android.text.TextUtils;

import com.dh.logsdk.log.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关工具类
 */
public class DHTextUtils {

    private static final String TAG = "StringUtils";

    /**
     * 判断给定字符串是否为空
     * 
     * @param str
     *            传入的字符串
     * @return 是否为空
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 将字符串转成输入流
     */
    public static InputStream String2InpustStream(String str) throws UnsupportedEncodingException {
        // Encodes as UTF-8; a null str throws NullPointerException.
        ByteArrayInputStream stream = new ByteArrayInputStream(str.getBytes("UTF-8"));
        return stream;
    }

    /**
     * 判断是否只由字母、数字和 @._ 组成
     */
    public static boolean isNumAndLetter(String str) {
        Boolean isMatch = false;
        // The whole string must be one or more digits, ASCII letters, @, . or _. For example
        // "a.b@c_1" passes, while "a b" and "" fail. A null str throws from matcher.
        String regex = "^[0-9a-zA-Z@._]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            isMatch = true;
        }
        return isMatch;
    }

    /**
     * 判断是否为数字
     * 
     * @return true是 false否
     */
    public static boolean isNum(String str) {
        try {
            // Accepts only what Integer parses: "-12" gives true, while "1.5", "" and "3000000000"
            // (beyond int range) give false. Each false case is logged as an error.
            Integer.valueOf(str);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "isNum:" + e.toString());
            return false;
        }
    }

    /**
     * 判断url字符串的合法性
     */
    public static boolean isUrl(String url) {
        return (!isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")));
    }

    /**
     * 将首字母转为大写
     */
    public static String toFirstLetterUpperCase(String str) {
        // Strings shorter than 2 chars, such as "a", come back unchanged; in longer ones only the
        // first char is upper-cased.
        if (str != null && str.length() >= 2) {
            String firstLetter = str.substring(0, 1).toUpperCase(Locale.ENGLISH);
            str = firstLetter + str.substring(1, str.length());
        }
        return str;
    }

    /**
     * 价格 分转元
     */
    public static float priceFenToYuan(int priceFen) {
        // Scales by 100 before rounding, then divides by 10000, which nets out to dividing by 100:
        // 150 fen → 15000 → 1.5f yuan.
        long tempFen = Math.round(priceFen * 100d);
        float tempYuan = (float) tempFen / 10000;
        return tempYuan;
    }

    /**
     * 价格 元转分
     */
    public static int priceYuanToFen(float priceYuan) {
        int priceFen = 0;
        // Math.round(float) returns an int and absorbs float error: 0.29f * 100 is about 28.9999
        // and rounds to 29 fen.
        priceFen = Math.round(priceYuan * 100);
        return priceFen;
    }

}
