/*
 * Wraps FinalHttp for GET and POST. Each short overload fills in defaults (60 s timeout, 5
 * retries, null charset) and passes everything to the seven-argument form, which checks
 * connectivity, builds a new FinalHttp for each request and hands the callback to it. When no
 * network is up, the request is never sent, and the callback's onFailure runs at once on the
 * calling thread with code -1 while onStart is never called. The URL and parameters are logged in
 * both cases.
 */
package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.logsdk.log.Log;

import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * <p>Http工具类
 * <p>
 * 使用FinalHttp实现GET和POST方式请求数据
 */
public class DHHttpUtils {

    /**
     * Given in seconds; createFinalHttp multiplies it by 1000, so 60 becomes a 60000 ms timeout.
     */
    private final static int DEFAULT_TIMEOUT = 60;// httpclient默认超时时间，秒
    private final static int DEFAULT_RETRY_COUNT = 5;// 请求失败，重试次数
    private final static String DEFAULT_CHARSET = null;// 默认字符集

    /**
     * get请求
     */
    public static void get(Context con, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack) {
        get(con, url, params, httpCallBack, DEFAULT_TIMEOUT, DEFAULT_RETRY_COUNT, DEFAULT_CHARSET);
    }

    /**
     * get请求
     */
    public static void get(Context context, String url, ConcurrentHashMap<String, String> params,
            DHHttpCallBack<?> httpCallBack, int timeout) {
        get(context, url, params, httpCallBack, timeout, DEFAULT_RETRY_COUNT, DEFAULT_CHARSET);
    }

    /**
     * get请求
     * 
     * @param timeout
     *            超时时间
     * @param retryCount
     *            失败后重试次数
     * @param charset
     *            字符集
     */
    public static void get(Context context, String url, ConcurrentHashMap<String, String> params,
            DHHttpCallBack<?> httpCallBack, int timeout, int retryCount, String charset) {
        // Stays null when the network check fails, so the log at the end prints "params: null"
        // even if params were passed.
        AjaxParams ajaxParams = null;
        if (isNetValid(context, httpCallBack)) {
            // A new client for each call keeps timeout, retry count and charset settings from
            // carrying over between requests.
            FinalHttp finalHttp = createFinalHttp(timeout, retryCount, charset);
            if (params != null) {
                ajaxParams = new AjaxParams(params);
            } else {
                ajaxParams = null;
            }

            // The callback receives the outcome through FinalHttp, so this method does not return
            // the response.
            finalHttp.get(url, ajaxParams, httpCallBack);
        }
        Log.d("get url: " + url + ", params: " + (ajaxParams != null ? ajaxParams.toString() : null));
    }

    /**
     * post请求
     */
    public static void post(Context context, String url, ConcurrentHashMap<String, String> params,
            DHHttpCallBack<?> httpCallBack) {
        post(context, url, params, httpCallBack, DEFAULT_TIMEOUT, DEFAULT_RETRY_COUNT, DEFAULT_CHARSET);
    }

    /**
     * post请求
     */
    public static void post(Context context, String url, ConcurrentHashMap<String, String> params,
            DHHttpCallBack<?> httpCallBack, int timeout) {
        post(context, url, params, httpCallBack, timeout, DEFAULT_RETRY_COUNT, DEFAULT_CHARSET);
    }

    /**
     * post请求
     * 
     * @param timeout
     *            超时时间
     * @param retryCount
     *            失败后重试次数
     * @param charset
     *            字符集
     */
    public static void post(Context context, String url, ConcurrentHashMap<String, String> params,
            DHHttpCallBack<?> httpCallBack, int timeout, int retryCount, String charset) {
        // Same flow as get: a failed network check or null params leaves this null, and the log
        // prints "params: null".
        AjaxParams ajaxParams = null;
        if (isNetValid(context, httpCallBack)) {
            FinalHttp finalHttp = createFinalHttp(timeout, retryCount, charset);
            if (params != null) {
                ajaxParams = new AjaxParams(params);
            } else {
                ajaxParams = null;
            }

            finalHttp.post(url, ajaxParams, httpCallBack);
        }
        Log.d("post url: " + url + ", params: " + (ajaxParams != null ? ajaxParams.toString() : null));
    }

    /**
     * 创建FinalHttp
     * 
     * @param timeout
     *            超时时间
     * @param requestRetryCount
     *            请求失败后重试次数
     * @param requestCharset
     *            字符集
     */
    private static FinalHttp createFinalHttp(int timeout, int requestRetryCount, String requestCharset) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(timeout * 1000);
        finalHttp.configRequestExecutionRetryCount(requestRetryCount);
        finalHttp.configCharset(requestCharset);
        return finalHttp;
    }

    /**
     * 判断网络是否有效,无效则通知提示
     */
    public static boolean isNetValid(Context context, DHHttpCallBack<?> httpCallBack) {
        boolean isValid = false;
        if (DHDeviceUtils.isNetConnected(context)) {// 有效
            isValid = true;
        } else {
            if (httpCallBack != null) {
                // Reports with a null Throwable and errorNo -1. With a null callback, the false
                // return is the only sign of the failure.
                httpCallBack.onFailure(null, -1, "device has no active network");
            }
        }
        return isValid;
    }
}
