/*
 * Adapts Naver OAuth login to the IDHPlatformUnion interface as one shared instance. initLogin
 * reads the client id and secret from the framework config and initializes the static OAuthLogin
 * object, which login needs first. login then branches on the stored token state: it opens the
 * Naver login screen, refreshes the token in the background, fails on NEED_INIT, or uses the
 * tokens already held. Each success path ends in doLogin, which sends the tokens plus the device
 * hash and IP to the platform's channelLogin and returns the serialized login result. The activity
 * and callback fields are shared by the handler, the tasks and the callbacks, and each public call
 * overwrites them.
 */
package com.dh.platform.channel.naver;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.LoginCallback;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.stats.ChannelUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthLoginState;

public class DHPlatform2naver implements IDHPlatformUnion {
	/**
	 * Created eagerly; mOAuthLoginInstance is static and stays null until initLogin runs, which
	 * login, doLogin and the tasks rely on.
	 */
	private static DHPlatform2naver mDHPlatform2naver = new DHPlatform2naver();
	private static OAuthLogin mOAuthLoginInstance;

	private Activity mActivity;
	private IDHSDKCallback mDhsdkCallback;
	private DHPlatform2naver() {
	}

	// Result of the Naver OAuth login activity
	private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
		@Override
		public void run(boolean success) {
			// When the login activity succeeds, the library already holds the new tokens, so
			// doLogin can read them straight away.
			if (success) {
				doLogin();
			} else {
				// A failed or cancelled Naver login is logged and reported as a failed login.
				String errorCode = mOAuthLoginInstance.getLastErrorCode(
						mActivity).getCode();
				String errorDesc = mOAuthLoginInstance
						.getLastErrorDesc(mActivity);
				Log.d("errorCode:" + errorCode
						+ ", errorDesc:" + errorDesc);
				mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "errorCode:" + errorCode + ", errorDesc:" + errorDesc);
			}

		}
	};

	public static DHPlatform2naver getInstance() {
		return mDHPlatform2naver;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {

	}

    /**
     * Must run before login, because login calls mOAuthLoginInstance without a null check.
     */
    public void initLogin(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;

        Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;

        String oauthClientId = bundle.getString("NAVER_OAUTH_CLIENT_ID");
        String oauthClientSecret = bundle.getString("NAVER_OAUTH_CLIENT_SECRET");
        // The client name shown by Naver is the app's own name, taken from ChannelUtils, not from
        // config.
        String oauthClientName = ChannelUtils.getAppName(mActivity);

        mOAuthLoginInstance = OAuthLogin.getInstance();

        mOAuthLoginInstance.init(mActivity, oauthClientId, oauthClientSecret, oauthClientName);
    }

	@Override
	public void login(Activity activity, IDHSDKCallback dhsdkCallback) {

		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

		// The state is checked in a fixed order: NEED_LOGIN, then NEED_REFRESH_TOKEN, then
		// NEED_INIT, and any other state is treated as holding usable tokens and goes straight to
		// doLogin.
		if (mOAuthLoginInstance.getState(mActivity).equals(OAuthLoginState.NEED_LOGIN))
        {
			mOAuthLoginInstance.startOauthLoginActivity(mActivity, mOAuthLoginHandler);
		}
        else if (mOAuthLoginInstance.getState(mActivity).equals(OAuthLoginState.NEED_REFRESH_TOKEN))
		{
			// The refresh runs on a background thread, and its onPostExecute calls doLogin
			// whatever the refresh returned.
			new RefreshTokenTask().execute();
		}
        else if (mOAuthLoginInstance.getState(mActivity).equals(OAuthLoginState.NEED_INIT))
		{
			// NEED_INIT fails right away without asking the server.
			dhsdkCallback.onDHSDKResult(
					DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "NEED INIT");
			return;
		}
		else
		{
			doLogin();
		}
	}

	private void doLogin()
	{
		String accessToken = mOAuthLoginInstance.getAccessToken(mActivity);
		String refreshToken = mOAuthLoginInstance.getRefreshToken(mActivity); // 재발행
		long expiresAt = mOAuthLoginInstance.getExpiresAt(mActivity); // 만료일시
		String tokenType = mOAuthLoginInstance.getTokenType(mActivity); // 토큰 유형

		Log.d("expiresAt:" + expiresAt + "\n"
				+ "tokenType:" + tokenType + "\n" + "mOAuthState:"
				+ mOAuthLoginInstance.getState(mActivity).toString());

		JsonObject jsonObject = new JsonObject();
		// 必选参数
		jsonObject.addProperty("access_token", accessToken);
		jsonObject.addProperty("refresh_token", refreshToken);
		jsonObject.addProperty("token_type", tokenType);
		// The "expires_in" key carries the value from getExpiresAt, not a duration worked out
		// here.
		jsonObject.addProperty("expires_in", expiresAt);
		// 第3方参数
		jsonObject.addProperty("imei", DHDeviceUtils.getDeviceMD5(mActivity));
		jsonObject.addProperty("ip", DHDeviceUtils.getLocalHostIp());

        Bundle config = DHFramework.getInstance().getConf(mActivity).DATA;
        // Bundle.getInt gives 0 when NAVER_CHANNEL_ID is missing from the config, and that 0 is
        // then sent as the channel id.
        int channelId = config.getInt("NAVER_CHANNEL_ID");

        DHPlatform.getInstance().getSDKCfg().channelLogin(mActivity, channelId, "", jsonObject, new LoginCallback()
        {
			public void onResult(DHPlatformLoginResult dhsdkResult)
            {
				Gson gson =new Gson();
				try {
					// The login result is serialized to JSON with Gson, and login type 5 is
					// recorded before success is reported.
					String result = gson.toJson(dhsdkResult);
                    ChannelUtils.setLoginType(mActivity, 5);
					mDhsdkCallback.onDHSDKResult(
							DHSDKConst.REQ_LOGIN, DHSDKConst.RET_OK, result);

				} catch (Exception e) {
					// An exception from serializing or from recording the login type turns the
					// login into a failure whose message begins with "login exception:".
					Log.d(e.getLocalizedMessage());
					mDhsdkCallback.onDHSDKResult(
							DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, "login exception:"+ e.getLocalizedMessage());
				}
			}

			public void onFailed(int errorNo, String strMsg)
            {
				mDhsdkCallback.onDHSDKResult(
						DHSDKConst.REQ_LOGIN, DHSDKConst.RET_FAIL, strMsg);
			}
		});
	}

	private class RefreshTokenTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// The refresh result string is not checked; onPostExecute goes on to doLogin with
			// whatever tokens are stored.
			return mOAuthLoginInstance.refreshAccessToken(mActivity);
		}

		@Override
		protected void onPostExecute(String res) {
			doLogin();
		}
	}

	private class RequestApiTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {
			String url = "https://openapi.naver.com/v1/nid/getUserProfile.xml";
			String accessToken = mOAuthLoginInstance.getAccessToken(mActivity);
			// Fetches the profile XML with the current access token, and onPostExecute only logs
			// the response.
			return mOAuthLoginInstance.requestApi(mActivity, accessToken, url);
		}

		protected void onPostExecute(String content) {
			Log.d("request:"+content);
		}

	}

	@Override
	public void pay(Activity activity,final DHPlatformPayInfo dhsdkPayInfo,
					final IDHSDKCallback dhsdkCallback) {

		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

		DHPlatform.getInstance().getSDKCfg().requestOrder(activity, dhsdkPayInfo, new PayCallback() {

			@Override
			public void onResult(DHPlatformOrderResult orderResult) {



			}

			@Override
			public void onFailed(int errorNo, String strMsg) {
				// A failed order request is reported as a payment failure with the server's
				// message.
				mDhsdkCallback.onDHSDKResult(
						DHSDKConst.REQ_PAY, DHSDKConst.RET_FAIL, strMsg);
			}
		});

	}

	@Override
	public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

        // A null instance means initLogin never ran, so logout reports failure; either result is
        // sent only when a callback was given.
        if (mOAuthLoginInstance != null ) {
            mOAuthLoginInstance.logout(mActivity);
            if(dhsdkCallback != null) {
                dhsdkCallback.onDHSDKResult(
                        DHSDKConst.REQ_LOGIN_OUT, DHSDKConst.RET_OK, "loginout success");
            }
        }else{
            if(dhsdkCallback != null) {

                dhsdkCallback.onDHSDKResult(
                        DHSDKConst.REQ_LOGIN_OUT, DHSDKConst.RET_FAIL, "loginout fail");
            }
        }
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

		// Exit always reports success at once; unlike logout, the callback here is used without a
		// null check.
		dhsdkCallback.onDHSDKResult(
				DHSDKConst.REQ_EXIT, DHSDKConst.RET_OK, "exit game");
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
		// Only the activity and callback are cleared; the static OAuthLogin instance stays, so a
		// later login works again once it is given a new activity.
		mActivity = null;
		mDhsdkCallback = null;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

}
