/*
 * Talks to the account server through DHHttpUtils. requestPortAddress has to succeed first: it
 * sets portAddress, whose login and pay URLs channelLogin and every order call use, picking the
 * set that the dh_eng flag selects. channelLogin stores the logged-in account, whose accountid
 * then goes into the parameters of every later request until reset clears it. Each answer is cut
 * down by dataOf to its "data" part and parsed with DHJsonUtils into the expected type. A missing
 * or unparsable part becomes CODE_FAILURE with the server's "msg" when there is one, and transport
 * errors reach the callback with the HTTP layer's errorNo and message.
 */
package com.dh.platform;

import android.app.Activity;
import android.os.Bundle;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.callback.LoginCallback;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.callback.PortAddressCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHPlatformPortAddress;
import com.dh.platform.messages.PlatformMessages;
import com.dh.platform.stats.ChannelUtils;
import com.google.gson.JsonObject;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the DH account server. The port addresses (login and pay URLs) come from dh_portAddressUrl;
 * every answer is JSON {"code":1,"data":{...}} or {"code":0,"msg":"..."}.
 */
public class DHSDKCfg {

    /**
     * Used only when the config has no dh_portAddressUrl.
     */
    private static final String PORT_ADDRESS_URL = "https://pay.sdk.example/wbsrv/portaddress.aspx";

    /**
     * Replaced as a whole, never changed in place, by requestPortAddress or restorePortAddress.
     */
    private DHPlatformPortAddress portAddress = new DHPlatformPortAddress();
    /**
     * The account of the last channel login, until reset.
     */
    private DHPlatformLoginResult loginResult = new DHPlatformLoginResult();

    private static Bundle conf(Activity activity) {
        return DHFramework.getInstance().getConf(activity).DATA;
    }

    /**
     * Selects which of the two URL sets, and which completeness check, the address object applies.
     */
    private static boolean isEng(Activity activity) {
        return conf(activity).getBoolean("dh_eng");
    }

