/*
 * Routes login, payment, logout and exit across several overseas channels, choosing channels from
 * numeric type lists in the framework config. init first requests a port address asynchronously,
 * and only on success parses the dh_crossLogin and dh_crossPay lists and initializes the matching
 * channel singletons, so login and pay report "no ... defined" until that callback has run. A
 * single nonzero entry routes straight to one channel, while the entry 0, or a multi-entry list
 * when the plugin version is at least 1.14, shows a chooser dialog instead. The last login channel
 * is kept through ChannelUtils, with -2 meaning none: login reuses it, and logout uses it to pick
 * which channel to sign out of before logging in again. Every public entry point overwrites the
 * shared mActivity and mDhsdkCallback, and onDestroy clears them.
 */
package com.dh.platform.channel.cross;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.PortAddressCallback;
import com.dh.platform.channel.facebook.DHPlatform2facebook;
import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.channel.huaweioversea.DHPlatform2huaweioversea;
import com.dh.platform.channel.mol.DHPlatform2mol;
import com.dh.platform.channel.naver.DHPlatform2naver;
import com.dh.platform.channel.onestore.DHPlatform2OneStore;
import com.dh.platform.stats.ChannelUtils;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHPlatformPortAddress;
import com.dh.platform.messages.PlatformMessages;

public class DHPlatform2cross implements IDHPlatformUnion {

    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to reach it.
     */
    private static DHPlatform2cross mDHPlatform2cross = new DHPlatform2cross();

    /**
     * Shared by every flow. The forwarding callbacks read these fields when a result arrives, not
     * when the request starts, so a later call to init, login, pay, logout or exit redirects the
     * results of requests still in flight.
     */
    private Activity mActivity;
    private IDHSDKCallback mDhsdkCallback;

    private static final Object SYNC_LOCK = new Object();
    /**
     * Channel instances are static and stay null until their init method runs. Login, pay and
     * logout check them through lacksInstance, and exit skips the null ones.
     */
    private static IDHPlatformUnion mUnion;
    private static DHPlatform2google mGoogle;
    private static DHPlatform2facebook mFacebook;
    private static DHPlatform2naver mNaver;
    /**
     * Parsed from dh_crossLogin, and paytype from dh_crossPay. Both stay null until the
     * port-address request in init succeeds.
     */
    private String[] logintype;
    private String[] paytype;
    private static DHPlatform2OneStore mOneStore;
    private static DHPlatform2mol mMol;
    private static DHPlatform2huaweioversea mHuaweioversea;
    /**
     * Stays -1 until initMolPay reads Mol_Open_Level; payAll compares the role level against it.
     */
    private int molOpenLevel = -1;

    private static SparseBooleanArray loginPlugins = new SparseBooleanArray();
    private static SparseBooleanArray payPlugins = new SparseBooleanArray();

    /**
     * Bound to the main looper, so messages posted through sendPluginMsg are handled on the UI
     * thread; onDestroy drops any still queued.
     */
    private final Handler pluginHandler = new Handler(Looper.getMainLooper()) {
        private String [] logintype;
        private String [] paytype;

        @Override
        public void handleMessage(Message msg) {
            synchronized (SYNC_LOCK){
            }
        }
    };

    private DHPlatform2cross(){}

    private void sendPluginMsg(int what, int arg1, int arg2, String obj) {
        // obtainMessage takes a pooled Message already targeted at pluginHandler, so sendToTarget
        // only has to enqueue it.
        Message msg = pluginHandler.obtainMessage(what, arg1, arg2, obj);
        msg.sendToTarget();
    }

    public static DHPlatform2cross getInstance(){
        return mDHPlatform2cross;
    }

