/*
 * Dispatches ad requests to one of four channel singletons. init fetches each channel, initializes
 * all of them with the same activity and callback, then reports init success. playAd asks the ad
 * server which channel and content to use, parses the reply into play info, and routes it by
 * channel name; with no usable reply it falls back to the dh channel. The chosen channel is kept
 * in a shared static so that resume and pause are forwarded to it. init must run before playAd,
 * because the channel fields are only set there.
 */
package com.dh.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.DHSDKConst;
import com.dh.ad.channel.dh.DHAd2dh;
import com.dh.ad.channel.supersonic.DHAd2supersonic;
import com.dh.ad.channel.unityad.DHAd2unityad;
import com.dh.ad.channel.vungle.DHAd2vungle;
import com.dh.ad.config.AdConfig;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.ad.IDHAd;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DHAd implements IDHAd {

    private static final DHAd instance = new DHAd();

    /**
     * Channel that last received playAd. It is null before the first play and after exit, and the
     * resume and pause forwarding below is skipped while it is null.
     */
    private static AdPlugin activeAd;

    private static DHAd2supersonic supersonicAdChannel;
    private static DHAd2vungle vungleAdChannel;
    private static DHAd2unityad unityAdChannel;
    private static DHAd2dh dhAdChannel;

    /**
     * Default server address, used only when the config bundle has no dh_adServerUrl entry.
     */
    private final static String adServerUrl = "https://ad.sdk.example/wbsrv/adaction.aspx";
    private static final String emptyText = "";
    private DHAd() {}

    public static DHAd getInstance() {
        return instance;
    }

    @Override
    public String sdkVersion() {
        return emptyText;
    }

    @Override
    public float pluginVersion() {
        return 0.4F;
    }

    @Override
    public boolean isSubPlugin() {
        return true;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhCallback) {

        supersonicAdChannel = DHAd2supersonic.getInstance();
        vungleAdChannel = DHAd2vungle.getInstance();
        unityAdChannel = DHAd2unityad.getInstance();
        dhAdChannel = DHAd2dh.getInstance();

        supersonicAdChannel.init(activity, dhCallback);
        vungleAdChannel.init(activity, dhCallback);
        unityAdChannel.init(activity, dhCallback);
        dhAdChannel.init(activity, dhCallback);
        // Success is reported as soon as the four channel init calls return.
        dhCallback.onDHSDKResult(DHSDKConst.REQ_INIT, DHSDKConst.RET_OK, "ad start init");

    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhCallback) {
        // Exit only drops the active channel, so later lifecycle calls stop being forwarded; the
        // channels themselves are left as they are.
        activeAd = null;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (activeAd != null) {
            activeAd.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (activeAd != null) {
            activeAd.onPause(activity);
        }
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

    @Override
    public void playAd(final Activity activity, final String uid, final int adType, final IDHSDKCallback callback) {

        Bundle bundle = DHFramework.getInstance().getConf(activity).DATA;
        final int appId = bundle.getInt("dh_appId");
        // The channel id falls back to "0" when the config lacks the key.
        final String channelId = bundle.getString(AdConfig.ChannelConfig.channelKey, "0");
        // Query parameters sent to the server; for example, appId 100, channel "0", uid "u1" and
        // adType 1 give gameId=100, channel=0, uid=u1, isIncentive=1. uid must be non-null, since
        // ConcurrentHashMap rejects null values.
        ConcurrentHashMap<String, String> extParams = new ConcurrentHashMap<>(4);
        extParams.put("gameId", "" + appId);
        extParams.put("channel", "" + channelId);
        extParams.put("uid", uid);
        extParams.put("isIncentive", "" + adType);

        DHHttpUtils.get(activity, bundle.getString("dh_adServerUrl", adServerUrl), extParams, new DHHttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String)t);
            }
            public void handleResponse(String t) {
                super.onSuccess(t);
                Log.d(t);

                DHAdPlayInfo playInfo = null;
                // playInfo stays null on an empty body, on any code other than 1, or on a JSON
                // parse error, and routeToChannel then takes the fallback branch.
                if (!DHTextUtils.isEmpty(t)) {
                    try {
                        JSONObject jobj = new JSONObject(t);
                        int code = jobj.optInt("code");
                        if (code == 1) {
                            final String data = jobj.optString("data");
                            playInfo = DHJsonUtils.fromJson(data, DHAdPlayInfo.class);
                        }
                    } catch (JSONException e) {
                        new DHException(e).log();
                    }
                }

                routeToChannel(activity, adType, playInfo, callback);
            }

            public void routeToChannel(Activity activity, int adType, DHAdPlayInfo playInfo, IDHSDKCallback callback) {
                // The checks match substrings in a fixed order, so the first hit wins: a name
                // containing both "vungle" and "unityad" goes to vungle. Any other name goes to
                // the dh channel with the server's play info.
                if (playInfo != null) {
                    String adChannel = playInfo.adChannel;
                    if (adChannel.contains("vungle")) {
                        activeAd = vungleAdChannel;
                        vungleAdChannel.playAd(activity, playInfo, callback);
                    } else if (adChannel.contains("supersonic")) {
                        activeAd = supersonicAdChannel;
                        supersonicAdChannel.playAd(activity, playInfo, callback);
                    } else if (adChannel.contains("unityad")) {
                        activeAd = unityAdChannel;
                        unityAdChannel.playAd(activity, playInfo, callback);
                    } else {
                        activeAd = dhAdChannel;
                        dhAdChannel.playAd(activity, playInfo, callback);
                    }
                } else {
                    // Without server info, the dh channel gets fresh play info that carries only
                    // the requested ad type.
                    activeAd = dhAdChannel;
                    DHAdPlayInfo reqPlayInfo = new DHAdPlayInfo();
                    reqPlayInfo.adType = adType;
                    dhAdChannel.playAd(activity, reqPlayInfo, callback);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // An HTTP failure takes the same fallback as a missing or unusable reply.
                activeAd = dhAdChannel;
                DHAdPlayInfo reqPlayInfo = new DHAdPlayInfo();
                reqPlayInfo.adType = adType;
                dhAdChannel.playAd(activity, reqPlayInfo, callback);
            }
        }, 10);

    }
}
