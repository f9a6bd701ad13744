/*
 * Connects Google Sign-In and Google Play in-app billing, through the IabHelper wrapper, to the
 * platform's channel login and channel pay, and reports every result through an IDHSDKCallback.
 * initLogin builds the sign-in options and initPay starts asynchronous billing setup. login and
 * logout open GoogleLoginActivity, and pay opens GooglePlayV3Activity with the product id.
 * handleSignInResult sends a successful account to channelLogin. The listener returned by
 * getPurchaseFinishedListener passes the purchase signature and receipt to channelPay, then
 * consumes the purchase whatever the server's verdict. Most state is static or held by the
 * singleton, and each entry point overwrites the stored activity and callback.
 */
package com.dh.platform.channel.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.LoginCallback;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.channel.google.utils.Base64;
import com.dh.platform.channel.google.utils.IabHelper;
import com.dh.platform.channel.google.utils.IabResult;
import com.dh.platform.channel.google.utils.Inventory;
import com.dh.platform.channel.google.utils.Purchase;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.stats.ChannelUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class DHPlatform2google implements IDHPlatformUnion {
    /**
     * Reported both when billing setup fails and when Play services are unavailable for login or
     * pay.
     */
    private static final String GOOGLE_INVALID = "google is invald, install or update google service";
    private static DHPlatform2google mDHPlatform2google = new DHPlatform2google();
    /**
     * Package-visible statics. gso is built by initLogin, while mGoogleApiClient is never assigned
     * in this class, so logout checks it for null and otherwise falls back to GoogleLoginActivity.
     */
    static GoogleApiClient.OnConnectionFailedListener mConnection;
    static GoogleApiClient mGoogleApiClient;
    static GoogleSignInOptions gso;

    /**
     * Created by initPay and disposed and nulled by exit. pay reads its mAsyncInProgress flag to
     * avoid starting a purchase while another billing operation is running.
     */
    static IabHelper mHelper = null;
    private Activity mActivity;
    private IDHSDKCallback mCallback = null;
    /**
     * Static because the purchase finishes asynchronously; verifyPurchase reads and updates it
     * later. Each pay call that reaches the purchase activity replaces it.
     */
    private static DHPlatformPayInfo mDhsdkPayInfo = null;
    /**
     * Stays false until the setup listener reports success; pay refuses to start while it is
     * false.
     */
    private static boolean isPayInitSuccess = false;

    private DHPlatform2google() {
    }

    public static DHPlatform2google getInstance() {
        return mDHPlatform2google;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    public void initPay(Activity activity, IDHSDKCallback dhsdkCallback){
        mCallback = dhsdkCallback;
        mActivity = activity;
        // The "dh_log" config boolean switches IabHelper's debug logging on or off.
        boolean isDebug = DHFramework.getInstance().getConf(mActivity).DATA.getBoolean("dh_log");
        String base64EncodedPublicKey = "";
        mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
        mHelper.enableDebugLogging(isDebug);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("IabSetupFinished: " + result);
                if (!result.isSuccess()) {
                    isPayInitSuccess = false;
                    // Setup failure is reported as REQ_INIT with the IabResult text appended, and
                    // the inventory query is skipped.
                    mCallback.onDHSDKResult(DHSDKConst.REQ_INIT, DHSDKConst.RET_FAIL, GOOGLE_INVALID + result);
                    return;
                }else{
                    isPayInitSuccess = true;
                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d("Setup successful. Querying inventory.");
                    mCallback.onDHSDKResult(DHSDKConst.REQ_INIT, DHSDKConst.RET_OK, "init ok");
                    // Owned purchases that were never consumed, for example after an interrupted
                    // flow, block buying the same managed item again, so they are consumed right
                    // after setup.
                    queryAndConsume();
                }
            }
        });
    }

    /**
     * Only builds options that request the email and an ID token for the configured server client
     * id; it neither connects nor signs in.
     */
    public void initLogin(Activity activity, IDHSDKCallback dhsdkCallback) {
        mCallback = dhsdkCallback;
        mActivity = activity;
        final String serverClientId = DHFramework.getInstance().getConf(mActivity).DATA.getString("GOOGLE_SERVER_CLIENTID");
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverClientId)
                .build();
    }

    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
        // The availability check runs before anything is stored, so a failed check leaves the
        // earlier mActivity and mCallback in place.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
            != ConnectionResult.SUCCESS) {
            if (dhsdkCallback != null) {
                dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, GOOGLE_INVALID);
            }
            return;
        }

        mCallback = dhsdkCallback;
        mActivity = activity;
        // Sign-in itself runs in GoogleLoginActivity under ACTION_LOGIN; the result arrives later,
        // not through this method's return.
        Intent intent = new Intent(mActivity, GoogleLoginActivity.class);
        intent.setAction(GoogleLoginActivity.ACTION_LOGIN);
        mActivity.startActivity(intent);
    }
    /**
     * On success, builds a readable summary of the account, logs it with the ID token masked and
     * returns it. It also posts the email, id, device value, Base64-encoded ID token and local IP
     * to channelLogin. On failure it reports the status text and returns an empty string.
     */
    String handleSignInResult(GoogleSignInResult result) {
        String res = "";
        if (result.getStatus() != null && result.isSuccess()) {
            final GoogleSignInAccount acct = result.getSignInAccount();
            res = "登录成功"+"用户名为："+acct.getDisplayName()
                    +"  邮箱为："+acct.getEmail()
                    +" token为："+acct.getIdToken()
                    +" 头像地址为："+acct.getPhotoUrl()
                    +" Id为："+acct.getId()
                    +" GrantedScopes为：" + acct.getGrantedScopes();
            // the id token is masked in the log
            String idToken = acct.getIdToken();
            // The token is masked only when it is non-empty, because replace with an empty target
            // would insert "***" between every character of the summary.
            Log.d("res:" + (idToken == null || idToken.isEmpty() ? res : res.replace(idToken, "***")));
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("googleaccount", acct.getEmail());
            jsonObject.addProperty("googleid", acct.getId());
            jsonObject.addProperty("imei", DHDeviceUtils.getDeviceMD5(mActivity));
            String token = acct.getIdToken();
            // The ID token is Base64-encoded before sending, while the Facebook channel sends its
            // access token unencoded.
            token = Base64.encode(token.getBytes());
            jsonObject.addProperty("googletoken", token);
            jsonObject.addProperty("ip", DHDeviceUtils.getLocalHostIp());
            // The channel id comes from the GOOGLE_CHANNELID config entry and tells the server
            // which channel the credentials belong to.
            int channelId = DHFramework.getInstance().getConf(mActivity).DATA.getInt("GOOGLE_CHANNELID");
            DHPlatform.getInstance().getSDKCfg().channelLogin(mActivity, channelId,"", jsonObject, new LoginCallback(){
                @Override
                public void onResult(DHPlatformLoginResult dhsdkResult) {
                    Gson gson = new Gson();
                    try{
                        String result = gson.toJson(dhsdkResult);
                        // Records login type 1. Unlike the Facebook channel, no sign-out follows a
                        // completed server login.
                        ChannelUtils.setLoginType(mActivity, 1);
                        if (mCallback != null) {
                            mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_OK, result);
                        }
                    }catch(Exception e){
                        new DHException(e).log();
                        if (mCallback != null) {
                            mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "login exception:" + e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onFailed(int errorNo, String strMsg) {
                    if (mCallback != null) {
                        mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, strMsg);
                    }
                }

            });
        } else {
            final String resultMsg = result.getStatus().toString();
            Log.d("login fail, status: " + resultMsg);
            if (mCallback != null) {
                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "login fail: " + resultMsg);
            }
        }
        return res;
    }
    /**
     * signOut needs a connected mGoogleApiClient; preSignOut connects first and calls this only
     * from onConnected.
     */
    void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        if (status.isSuccess()) {
                            if (mCallback != null) {
                                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT, DHSDKConst.RET_OK, "loginout success");
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT, DHSDKConst.RET_FAIL, "loginout fail");
                            }
                        }
                    }
                });
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
                != ConnectionResult.SUCCESS) {
            if (dhsdkCallback != null) {
                dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, GOOGLE_INVALID);
            }
            return;
        }

        // Play services are checked first, then billing setup, then whether IabHelper is busy, so
        // an uninitialized helper is never asked for its flag.
        if(isPayInitSuccess){
            if(mHelper.mAsyncInProgress){
                // The refusal goes to the previously stored callback, because dhsdkCallback is
                // stored only in the else branch.
                mCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "comsuming last purchase, try later");
                return;
            }else{
                // Only proId travels in the intent; the full pay info stays in this static field
                // until verifyPurchase uses it.
                mDhsdkPayInfo = dhsdkPayInfo;
                mCallback = dhsdkCallback;
                mActivity = activity;
                Intent intent = new Intent(mActivity, GooglePlayV3Activity.class);
                intent.putExtra("proId", dhsdkPayInfo.getProId());
                mActivity.startActivity(intent);
            }
        }else{
            mCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "init fail");
        }
    }
    /**
     * Does nothing when mHelper is null, that is before initPay or after exit, but logs in either
     * case.
     */
    public void queryAndConsume() {
        //Query and consume purchase
        if (mHelper != null) {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        }
        Log.d("queryAndConsume");
    }
    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("Query inventory finished.");

            // A failed query is only logged; the caller has already been told that init succeeded.
            if (result.isFailure()) {
                Log.d("Query Fail");
            }else{
                Log.d("Query inventory was successful. size : " + inventory.getAllPurchases().size());
                // If purchase exist, consume immediately
                for(Purchase purchase : inventory.getAllPurchases()){
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }

            }
        }
    };

    /**
     * Lets the purchase flow outside this class deliver its result to the listener that starts
     * server verification.
     */
    IabHelper.OnIabPurchaseFinishedListener getPurchaseFinishedListener(){
        return mPurchaseFinishedListener;
    }
    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("Purchase finished, response: " + result.getResponse() + ", msg: " + result.getMessage() + ", purchase: " + purchase);
            // Failures are reported with the IabResult text; there is no purchase to verify or
            // consume.
            if (result.isFailure()) {
                mCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "Error : " + result);
            }else{
                Log.d("Purchase successful.");
                verifyPurchase(purchase);
            }
        }
    };
    /**
     * Packs the Play signature and original receipt JSON into the pay info's sdk_memo for
     * channelPay. The purchase is consumed after either server answer, so the item can be bought
     * again; the reported status follows the server's answer, and the consume outcome only changes
     * the message.
     */
    private void verifyPurchase(final Purchase purchase){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("signture", purchase.getSignature());
            jsonObject.put("signtureData", purchase.getOriginalJson());
        }catch(JSONException e){
            new DHException(e).log();
        }

        mDhsdkPayInfo.setSdk_memo(jsonObject.toString());
        DHPlatform.getInstance().getSDKCfg().channelPay(mActivity, mDhsdkPayInfo, new PayCallback() {

            @Override
            public void onResult(DHPlatformOrderResult orderResult) {
                // Consuming only after the server accepted keeps the purchase owned until then. A
                // failed consume still reports RET_OK, and the purchase is retried by
                // queryAndConsume on the next successful setup.
                mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                    @Override
                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                        Log.d("Consume purchase finished. Purchase: " + purchase + ", result: " + result);

                        if (result.isSuccess()){
                            mCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_OK, "pay success, consume success");
                        }else{
                            mCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_OK, "pay success, consume failed");
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                // The purchase is consumed even when the server rejects it, and the caller gets
                // RET_FAIL in both consume outcomes.
                mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                    @Override
                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                        Log.d("Consume purchase finished. Purchase: " + purchase + ", result: " + result);
                        if (result.isSuccess()){
                            mCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "pay success, server validation failed, consume success");
                        }else{
                            mCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "pay success,  server validation failed, consume failed");
                        }
                    }
                });
            }

        });
    }
    // Called when consumption is complete
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("Consumption finished. Purchase: " + purchase + ", result: " + result);
        }
    };

    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mCallback = dhsdkCallback;
        // An existing client is connected and signed out here; otherwise GoogleLoginActivity
        // handles the logout under ACTION_LOGOUT.
        if (mGoogleApiClient != null){
            preSignOut();
        }else{
            Intent intent = new Intent(mActivity, GoogleLoginActivity.class);
            intent.setAction(GoogleLoginActivity.ACTION_LOGOUT);
            mActivity.startActivity(intent);
        }
    }
    /**
     * connect is asynchronous, so signOut waits for onConnected. The listener unregisters itself
     * so later connections do not trigger another sign-out.
     */
    public void preSignOut() {
        mGoogleApiClient.connect();
        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                mGoogleApiClient.unregisterConnectionCallbacks(this);
                signOut();
            }

            @Override
            public void onConnectionSuspended(int cause) {
                // A suspended connection is reported as a logout failure and the listener stays
                // registered.
                if (mCallback != null) {
                    mCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT, DHSDKConst.RET_FAIL, "loginout fail");
                }
            }
        });
    }

    /**
     * Releases the billing helper and drops the stored activity, callback and pay info;
     * isPayInitSuccess, gso and mGoogleApiClient are left as they are.
     */
    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        mCallback = null;
        mActivity = null;
        mDhsdkPayInfo = null;
    }

    @Override
    public void onCreate(Activity activity){

    }

    @Override
    public void onStart(Activity activity){

    }

    @Override
    public void onResume(Activity activity){

    }

    @Override
    public void onPause(Activity activity){

    }

    @Override
    public void onStop(Activity activity){

    }

    @Override
    public void onDestroy(Activity activity){

    }

    /**
     * Left empty; sign-in and purchase results are not handled by this method.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){

    }
}
