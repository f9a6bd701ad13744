/* Stand-in for the Naver login SDK's OAuthLogin. There is no Naver login screen or server: a login
   issues fresh random tokens locally, valid for an hour. */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.data.OAuthLoginState;

import java.util.UUID;

public class OAuthLogin {
    private static final long LIFETIME_SECONDS = 3600;
    private static final OAuthLogin INSTANCE = new OAuthLogin();

    private boolean initialized;
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private long expiresAt;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;
    private String lastErrorDesc = "";
    private static volatile boolean userCancels;

    private OAuthLogin() {
    }

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String clientId, String clientSecret, String clientName) {
        initialized = true;
    }

    public synchronized OAuthLoginState getState(Context context) {
        if (!initialized) {
            return OAuthLoginState.NEED_INIT;
        }
        if (accessToken == null) {
            return OAuthLoginState.NEED_LOGIN;
        }
        return nowSeconds() >= expiresAt ? OAuthLoginState.NEED_REFRESH_TOKEN : OAuthLoginState.OK;
    }

    /** Test hook: while true, the user cancels the login screen; default false. */
    public static void setUserCancelsForTest(boolean cancels) {
        userCancels = cancels;
    }

    /** Issues fresh tokens and reports run(true), or run(false) before init or when the user cancels (posted). */
    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.run(login());
            }
        });
    }

    private synchronized boolean login() {
        if (!initialized) {
            return fail(OAuthErrorCode.NOT_INITIALIZED, "OAuthLogin.init was not called");
        }
        if (userCancels) {
            return fail(OAuthErrorCode.USER_CANCEL, "the user cancelled the login screen");
        }
        refreshToken = newToken();
        tokenType = "bearer";
        issueAccessToken();
        return true;
    }

    /** Replaces the access token using the refresh token; null (with last error set) if none. */
    public synchronized String refreshAccessToken(Context context) {
        if (refreshToken == null) {
            fail(OAuthErrorCode.NO_REFRESH_TOKEN, "no refresh token, log in first");
            return null;
        }
        issueAccessToken();
        return accessToken;
    }

    public synchronized String getAccessToken(Context context) {
        return accessToken;
    }

    public synchronized String getRefreshToken(Context context) {
        return refreshToken;
    }

    /** Expiry of the access token, in epoch seconds (0 without one). */
    public synchronized long getExpiresAt(Context context) {
        return expiresAt;
    }

    public synchronized String getTokenType(Context context) {
        return tokenType;
    }

    public synchronized OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public synchronized String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    /** No network here: logs the call and returns null. */
    public String requestApi(Context context, String accessToken, String url) {
        Log.d("OAuthLogin", "requestApi " + url + ": no network in this stand-in");
        return null;
    }

    /** Drops the tokens; init stays. */
    public synchronized void logout(Context context) {
        accessToken = null;
        refreshToken = null;
        tokenType = null;
        expiresAt = 0;
    }

    private void issueAccessToken() {
        accessToken = newToken();
        expiresAt = nowSeconds() + LIFETIME_SECONDS;
        lastErrorCode = OAuthErrorCode.NONE;
        lastErrorDesc = "";
    }

    private boolean fail(OAuthErrorCode code, String desc) {
        lastErrorCode = code;
        lastErrorDesc = desc;
        return false;
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
