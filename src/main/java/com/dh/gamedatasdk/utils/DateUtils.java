/*
 * Static helpers that give the current time as text, check for an empty string, pick a random int
 * in a range and convert zero-terminated bytes to a string.
 */
package com.dh.gamedatasdk.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * date util
 */
public final class DateUtils {

    /**
     * Pattern yyyy-MM-dd HH:mm:ss on a 24-hour clock, shared by every now() call.
     */
    static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * 判断这个值是否为空
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 取两个数之间的一个随机数.最大值范围
     */
    private static int randomInt(int max, int min) {
        Random random = new Random();
        // Example: with max 10, min 3 and an absolute value of 25, the result is 25 % 7 + 3 = 7.
        return Math.abs(random.nextInt()) % (max - min) + min;
    }

    /**
     * 数组转字符串
     */
    private static String bytesToString(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        // Stops at the first zero byte or at the end of the array and casts each byte straight to
        // a char; {65, 66, 0, 67} gives "AB".
        for (int i = 0; i < buffer.length && buffer[i] != 0; i++) {
            sb.append((char) buffer[i]);
        }
        return sb.toString();
    }

    /**
     * 返回当前时间
     */
    public static String now() {
        return dateFormat.format(new Date());
    }
}
