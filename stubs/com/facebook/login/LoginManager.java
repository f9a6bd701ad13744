/* Stand-in for the Facebook SDK's LoginManager. There is no Facebook login screen: login starts a
   stand-in screen for a result, and the host hands back an Intent whose extras (keys below) name
   the user; that result reaches the callback through CallbackManager.onActivityResult. */
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 7101;
    /** Action of the login intent; its EXTRA_PERMISSIONS lists the permissions asked for. */
    public static final String ACTION_LOGIN = "standin.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Result extras: userId and token are required for success; locale, gender optional. */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_LOCALE = "locale";
    public static final String EXTRA_GENDER = "gender";
    /** Present in a result: the login failed with this message. */
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
            }
        });
    }

    /**
     * Passes every permission through unchecked, where the real method throws FacebookException
     * when given a publish permission.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** Clears the current access token and profile. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private static void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        String userId = data.getStringExtra(EXTRA_USER_ID);
        String token = data.getStringExtra(EXTRA_TOKEN);
        if (userId == null || token == null) {
            callback.onError(new FacebookException("login result lacks userId or token"));
            return;
        }
        String name = data.getStringExtra(EXTRA_NAME);
        JSONObject me = new JSONObject();
        try {
            // put(key, null) leaves the key out
            me.put("id", userId);
            me.put("name", name);
            me.put("email", data.getStringExtra(EXTRA_EMAIL));
            me.put("locale", data.getStringExtra(EXTRA_LOCALE));
            me.put("gender", data.getStringExtra(EXTRA_GENDER));
            me.put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        GraphRequest.rememberUser(token, me);
        AccessToken accessToken = new AccessToken(token, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(userId, name));
        callback.onSuccess(new LoginResult(accessToken));
    }
}