    /**
     * Fetches the port addresses and saves them. When the fetch fails, the saved addresses are used if they
     * are complete; otherwise the callback hears CODE_FAILURE.
     */
    public void requestPortAddress(final Activity activity, final PortAddressCallback callback) {
        // A value in the config takes precedence over the built-in address.
        String url = conf(activity).getString("dh_portAddressUrl", PORT_ADDRESS_URL);
        DHHttpUtils.get(activity, url, null, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                DHPlatformPortAddress fetched = DHJsonUtils.fromJson(dataOf(body), DHPlatformPortAddress.class);
                // The fetched set must be complete for the current dh_eng setting; an incomplete
                // or unparsable answer is handled like a failed fetch.
                if (fetched != null && fetched.isInitByDHENG(isEng(activity))) {
                    Log.d(PlatformMessages.fetchSuccessMessage + ": " + fetched);
                    // Saved before it is used, so a later failed fetch can restore it.
                    fetched.savePortAddress(activity);
                    portAddress = fetched;
                    callback.onResult(PlatformMessages.CODE_SUCCESS, fetched);
                } else {
                    restorePortAddress(activity, callback);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                restorePortAddress(activity, callback);
            }
        });
    }

    private void restorePortAddress(Activity activity, PortAddressCallback callback) {
        // The stored copy faces the same dh_eng completeness check; if it is incomplete, the
        // callback gets CODE_FAILURE with null and portAddress keeps its previous value.
        DHPlatformPortAddress stored = DHPlatformPortAddress.getStoredAddr(activity);
        if (stored.isInitByDHENG(isEng(activity))) {
            Log.d(PlatformMessages.fetchFailRestoredMessage);
            portAddress = stored;
            callback.onResult(PlatformMessages.CODE_SUCCESS, stored);
        } else {
            Log.d(PlatformMessages.fetchFailMessage);
            callback.onResult(PlatformMessages.CODE_FAILURE, null);
        }
    }

    /**
     * Sends a channel's sign-in data to the login address; the answer must be a logged-in account.
     */
    public void channelLogin(Activity activity, int channelId, String ext, JsonObject channelData, final LoginCallback callback) {
        ConcurrentHashMap<String, String> params = params(activity, channelId, ext);
        // The sign-in data goes in as its JSON text under "data", next to the common parameters.
        params.put("data", channelData.toString());
        // Posts to the login URL of the current portAddress, so requestPortAddress must have
        // filled it in first.
        DHHttpUtils.post(activity, portAddress.getLoginurlByDHENG(isEng(activity)), params, new DHHttpCallBack<String>(activity) {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                DHPlatformLoginResult result = DHJsonUtils.fromJson(dataOf(body), DHPlatformLoginResult.class);
                // A parsed answer that is not logged in counts as a failure, and the previously
                // stored account stays.
                if (result != null && result.isLogin()) {
                    loginResult = result;
                    callback.onResult(result);
                } else {
                    // The server's "msg" is passed on when the answer has one; otherwise the
                    // caller gets loginNullMessage.
                    callback.onFailed(PlatformMessages.CODE_FAILURE, messageOf(body, PlatformMessages.loginNullMessage));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callback.onFailed(errorNo, strMsg);
            }
        });
    }

    /**
     * Checks a channel receipt (in the pay info's sdk_memo) against the order on the DH server.
     */
    public void channelPay(Activity activity, DHPlatformPayInfo payInfo, PayCallback callback) {
        // Uses the current channel's id and an empty ext; requestOrder and createOrder send the
        // very same request, and only requestChannelOrder lets the caller choose the channel id
        // and ext.
        order(activity, ChannelUtils.getChannelId(activity), "", payInfo, callback);
    }

    /**
     * Creates an order for the given pay channel.
     */
    public void requestChannelOrder(Activity activity, int channelId, String ext, DHPlatformPayInfo payInfo, PayCallback callback) {
        order(activity, channelId, ext, payInfo, callback);
    }

    public void requestOrder(Activity activity, DHPlatformPayInfo payInfo, PayCallback callback) {
        order(activity, ChannelUtils.getChannelId(activity), "", payInfo, callback);
    }

    /**
     * Creates the order for a purchase already made, with its receipt in the pay info's sdk_memo.
     */
    public void createOrder(Activity activity, DHPlatformPayInfo payInfo, PayCallback callback) {
        order(activity, ChannelUtils.getChannelId(activity), "", payInfo, callback);
    }

    /**
     * Forgets the logged-in account, as after a logout.
     */
    public void reset() {
        // Cleared in place, so the next params call takes accountid from the cleared object.
        loginResult.clear();
    }

    private void order(Activity activity, int channelId, String ext, DHPlatformPayInfo payInfo, final PayCallback callback) {
        ConcurrentHashMap<String, String> params = params(activity, channelId, ext);
        // The whole pay info, sdk_memo included, travels as one JSON string under "payinfo".
        params.put("payinfo", DHJsonUtils.toJson(payInfo));
        DHHttpUtils.post(activity, portAddress.getPayurlByDHENG(isEng(activity)), params, new DHHttpCallBack<String>(activity) {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                DHPlatformOrderResult result = DHJsonUtils.fromJson(dataOf(body), DHPlatformOrderResult.class);
                // Any data that parses counts as success; the order result is not inspected here.
                if (result != null) {
                    callback.onResult(result);
                } else {
                    // Without data, the failure carries the server's "msg" or payErrorMessage.
                    callback.onFailed(PlatformMessages.CODE_FAILURE, messageOf(body, PlatformMessages.payErrorMessage));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callback.onFailed(errorNo, strMsg);
            }
        });
    }

    private ConcurrentHashMap<String, String> params(Activity activity, int channelId, String ext) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        // Bundle.getInt gives 0 when dh_appId is missing or not an int, and "0" is then sent.
        params.put("appid", String.valueOf(conf(activity).getInt("dh_appId")));
        params.put("channelid", String.valueOf(channelId));
        // ConcurrentHashMap does not accept null values, so a null ext is sent as an empty string.
        params.put("ext", ext == null ? "" : ext);
        // The account of the last login, which ties each order to whoever is signed in.
        params.put("accountid", loginResult.accountid);
        return params;
    }

    /**
     * The "data" of an answer with code 1, else null.
     */
    private static String dataOf(String body) {
        // Example: {"code":1,"data":{"id":"7"}} gives the text {"id":"7"}, while
        // {"code":0,"msg":"x"} or an answer with no code gives null.
        try {
            JSONObject answer = new JSONObject(body);
            return answer.optInt("code") == 1 ? answer.optString("data", null) : null;
        } catch (JSONException e) {
            // Text that is not a JSON object is logged in full and treated as having no data.
            Log.e("bad answer: " + body);
            return null;
        }
    }

    private static String messageOf(String body, String fallback) {
        try {
            // Called only on failures; a body that is not JSON gives the fallback.
            return new JSONObject(body).optString("msg", fallback);
        } catch (JSONException e) {
            return fallback;
        }
    }
}
