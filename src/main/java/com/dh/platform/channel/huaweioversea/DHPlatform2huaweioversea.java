/*
 * A Huawei overseas payment bridge held as one eager instance. initPay must run first: it
 * initialises and connects the Huawei agent and turns the connect code into REQ_INIT OK or FAIL.
 * pay fetches a DH order through the platform config, then copies the product, order number, price
 * and configured ids into a Huawei PayReq. It reports Huawei's answer under REQ_PAY. Most of the
 * IDHPlatformUnion callbacks are empty, and exit destroys the agent.
 */
package com.dh.platform.channel.huaweioversea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.credentials.PlatformCredentials;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.huawei.android.hms.agent.ConnectHandler;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.PayHandler;
import com.huawei.android.hms.agent.PayReq;
import com.huawei.android.hms.agent.PayResultInfo;

import java.util.Locale;

/**
 * Singleton bridge for Huawei overseas payments. initPay connects the Huawei agent and reports (0, 0) or
 * (0, 1); pay asks the DH server for an order, then has Huawei charge that order and reports (2, 0) or (2, 1).
 */
public class DHPlatform2huaweioversea implements IDHPlatformUnion {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final DHPlatform2huaweioversea instance = new DHPlatform2huaweioversea();

    private DHPlatform2huaweioversea() {
    }

    public static DHPlatform2huaweioversea getInstance() {
        return instance;
    }

    /**
     * Does nothing; the Huawei agent is set up only in initPay.
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    public void initPay(Activity activity, final IDHSDKCallback dhsdkCallback) {
        HMSAgent.init(activity);
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                // A connect code of 0 is success. Any other code is reported as RET_FAIL with the
                // code appended to the message, so 7 gives "huawei connect fail: 7".
                dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_INIT, rst == 0 ? DHSDKConst.RET_OK : DHSDKConst.RET_FAIL, rst == 0 ? "init ok" : "huawei connect fail: " + rst);
            }
        });
    }

    /**
     * Login is not handled here; the call returns without invoking the callback.
     */
    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    @Override
    public void pay(Activity activity, final DHPlatformPayInfo dhsdkPayInfo, final IDHSDKCallback dhsdkCallback) {
        // Read before the asynchronous order request, so the inner callback can use the channel
        // ids from the framework's config bundle.
        final Bundle conf = DHFramework.getInstance().getConf(activity).DATA;
        // Huawei is called only after the DH server has created an order. If ordering fails,
        // onFailed reports the server's message and Huawei is never reached.
        DHPlatform.getInstance().getSDKCfg().requestOrder(activity, dhsdkPayInfo, new PayCallback() {
            @Override
            public void onResult(DHPlatformOrderResult orderResult) {
                PayReq req = new PayReq();
                req.productName = dhsdkPayInfo.getProId();
                req.productDesc = dhsdkPayInfo.getMemo();
                // The DH order number becomes the request id, which ties Huawei's charge to the
                // server's order.
                req.requestId = orderResult.getDh_order();
                // the order's price is in fen; Huawei takes yuan with two decimals
                req.amount = String.format(Locale.US, "%.2f", orderResult.getPrice() / 100.0);
                // All four values come from the framework config under the Huawei key names;
                // Bundle.getString leaves a field null when its key is missing.
                req.applicationID = conf.getString(PlatformCredentials.HuaweiKeys.appId);
                req.merchantId = conf.getString(PlatformCredentials.HuaweiKeys.cpId);
                req.currency = conf.getString(PlatformCredentials.HuaweiSignKeys.currencyCode);
                req.country = conf.getString(PlatformCredentials.HuaweiSignKeys.countryCode);
                HMSAgent.Pay.pay(req, new PayHandler() {
                    @Override
                    public void onResult(int retCode, PayResultInfo info) {
                        // Only PAY_OK counts as paid, and the message then carries Huawei's order
                        // id; every other code is reported as a failure together with that code.
                        if (retCode == HMSAgent.Pay.PAY_OK) {
                            dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_OK, "pay success, huawei order " + info.getOrderID());
                        } else {
                            dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, "huawei pay fail: " + retCode);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, strMsg);
            }
        });
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        // The agent is destroyed before exit is reported, so initPay must run again before another
        // payment.
        HMSAgent.destroy();
        dhsdkCallback.onDHSDKResult(DHSDKConst.REQ_EXIT, DHSDKConst.RET_OK, "exit game");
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

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
