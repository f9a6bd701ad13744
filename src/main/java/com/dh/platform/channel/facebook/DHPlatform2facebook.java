/*
 * Connects Facebook SDK login to the platform's channel login and reports every outcome through an
 * IDHSDKCallback. initLogin must run first: it stores the activity and callback, initializes the
 * SDK and registers one login callback on a shared CallbackManager. login clears any existing
 * session and shows FacebookLoginFragment. A successful SDK login leads to loginCheck, which reads
 * the user's profile with an asynchronous Graph "me" request, posts the token, id and device data
 * to channelLogin, and forwards the server's answer. The singleton's mContext and mCallback are
 * overwritten by every entry point, so the most recent caller receives all later results.
 */
package com.dh.platform.channel.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.LoginCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.stats.ChannelUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class DHPlatform2facebook implements IDHPlatformUnion {
    /**
     * Eagerly created single instance; the private constructor keeps it the only one, so all
     * callers share mContext and mCallback.
     */
    private static DHPlatform2facebook mDHPlatform2facebook = new DHPlatform2facebook();
    private Activity mContext;
    private IDHSDKCallback mCallback;

    /**
     * Static and assigned only in doInit, so both managers stay null until initLogin has run.
     */
    private static LoginManager loginManager;
    private static CallbackManager callbackManager;
    private DHPlatform2facebook() {

    }

    public static DHPlatform2facebook getInstance() {
        return mDHPlatform2facebook;
    }

    /**
     * The Facebook SDK delivers login results to the registered callback only when activity
     * results are passed to this manager's onActivityResult, so code outside this class needs this
     * getter.
     */
    public CallbackManager getCallbackMgr() {
        return  callbackManager;
    }

    public LoginManager getLoginMgr() {
        return loginManager;
    }

    /**
     * Left empty; all Facebook setup happens in initLogin.
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    /**
     * Must be called before login or logout, because those methods use loginManager, which only
     * doInit assigns.
     */
    public void initLogin(Activity activity, IDHSDKCallback dhsdkCallback) {
        mCallback = dhsdkCallback;
        mContext = activity;
        doInit();
    }

    /**
     * Initializes the SDK and app-event logging with application-level objects, so they do not
     * hold the activity, then builds a new CallbackManager on each call.
     */
    public void doInit() {
        FacebookSdk.sdkInitialize(mContext.getApplicationContext());
        AppEventsLogger.activateApp(mContext.getApplication());
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();

        // The callback reads mCallback when it fires, not when it is registered, so results go to
        // whichever callback initLogin, login or logout stored most recently.
        loginManager.registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            final AccessToken accessToken = loginResult.getAccessToken();
                            loginCheck(accessToken,mCallback);
                        }

                        @Override
                        public void onCancel() {
                            if (mCallback != null) {
                                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "login cancel");
                            }
                            Log.d("login cancel");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            if (mCallback != null) {
                                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "login fail: " + error.getLocalizedMessage());
                            }
                            // The error is logged only after the caller has been told of the
                            // failure.
                            new DHException(error).log();
                        }
                    });
    }

    /**
     * Returns as soon as the request is queued; the outcome arrives later through mCallback, and
     * the callback parameter is not read.
     */
    public void loginCheck(final AccessToken accessToken, final IDHSDKCallback callback){
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                            // A null object means the Graph call returned no user data, so the
                            // else branch reports the response's error text instead.
                            if (object != null){
                                String uid = object.optString("id");
                                String nickname = object.optString("name");
                                String gender = object.optString("gender");
                                String email = object.optString("email");
                                String gpic = object.optJSONObject("picture").optJSONObject("data").optString("url");
                                String glocale = object.optString("locale");
                                Log.d("res:" + object.toString() );
                                // Only the token, Facebook id, device value, email and local IP
                                // are sent to the server; the other profile fields appear only in
                                // the debug log of the raw object.
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("facebooktoken", accessToken.getToken());
                                jsonObject.addProperty("facebookid", uid);
                                jsonObject.addProperty("imei", DHDeviceUtils.getDeviceMD5(mContext));
                                jsonObject.addProperty("facebookaccount", email);
                                jsonObject.addProperty("ip", DHDeviceUtils.getLocalHostIp());
                                // the access token is left out of the log
                                Log.d("jsonObject: facebookid=" + uid + ", facebookaccount=" + email);
                                // The channel id comes from the FACEBOOK_CHANNELID config entry
                                // and tells channelLogin which channel the credentials belong to.
                                int channelId = DHFramework.getInstance().getConf(mContext).DATA.getInt("FACEBOOK_CHANNELID");
                                DHPlatform.getInstance().getSDKCfg().channelLogin(mContext, channelId,"", jsonObject, new LoginCallback(){
                                    @Override
                                    public void onResult(DHPlatformLoginResult dhsdkResult) {
                                        Gson gson = new Gson();
                                        try{
                                            // Attaches the full Graph profile JSON as memo, so the
                                            // caller gets the profile fields together with the
                                            // server's login result.
                                            dhsdkResult.memo = object.toString();
                                            String result = gson.toJson(dhsdkResult);
                                            // Records login type 2; the Google channel records 1
                                            // for its own logins.
                                            ChannelUtils.setLoginType(mContext, 2);
                                            if (mCallback != null) {
                                                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_OK, result);
                                            }
                                            // The SDK session is ended after every outcome,
                                            // success, exception or failure. Together with the
                                            // logOut in login, this means each login starts with
                                            // no cached Facebook token.
                                            getLoginManager().logOut();
                                        }catch(Exception e){
                                            new DHException(e).log();
                                            if (mCallback != null) {
                                                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "login exception:" + e.getLocalizedMessage());
                                            }
                                            getLoginManager().logOut();
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errorNo, String strMsg) {
                                        if (mCallback != null) {
                                            mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, strMsg);
                                        }
                                        getLoginManager().logOut();
                                    }

                                });
                            } else if (mCallback != null) {
                                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "login fail: " + response.getError());
                            }
                    }
                });
        Bundle parameters = new Bundle();
        // Requests more fields than the code reads. Fields the user has not granted are left out
        // of the response, and optString then yields an empty string.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public  LoginManager getLoginManager(){
        return loginManager;
    }

    public CallbackManager getCallbackManager()
    {
        return callbackManager;
    }

    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
        mCallback = dhsdkCallback;
        mContext = activity;
        // Both the failure report and the else branch depend on FacebookSdk.isInitialized(), which
        // stays false until initLogin has run doInit.
        if (!FacebookSdk.isInitialized() && mCallback != null) {
            mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "init fail");
        }else {
            // Clearing the current token first makes the SDK ask for a login rather than reuse the
            // previous account.
            loginManager.logOut();
            FacebookLoginFragment loginFrag = FacebookLoginFragment.newInstance();
            loginFrag.showDialog(mContext.getFragmentManager(), "FacebookLoginFragment");
        }
    }

    /**
     * 退出
     */
    protected void signOut(Activity context,IDHSDKCallback callback) {
        // Shows a confirmation dialog built from the SDK's own strings, naming the profile when
        // one is cached. It ends the session only when the positive button is pressed and never
        // reports to mCallback.
        mContext = context;
        mCallback = callback;
        String logout = mContext.getResources().getString(com.facebook.R.string.com_facebook_loginview_log_out_action);
        String cancel = mContext.getResources().getString(com.facebook.R.string.com_facebook_loginview_cancel_action);
        Profile profile = Profile.getCurrentProfile();
        String message;
        if (profile != null && profile.getName() != null) {
            message = String.format(mContext.getResources().getString(com.facebook.R.string.com_facebook_loginview_logged_in_as),
                    profile.getName());
        } else {
            message = mContext.getResources().getString(com.facebook.R.string.com_facebook_loginview_logged_in_using_facebook);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the SDK session is cleared; no result is sent to the stored
                        // callback.
                        getLoginManager().logOut();
                    }
                })
                .setNegativeButton(cancel, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {

    }

    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
        mContext = activity;
        mCallback = dhsdkCallback;
        // A successful logout reports RET_OK even when no Facebook session existed, since logOut
        // runs unconditionally.
        if (!FacebookSdk.isInitialized() && mCallback != null) {
            mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT, DHSDKConst.RET_FAIL, "init fail");
        }else {
            loginManager.logOut();
            if (mCallback != null) {
                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT, DHSDKConst.RET_OK, "facebook logout");
            }
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Left empty; activity results for login reach callbackManager only through code that calls
     * getCallbackMgr.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