    /**
     * 初始化
     * @param activity
     * @param dhsdkCallback
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {

        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // Runs asynchronously. On success init itself reports nothing; results come later from the
        // channel init callbacks.
        DHPlatform.getInstance().getSDKCfg().requestPortAddress(mActivity, new PortAddressCallback() {
            @Override
            public void onResult(int type, DHPlatformPortAddress dhPlatformPortAddress) {
                // CODE_FAILURE means the port address request failed. The arrays stay null and init reports
                // failure with request code 0.
                if (type != PlatformMessages.CODE_FAILURE) {
                    Bundle data = DHFramework.getInstance().getConf(mActivity).DATA;
                    // A missing key gives "-1", which matches no channel code, so no pay channel
                    // is initialized and later pay calls fail in lacksInstance.
                    String paytype = data.getString("dh_crossPay","-1");
                    Log.d("paytype: "+paytype);
                    // The pipe is escaped because split takes a regex. "1|2" becomes ["1","2"],
                    // while "|" becomes an empty array, because split drops trailing empty
                    // strings.
                    if(paytype.contains("|")){
                        DHPlatform2cross.this.paytype = paytype.split("\\|");
                    }else {
                        DHPlatform2cross.this.paytype = new String[]{paytype};
                    }

                    String logintype = data.getString("dh_crossLogin","-1");
                    Log.d("logintype: "+logintype);
                    if(logintype.contains("|")){
                        DHPlatform2cross.this.logintype = logintype.split("\\|");
                    }else {
                        DHPlatform2cross.this.logintype = new String[]{logintype};
                    }

                    // Login channels are initialized before pay channels, and both read the arrays
                    // assigned just above.
                    initLogin();
                    initPay();
                }else {
                    mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_INIT,DHSDKConst.RET_FAIL,"获取失败");
                }
            }
        });
    }

    /**
     *
     * 初始化支付方式
     */
    private void initPay() {
        // Cleared before any channel starts to initialize; initLogin clears it the same way.
        DHOverseaLoginDialog.isMustInit = false;
        if(paytype==null){
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_INIT,DHSDKConst.RET_FAIL,"no paytype defined");
        }else if (paytype.length>1){

            // Each entry initializes only its own channel. An entry of 0 inside a longer list
            // matches no case and initializes nothing.
            for (String type : paytype){
                // Integer.valueOf throws NumberFormatException for any entry that is not a plain
                // integer, such as " 1" with a space.
                singleInitPay(Integer.valueOf(type));
            }

        }else if (paytype.length==1){
            int type = Integer.valueOf(paytype[0]);
            // A lone 0 initializes all four pay channels.
            if(type==0){
                initGooglePay();
                initMolPay();
                initHuaweiOverseaPay();
                initOneStorePay();
            }else {
                singleInitPay(type);
            }
        }else {
            // Reached when the array is empty, for example when the config value is just "|".
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_INIT,DHSDKConst.RET_FAIL,"no paytype defined");
        }

    }

    /**
     * Pay codes are 1 Google, 2 Mol, 3 Huawei oversea and 4 OneStore. Any other value is silently
     * ignored.
     */
    private void singleInitPay(int type) {
        switch (type){
            case 1:
                initGooglePay();
                break;
            case 2:
                initMolPay();
                break;
            case 3:
                initHuaweiOverseaPay();
                break;
            case 4:
                initOneStorePay();
                break;
            default:
                break;
        }

    }

    private void initOneStorePay() {
        mOneStore = DHPlatform2OneStore.getInstance();
        mOneStore.initPay(this.mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if (mDhsdkCallback != null)
                    mDhsdkCallback.onDHSDKResult(requestCode, resultCode, resultInfo);
            }
        });
    }

    private void initGooglePay() {
        mGoogle = DHPlatform2google.getInstance();
        mGoogle.initPay(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if (mDhsdkCallback != null)
                    mDhsdkCallback.onDHSDKResult(requestCode, resultCode, resultInfo);
            }
        });

    }

    private void initMolPay() {
        // With the default of -1, every non-negative role level passes the check in payAll.
        molOpenLevel = DHFramework.getInstance().getConf(mActivity).DATA.getInt("Mol_Open_Level",-1);
        mMol = DHPlatform2mol.getInstance();
        // Passed a null callback, so the Mol init result is never reported to mDhsdkCallback.
        mMol.initPay(mActivity,null);
    }

    private void initHuaweiOverseaPay() {
        mHuaweioversea = DHPlatform2huaweioversea.getInstance();
        mHuaweioversea.initPay(this.mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if (mDhsdkCallback != null){
                    // The callback is copied before posting, so the Runnable delivers to the
                    // callback held when the result arrived, even if the field is nulled before
                    // the UI thread runs it.
                    final IDHSDKCallback callback = mDhsdkCallback;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDHSDKResult(requestCode, resultCode,resultInfo);
                        }
                    });
                }

            }
        });

    }

    /**
     *
     * 初始化登录方式
     */
    private void initLogin() {
        DHOverseaLoginDialog.isMustInit = false;
        if(logintype==null){
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_INIT,DHSDKConst.RET_FAIL,"no logintype defined");
        }else if (logintype.length>1){
            for (String type : logintype){
                singleInitLogin(Integer.valueOf(type));
            }

        }else if (logintype.length==1){
            int type = Integer.valueOf(logintype[0]);
            // A lone 0 initializes only Google and Facebook; Naver is initialized only when 5 is
            // listed.
            if(type==0){
                initGoogleLogin();
                initFacebookLogin();
            }else {
                singleInitLogin(type);
            }

        }else {
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_INIT,DHSDKConst.RET_FAIL,"no logintype defined");
        }

    }

    /**
     * Login codes are 1 Google, 2 Facebook and 5 Naver. Any other value initializes nothing and
     * reports nothing.
     */
    private void singleInitLogin(int type) {


            switch (type){
                case 1:
                    initGoogleLogin();
                    break;
                case 2:
                    initFacebookLogin();
                    break;
                case 5:
                    initNaverLogin();
                    break;
                default:
                    break;
            }
    }


    private void initGoogleLogin() {
        mGoogle = DHPlatform2google.getInstance();
        mGoogle.initLogin(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                // Results are forwarded only while an activity is held, so after onDestroy nulls
                // mActivity they are dropped.
                if(mActivity!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode, resultCode, resultInfo);
            }
        });
    }

    private void initFacebookLogin() {
        mFacebook = DHPlatform2facebook.getInstance();
        mFacebook.initLogin(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mActivity!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode, resultCode, resultInfo);
            }
        });
    }

    private void initNaverLogin() {
        mNaver = DHPlatform2naver.getInstance();
        mNaver.initLogin(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mActivity!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode, resultCode, resultInfo);
            }
        });
    }

    /**
     * 登录
     * @param activity
     * @param dhsdkCallback
     */
    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;

        // Null when login runs before init's port-address request has succeeded.
        if(logintype==null){
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN,DHSDKConst.RET_FAIL,"no logintype defined");
            return;
        }

        // A stored channel takes priority over the config. For example, a stored 2 logs in through
        // Facebook even when the config is "1".
        int channelUtilsLoginType = ChannelUtils.getLoginType(mActivity);
        if(-2!=channelUtilsLoginType){
            singleLogin(channelUtilsLoginType);
            return;
        }

        if (logintype.length>1){

            // When the plugin version is below 1.14, a multi-entry list does nothing and sends no
            // callback.
            if (DHPlatform.getInstance().pluginVersion()>=1.14F){
                loginAll(mActivity,mDhsdkCallback);
            }

        }else if (logintype.length==1){
            int type = Integer.valueOf(logintype[0]);
            singleLogin(type);
        }else {
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN,DHSDKConst.RET_FAIL,"no logintype defined");
        }

    }

    /**
     * Public and also used for stored types. 0 opens the chooser, and unknown codes do nothing
     * without a callback.
     */
    public void singleLogin(int channelUtilsLoginType){
        switch (channelUtilsLoginType){
            case 0:
                loginAll(mActivity,mDhsdkCallback);
                break;
            case 1:
                loginGoogle();
                break;
            case 2:
                loginFacebook();
                break;
            case 5:
                loginNaver();
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built on each call, and results go to the given callback rather than through
     * mDhsdkCallback.
     */
    public void loginAll(Activity activity, IDHSDKCallback dhsdkCallback){
        DHOverseaLoginDialog dhOverseaLoginDialog = new DHOverseaLoginDialog(activity);
        dhOverseaLoginDialog.setIDHSDKCallback(dhsdkCallback);
        dhOverseaLoginDialog.show();
    }

    private void loginFacebook(){
        // Fails when Facebook was never initialized, for example because code 2 is not in the
        // configured login list.
        if(lacksInstance(mFacebook,DHSDKConst.REQ_LOGIN))
            return;
        mFacebook.login(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mDhsdkCallback!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode,resultCode,resultInfo);
            }
        });
    }

    private void loginGoogle() {
        if(lacksInstance(mGoogle,DHSDKConst.REQ_LOGIN))
            return;
        mGoogle.login(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mDhsdkCallback!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode,resultCode,resultInfo);
            }
        });
    }

    private void loginNaver() {
        if(lacksInstance(mNaver,DHSDKConst.REQ_LOGIN))
            return;
        mNaver.login(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mDhsdkCallback!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode,resultCode,resultInfo);
            }
        });
    }

    /**
     * 支付
     * @param activity
     * @param dhsdkPayInfo
     * @param dhsdkCallback
     */
    @Override
    public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;

        // Null when pay runs before init's port-address request has succeeded.
        if(paytype==null){
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY,DHSDKConst.RET_FAIL,"no paytype defined");
            return;
        }


        if (paytype.length>1){

            // As in login, when the plugin version is below 1.14, a multi-entry list makes pay do
            // nothing and report nothing.
            if (DHPlatform.getInstance().pluginVersion()>=1.14F){
                payAll(dhsdkPayInfo,dhsdkCallback);
            }

        }else if (paytype.length==1){
            int type = Integer.valueOf(paytype[0]);
            // Uses the same codes as singleInitPay, plus 0 for the chooser dialog. Unlike login,
            // pay never consults a stored channel.
            switch (type){
                case 0:
                    payAll(dhsdkPayInfo,dhsdkCallback);
                    break;
                case 1:
                    payGoogle(dhsdkPayInfo);
                    break;
                case 2:
                    payMol(dhsdkPayInfo);
                    break;
                case 3:
                    payHuaweiOversea(dhsdkPayInfo);
                    break;
                case 4:
                    payOneStore(dhsdkPayInfo);
                    break;
                default:
                    break;
            }
        }else {
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_PAY,DHSDKConst.RET_FAIL,"no paytype defined");
        }
    }

    private void payAll(DHPlatformPayInfo dhsdkPayInfo,IDHSDKCallback dhsdkCallback) {
        DHOverseaPayDialog mDHOverseaPayDialog;
        // Example: with Mol_Open_Level 20, a role at level 15 gets false and a role at level 20 or
        // above gets true.
        if(dhsdkPayInfo.getRoleLevel()>=molOpenLevel){
            mDHOverseaPayDialog = new DHOverseaPayDialog(mActivity,true);
        }else {
            mDHOverseaPayDialog = new DHOverseaPayDialog(mActivity,false);
        }
        mDHOverseaPayDialog.setIDHSDKCallback(dhsdkCallback);
        mDHOverseaPayDialog.setPayInfo(dhsdkPayInfo);
        mDHOverseaPayDialog.show();
    }

    private void payOneStore(DHPlatformPayInfo dhsdkPayInfo) {
        // lacksInstance has already sent RET_FAIL with REQ_PAY, so the method just returns.
        if(lacksInstance(mOneStore,DHSDKConst.REQ_PAY))
            return;
        mOneStore.pay(mActivity, dhsdkPayInfo, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mDhsdkCallback!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode,resultCode,resultInfo);
            }
        });
    }

    private void payGoogle(DHPlatformPayInfo dhsdkPayInfo) {
        if(lacksInstance(mGoogle,DHSDKConst.REQ_PAY))
            return;
        mGoogle.pay(mActivity, dhsdkPayInfo, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mDhsdkCallback!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode,resultCode,resultInfo);
            }
        });
    }

    private void payMol(DHPlatformPayInfo dhsdkPayInfo) {
        if(lacksInstance(mMol,DHSDKConst.REQ_PAY))
            return;
        mMol.pay(mActivity, dhsdkPayInfo, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mDhsdkCallback!=null)
                    mDhsdkCallback.onDHSDKResult(requestCode,resultCode,resultInfo);
            }
        });
    }

    private void payHuaweiOversea(DHPlatformPayInfo dhsdkPayInfo) {
        if(lacksInstance(mHuaweioversea,DHSDKConst.REQ_PAY))
            return;
        // Like the Huawei init callback, results are posted to the UI thread.
        mHuaweioversea.pay(mActivity, dhsdkPayInfo, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
                if(mDhsdkCallback!=null){
                    final IDHSDKCallback callback = mDhsdkCallback;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDHSDKResult(requestCode, resultCode,resultInfo);
                        }
                    });
                }

            }
        });
    }

    /**
     * 注销
     * @param activity
     * @param dhsdkCallback
     */
    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // The stored channel decides which sign-out runs.
        int channelUtilsLoginType = ChannelUtils.getLoginType(mActivity);
        if(-2!=channelUtilsLoginType){
            singleLogout(channelUtilsLoginType);
        }else {
            // No channel is stored, so nothing is signed out; the type is set to -2 again and
            // login starts directly.
            ChannelUtils.setLoginType(mActivity,-2);
            login(mActivity,mDhsdkCallback);
        }
    }

    private void singleLogout(int loginType) {
        // One instance serves whichever channel is signed out; on success it starts a new login.
        LogoutCallback logoutCallback = new LogoutCallback();
        switch (loginType){
            case 2:
                if(lacksInstance(mFacebook,DHSDKConst.REQ_LOGIN_OUT))
                    break;
                mFacebook.logout(mActivity, logoutCallback);
                break;
            case 1:
                if(lacksInstance(mGoogle,DHSDKConst.REQ_LOGIN_OUT))
                    break;
                mGoogle.logout(mActivity, logoutCallback);
                break;
            case 5:
                if(lacksInstance(mNaver,DHSDKConst.REQ_LOGIN_OUT))
                    break;
                mNaver.logout(mActivity, logoutCallback);
                break;
            // Stored types with no sign-out path, such as 0, report a logout failure.
            default:
                if(mDhsdkCallback!=null)
                    mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT,DHSDKConst.RET_FAIL,"logout failed, pleas retry");
                break;
        }
    }

    /**
     * Returns true after reporting RET_FAIL under the caller's request code, so each caller stops.
     * Nothing is reported if no callback is held.
     */
    private boolean lacksInstance(Object object,int requestCode) {
        if(object==null){
            if(mDhsdkCallback!=null)
                mDhsdkCallback.onDHSDKResult(requestCode,DHSDKConst.RET_FAIL,"fail to init platform");
            return true;
        }
        return false;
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
        // Queued plugin messages are dropped and both state maps are cleared. After the callback
        // and activity are released, the channel forwarders stop delivering.
        pluginHandler.removeCallbacksAndMessages(null);
        loginPlugins.clear();
        payPlugins.clear();
        mDhsdkCallback = null;
        mActivity = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {

        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;

        // One shared callback only logs each channel's exit result.
        ExitCallback exitCallback = new ExitCallback();

        // Only channels that were initialized are asked to exit.
        if (mGoogle!=null)
            mGoogle.exit(mActivity,exitCallback);
        if (mFacebook!=null)
            mFacebook.exit(mActivity,exitCallback);
        if (mOneStore!=null)
            mOneStore.exit(mActivity,exitCallback);
        if (mMol!=null)
            mMol.exit(mActivity,exitCallback);
        if (mHuaweioversea!=null)
            mHuaweioversea.exit(mActivity,exitCallback);
        if (mNaver!=null)
            mNaver.exit(mActivity,exitCallback);

        // OK is reported after every exit call has been made, whatever the channels report to
        // ExitCallback.
        mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_EXIT,DHSDKConst.RET_OK,"exit game");
    }

    /**
     * Inner, non-static class; it only logs, so channel exit results never reach the game.
     */
    private class ExitCallback implements IDHSDKCallback {
        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {

            Log.d("onExitCallback: "+requestCode+","+resultCode+","+ resultInfo);
        }
    }

    /**
     * Inner class that reads the outer mActivity and mDhsdkCallback at the moment a result
     * arrives.
     */
    private class LogoutCallback implements IDHSDKCallback {
        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String resultInfo) {
            if(requestCode==DHSDKConst.REQ_LOGIN_OUT&&resultCode==DHSDKConst.RET_OK){
                //注销成功
                //清除渠道注销缓存类型
                ChannelUtils.setLoginType(mActivity,-2);
                // The SDK config is reset before the new login starts.
                DHPlatform.getInstance().getSDKCfg().reset();
                // With -2 now stored, login follows the configured list instead of the old
                // channel.
                login(mActivity,mDhsdkCallback);
            }else {
                if(mDhsdkCallback!=null)
                    mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT,DHSDKConst.RET_FAIL,"logout failed, pleas retry");
            }

        }
    }
}
