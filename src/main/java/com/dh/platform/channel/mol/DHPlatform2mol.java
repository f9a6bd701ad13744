/*
 * Adapts the MOL payment library to the IDHPlatformUnion interface as one shared instance that
 * handles only payment. initPay must run before pay: it reads the test flag, secret key and
 * application code from the framework config and builds the MOLPayment object that pay uses. pay
 * first asks the SDK config for a channel order; once that succeeds, it fills a bundle from the
 * order and starts the MOL payment, mapping the payment's "result" value to success or failure on
 * the stored callback. Login, logout, exit and most lifecycle hooks do nothing, while onDestroy
 * drops the payment object, activity and callback.
 */
package com.dh.platform.channel.mol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.mol.payment.MOLPayment;
import com.mol.payment.PaymentListener;

public class DHPlatform2mol implements IDHPlatformUnion{
    /**
     * Created eagerly and returned by getInstance; the constructor is private, so this is the only
     * instance.
     */
    private static final DHPlatform2mol molPay = new DHPlatform2mol();
    private MOLPayment molPayment;
    private Activity mActivity;
    private IDHSDKCallback mDhsdkCallback;

    private DHPlatform2mol() {

    }

    public static DHPlatform2mol getInstance() {
        return molPay;
    }

    /**
     * Left empty; MOL setup happens in initPay instead.
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {

    }

    public void initPay(Activity context, IDHSDKCallback dhsdkCallback) {
        mActivity = context;
        mDhsdkCallback = dhsdkCallback;
        Bundle bundle = DHFramework.getInstance().getConf(context).DATA;
        // The "dh_eng" config flag is passed to the static MOLPayment.setTestMode before the
        // payment object is built.
        boolean isDebug = bundle.getBoolean("dh_eng");
        MOLPayment.setTestMode(isDebug);
        String secretKey = bundle.getString("Mol_Secret_Key");
        String applicationCode = bundle.getString("Mol_Application_Code");
        Log.d("isdebug :" + isDebug + "---Application_Code:" + applicationCode);
        molPayment = new MOLPayment(mActivity, secretKey, applicationCode);
    }

    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {

    }

    @Override
    public void pay(final Activity context,final DHPlatformPayInfo dhsdkPayInfo, final IDHSDKCallback dhsdkCallback) {
        // The activity and callback are kept in fields so the asynchronous order and payment
        // listeners report to the most recent caller; a second pay call replaces them for any
        // earlier call still in flight.
        mActivity = context;
        mDhsdkCallback = dhsdkCallback;
        // Asks for a server order first, so the MOL payment only starts once the order request
        // succeeds.
        DHPlatform.getInstance().getSDKCfg().requestChannelOrder(context, 1098, "", dhsdkPayInfo, new PayCallback() {

            @Override
            public void onResult(DHPlatformOrderResult orderResult) {
                Bundle inputBundle = new Bundle();
                // The platform order number becomes the MOL reference id and the order price
                // becomes the amount, both taken from the server result rather than from
                // dhsdkPayInfo.
                inputBundle.putString("referenceId", orderResult.getDh_order());
                inputBundle.putLong("amount", orderResult.getPrice());
                // The currency is always sent as "USD", whatever the pay info says.
                inputBundle.putString("currencyCode", "USD");
                inputBundle.putString("description", dhsdkPayInfo.getMemo());
                inputBundle.putString("customerId", orderResult.getUid());
                try {
                    // An exception thrown while starting the payment is only logged in the catch
                    // below, and in that case the callback gets no result.
                    molPayment.pay(mActivity, inputBundle, new PaymentListener() {
                        @Override
                        public void onBack(int i, Bundle bundle) {
                            // Only the result code "A10000" counts as success; for any other code,
                            // the whole response bundle's text becomes the failure message.
                            if (bundle.getString("result")
                                    .equals("A10000")) {
                                Log.d("支付成功");
                                mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_OK,
                                        "支付成功");
                            } else {
                                Log.d(bundle.toString());
                                mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL,
                                        bundle.toString());
                            }
                        }
                    });
                } catch (Exception e) {
                    new DHException(e).log();
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                // A failed order request is reported as a payment failure with the server's
                // message, and no MOL payment is started.
                mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, strMsg);
            }
        });


    }

    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {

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
        // After this, pay needs initPay to run again, because molPayment is null.
        molPayment = null;
        mActivity = null;
        mDhsdkCallback = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {


    }

}
