/*
 * Connects in-app purchases to the IapPlugin payment library. initPay stores the activity and
 * callback, reads the "dh_eng" config flag to open the plugin in "development" or "release" mode,
 * and reports init success. pay turns the configured app id and the product id into a request,
 * sends it through the plugin, and on a "0000" result packs the receipt fields into JSON as the
 * pay info's sdk memo before asking the platform config to create an order. Every failure reports
 * RET_FAIL through a callback. initPay must run before pay, since until then the plugin is null
 * and pay only reports "init params fail".
 */
package com.dh.platform.channel.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.channel.onestore.helper.ConverterFactory;
import com.dh.platform.channel.onestore.helper.ParamsBuilder;
import com.dh.platform.channel.onestore.pdu.Response;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DHPlatform2OneStore implements IDHPlatformUnion {
    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this one
     * object and its fields are shared across every call.
     */
    private static DHPlatform2OneStore  mDHPlatform2OneStore = new DHPlatform2OneStore();

    /**
     * Takes the "req.id" from the bundle the last payment request returned; it is only checked for
     * emptiness.
     */
    private String mRequestId = "";
    private Activity mActivity;
    private IDHSDKCallback mSdkCallback;
    /**
     * Stays null until doInit runs; pay and exit both check for that.
     */
    private IapPlugin mIapPlugin;

    public static DHPlatform2OneStore getInstance() {
        return mDHPlatform2OneStore;
    }

    private DHPlatform2OneStore() {

    }

    /**
     * Payment setup is done by initPay instead, so calling only init leaves the plugin null.
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {}

    public void initPay(Activity activity, IDHSDKCallback dhsdkCallback) {
        mSdkCallback = dhsdkCallback;
        mActivity = activity;
        doInit();
    }

    /**
     * Reads mActivity and mSdkCallback, so it relies on initPay having set them first.
     */
    public void doInit() {
        final boolean isEng = DHFramework.getInstance().getConf(mActivity).DATA.getBoolean("dh_eng");
        mIapPlugin = IapPlugin.getPlugin(mActivity, isEng ? "development" : "release");
        mSdkCallback.onDHSDKResult(DHSDKConst.REQ_INIT, DHSDKConst.RET_OK, "init ok");
    }

    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {}

    @Override
    public void pay(Activity activity, final DHPlatformPayInfo dhsdkPayInfo, final IDHSDKCallback dhsdkCallback) {
        // These overwrite the values from initPay. The purchase's callbacks below answer this
        // call's callback, so a second pay issued before the first responds does not take its
        // result.
        mActivity = activity;
        mSdkCallback = dhsdkCallback;

        // A missing "onestore_appId" becomes "", which is still sent in the request.
        final String appId = DHFramework.getInstance().getConf(mActivity).DATA.getString("onestore_appId", "");
        String parameter = makeRequest(appId, dhsdkPayInfo.getProId());
        if (null != mIapPlugin) {
            // The returned bundle only says whether the request was accepted; the purchase outcome
            // arrives later in onResponse or onError.
            Bundle req = mIapPlugin.sendPaymentRequest(parameter, new IapPlugin.RequestCallback() {
                @Override
                public void onResponse(IapResponse data) {
                    // Null or empty content is rejected before any parsing is tried.
                    if (data == null || data.getContentLength() <= 0) {
                        dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "response data is null");
                        return;
                    }

                    Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
                    if (null == response) {
                        dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, " invalid response data");
                        return;
                    }
                    
                    Log.d("From: " + data.getContentToString() + "\nTo: " + response.toString());

                    // Only the result code "0000" counts as a completed purchase; any other code
                    // ends the flow without creating an order.
                    if (!response.result.code.equals("0000")) {
                        dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "Failed to request to purchase a item");
                        return;
                    }

                    // The JSON carries the receipt to order creation through the sdk memo. The app
                    // id is upper-cased here without the trim that makeRequest applies.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appid", appId.toUpperCase(Locale.getDefault()));
                        json.put("txid", response.result.txid);
                        json.put("signdata", response.result.receipt);
                        json.put("message", response.result.message);
                        json.put("code", response.result.code);
                        json.put("count", response.result.count);
                    } catch (JSONException e) {
                        new DHException(e).log();
                        dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "Failed while composing json data for verification receipt.");
                        return;
                    }

                    dhsdkPayInfo.setSdk_memo(json.toString());
                    // "pay success" is reported only once createOrder calls onResult; onFailed
                    // passes its own message through unchanged.
                    DHPlatform.getInstance().getSDKCfg().createOrder(mActivity, dhsdkPayInfo, new PayCallback() {

                        @Override
                        public void onResult(DHPlatformOrderResult result) {
                            // 发送支付结果
                            dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_OK, "pay success");
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, message);
                        }
                    });

                }

                @Override
                public void onError(String reqid, String errcode, String errmsg) {
                    dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL,
                            "onError() identifier:" + reqid + " code:" + errcode + " msg:" + errmsg);

                }
            });

            // A null bundle or an empty "req.id" is reported at once, before any asynchronous
            // callback can arrive.
            if (req == null) {
                mSdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "Request Failure1");
            } else {
                mRequestId = req.getString("req.id");
                if (DHTextUtils.isEmpty(mRequestId)) {
                    mSdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "Request Failure2");
                }
            }
        } else {
            mSdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "init params fail");
        }

    }
    
    /**
     * Trims both values and upper-cases the app id with the default locale, so " abc " and " p1 "
     * become appid "ABC" and product_id "p1"; the output format comes from ParamsBuilder.build.
     */
    private String makeRequest(String appId, String productId) {
        ParamsBuilder pb = new ParamsBuilder();
        
        pb.put("appid", appId.trim().toUpperCase(Locale.getDefault()))
          .put("product_id", productId.trim());
        
        return pb.build();
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
        // 注销接口
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        // Closes the plugin only if it was opened, but RET_OK is reported either way.
        if (null != mIapPlugin) {
            mIapPlugin.exit();
        }
        dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_EXIT, DHSDKConst.RET_OK, "");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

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
}
