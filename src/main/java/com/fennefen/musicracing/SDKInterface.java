/*
 * Bridges a Unity activity to the DH and UMGameAgent SDKs. It forwards lifecycle events, starts
 * ads, payments and login, and reports outcomes to Unity as messages to the "DllImportMgr" object.
 * The constructor always starts analytics but starts the DH SDK only when a network is available.
 * The mInitDHSDK flag then gates each DH lifecycle call. Login stores the returned guest id in
 * mAccountid, which Pay sends as the uid. The config and init callback are static, so they are set
 * up once per process.
 */
package com.fennefen.musicracing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dh.DHSDKConst;
import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.gamedatasdk.GDSDKHelper;
import com.dh.gamedatasdk.entities.Config;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKInterface {
    private Activity mActivity;
    private Context  mContext;
    /**
     * True only after InitDHSDK has run for this instance; without a network at construction it
     * stays false and DH lifecycle forwarding is skipped.
     */
    private boolean	 mInitDHSDK;
    /**
     * Stays null until a successful Login sets it from the "guestid" field.
     */
    private String   mAccountid;
    /**
     * Static so that InitDHSDK configures the data SDK only once per process, however many
     * instances are built.
     */
    private static Config mConfig = null;
    private static DHSDKCallback sdkCallback = null;

    /**
     * Init callback: on REQ_INIT success it sends "RET_OK" to Unity's DHSDKInit, and a failure is
     * only logged. Pay and Login subclass it anonymously for their own request codes.
     */
    public class DHSDKCallback implements IDHSDKCallback {
        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
            MyLog("SDKInit","requestCode:"+requestCode+" resultCode:"+resultCode+" resultData:"+resultData);
            switch (requestCode) {
                //初始化
                case DHSDKConst.REQ_INIT: {
                    //处理初始化之后的返回结果。
                    if (resultCode == DHSDKConst.RET_OK) {
                    	MyLog("SDKInit", "Successful");
                    	UnityPlayer.UnitySendMessage("DllImportMgr", "DHSDKInit", "RET_OK");
                    }  else {
                    	MyLog("SDKInit", "Falied");
                    }
                }
                break;
            }
        }
    }

    /**
     * Reports a usable connection only when an active network exists, is connected and is in the
     * CONNECTED state; a missing ConnectivityManager counts as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isConnected()) {
                return false;
            }
            if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }
    
	/**
	 * Analytics start first and unconditionally; the DH SDK starts only when online, leaving
	 * mInitDHSDK false otherwise.
	 */
	public SDKInterface(Activity activity){
        mActivity = activity;
        mContext = mActivity;

        InitUMSDK();

        mInitDHSDK=false;
        if(isNetworkAvailable(mActivity)) {
        	InitDHSDK();
        }
    }
    
    public void InitUMSDK(){
        UMGameAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(mContext,"YOUR_UMENG_APP_KEY","Umeng",MobclickAgent.EScenarioType.E_UM_GAME));
        
        UMGameAgent.init( mContext );
    }

    public void InitDHSDK() {
    	// The static mConfig guard makes the data SDK init run once per process, but device info
    	// and the deep link are still sent on every call.
    	if (mConfig == null) {
    		mConfig = new Config();
            mConfig.setAppId(1498172240);
            mConfig.setChannel("Google_001");
            
            GDSDKHelper.getInstance().init(mActivity, mConfig);
    	}
    	
    	GDSDKHelper.getInstance().sendDeviceDetailInfo(mActivity);
    	DHSDKHelper.getInstance().getAnalysis().sendDeepLink(mActivity);
    	
    	// The platform SDK is likewise initialised once, with a single static callback.
    	if (sdkCallback == null) {
    		sdkCallback = new DHSDKCallback();
            DHSDKHelper.getInstance().init(mActivity, sdkCallback);
    	}
    	
    	mInitDHSDK=true;
    }

    public void onStart(){
    	if(mInitDHSDK)
    		DHSDKHelper.getInstance().onStart(mActivity);   	
    }
    
    /**
     * DH forwarding depends on the flag, but analytics resume and pause always run.
     */
    public void onResume(){
    	if(mInitDHSDK)
    		DHSDKHelper.getInstance().onResume(mActivity);
        UMGameAgent.onResume( mContext );
    }

    public void onPause(){
    	if(mInitDHSDK)
    		DHSDKHelper.getInstance().onPause(mActivity);
        UMGameAgent.onPause(mContext);
    }

    public void onStop(){
    	if(mInitDHSDK)
    		DHSDKHelper.getInstance().onStop(mActivity);
    }

    public void onDestroy(){
    	if(mInitDHSDK)
    		DHSDKHelper.getInstance().onDestroy(mActivity);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mInitDHSDK)
            DHSDKHelper.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }
    
    //广告
    public void PlayAdv(final int index) {
        // The ad type is fixed at 1, and the device id from DidGet goes with the request.
        int adType = 1;

        DHSDKHelper.getInstance().getAd().playAd(mActivity, DidGet(), adType,
        	new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                    switch (requestCode){
                        //广告
                        case DHSDKConst.REQ_AD: {
                            if(resultCode == DHSDKConst.RET_OK) {
                                UnityPlayer.UnitySendMessage("DllImportMgr", "PlayAdvDone", String.valueOf(index));
                            } else if(resultCode == DHSDKConst.RET_FAIL && resultData.contains("ignore") ==false){
                                UnityPlayer.UnitySendMessage("DllImportMgr", "PlayAdvFailed", String.valueOf(index));
                            }
                        }
                        break;
                    }
                }
            }
        );
    }
    
    //DemoGraphics
    public void ProfileSignIn(String userid, String provider){
        // A null or empty provider falls back to the provider name "Deviceid".
        if(provider==null || provider.isEmpty()){
        	UMGameAgent.onProfileSignIn("Deviceid", userid );
        }else{
        	UMGameAgent.onProfileSignIn( provider, userid );	
        }
    }
    
    //关卡
    public void StartLevel(int indexChapter ){
        // Level names are "Stage" plus the index, so chapter 2 gives "Stage2"; start, finish and
        // fail must use the same index to be paired.
        UMGameAgent.startLevel( "Stage" + String.valueOf(indexChapter));
    }

    public void FinishLevel(int indexChapter ){
        UMGameAgent.finishLevel( "Stage" + String.valueOf(indexChapter));
    }

    public void FailLevel(int indexChapter ){
        UMGameAgent.failLevel( "Stage" + String.valueOf(indexChapter));
    }

    public void BuyCar(int cid,int coins){
        // The id serves both as the item name suffix and as the amount argument; BuyLevel does the
        // same with "Song".
        UMGameAgent.buy("Car" + String.valueOf(cid), cid, coins);
    }

    public void BuyLevel(int levelid,int diamond){
        UMGameAgent.buy("Song" + String.valueOf(levelid), levelid, diamond);
    }

    public void BuyCoin(int money,int coin){
        // Forwards money and coin amounts with a fixed source value of 1.
        UMGameAgent.pay(money,coin,1);
    }

    /**
     * Empty body, so every MyLog call produces no output.
     */
    public void MyLog(String tag, String log) {
    }
    
	//GetGuest
	public String DidGet() {
		// The guest identifier is the device MD5 that DHDeviceUtils computes for this activity.
		return DHDeviceUtils.getDeviceMD5(mActivity);
    }

    //pay
    public void Pay(final String roleId, final int payPass) {
    	 //支付信息的map，仅供参考
        HashMap<String, String> payInfoMap = new HashMap<String, String>(10);
        
        // The product id is the prefix plus the tier, so tier 3 gives
        // "com.fennefen.musicracing.coin3".
        String proId = "com.fennefen.musicracing.coin" + String.valueOf(payPass);
        
        int price = 0;
        // Maps tiers 1 to 6 to fixed prices, so tier 3 gives 499; any other tier leaves price at
        // 0.
        switch (payPass)
        {
	        case 1:
	        	price = 99;
	        	break;
	        case 2:
	        	price = 299;
	        	break;
	        case 3:
	        	price = 499;
	        	break;
	        case 4:
	        	price = 999;
	        	break;
	        case 5:
	        	price = 2999;
	        	break;
	        case 6:
	        	price = 6999;
	        	break;
        };
        
        // mAccountid is set only by a successful Login, so it is null if Pay runs first.
        payInfoMap.put("uid", mAccountid);  //用户ID
        payInfoMap.put("roleId", roleId); //角色ID
        payInfoMap.put("proId", proId);  //商品id
        payInfoMap.put("proNum","1");  //商品个数
        payInfoMap.put("price", String.valueOf(price)); //金额
		
        String payInfo = DHJsonUtils.toJson(payInfoMap);
        // On success Unity's Pay receives the tier number. Every other result code, for a REQ_PAY
        // request, sends PayFailed.
        DHSDKHelper.getInstance().getPlatform().pay(mActivity, payInfo, new DHSDKCallback() {
			@Override
			public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
				MyLog("PayCallBack","requestCode:"+requestCode+" resultCode:"+resultCode+" resultData:"+resultData);
				
			    switch (requestCode) {
			        case DHSDKConst.REQ_PAY: {
			            if (resultCode == DHSDKConst.RET_OK) {
			                // 支付成功
			            	MyLog("PayCallBack", "Successful");
			            	UnityPlayer.UnitySendMessage("DllImportMgr", "Pay", String.valueOf(payPass));
			            } else{
			            	// 支付失败。
			            	MyLog("PayCallBack", "Falied");
			            	UnityPlayer.UnitySendMessage("DllImportMgr", "PayFailed", "RET_FAIL");
			            }
			        }
			        break;
			    }
			}
		});
    }

    public void Login(){
        // With no connection Unity receives a failed login.
        if (!DHDeviceUtils.isNetConnected(mActivity) ) {
            MyLog("Login","Login Failed isNetConnected == false ");
            UnityPlayer.UnitySendMessage("DllImportMgr", "LoginFail", "RET_FAIL");
        }else{
            DHSDKHelper.getInstance().getPlatform().login(mActivity,new DHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode,String resultData) {
                    // 登录后去 获取玩家的信息
                    MyLog("Login", "onDHSDKResult:"+requestCode);
                    switch (requestCode) {
                        //登陆
                        case DHSDKConst.REQ_LOGIN:{
                            MyLog("Login", "resultCode:"+resultCode);
                            if (resultCode == DHSDKConst.RET_OK) {
                                try {
                                    //处理登陆之后的信息。
                                    JSONObject jObj = new JSONObject(resultData);
                                    // optString returns an empty string when "guestid" is absent,
                                    // so DidSet can receive an empty id.
                                    mAccountid = jObj.optString("guestid");
									UnityPlayer.UnitySendMessage("DllImportMgr", "DidSet", mAccountid);
                                } catch (JSONException e) {
                                    // A JSON parse failure is only printed, and the Login "RET_OK"
                                    // message is still sent afterwards.
                                    e.printStackTrace();
                                }
                                UnityPlayer.UnitySendMessage("DllImportMgr", "Login", "RET_OK");
                            } else{
                                // Any non-OK result code for the login request reports LoginFail.
                                UnityPlayer.UnitySendMessage("DllImportMgr", "LoginFail", "RET_FAIL");
                            }
                            break;
                        }
                    }   
                }
            });
        }
    }
}
