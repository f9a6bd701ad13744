/*
 * The in-house ad channel, kept as a singleton. init and each playAd store the activity and
 * callback. playAd opens DHAdWeb for push-type play info that has a URL, and otherwise reports not
 * ready at once through Fallback. callback lets DHAdWeb report later through the callback stored
 * by the latest playAd. The lifecycle hooks do nothing.
 */
package com.dh.ad.channel.dh;

import android.app.Activity;
import android.content.Intent;

import com.dh.DHSDKConst;
import com.dh.ad.AdPlugin;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.ad.util.Fallback;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHTextUtils;

public class DHAd2dh implements AdPlugin {

    /**
     * One shared instance, which DHAdWeb reaches through getInstance to report results.
     */
    private static DHAd2dh instance = new DHAd2dh();
    private IDHSDKCallback dhCallback;
    private Activity activity;

    private DHAdPlayInfo playInfo;

    private DHAd2dh() {}

    public static DHAd2dh getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhCallback) {
        this.activity = activity;
        this.dhCallback = dhCallback;
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhCallback) {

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

    @Override
    public String sdkVersion() {
        return "0.1";
    }

    @Override
    public void playAd(Activity activity, DHAdPlayInfo playInfo, IDHSDKCallback dhCallback) {

        // These fields are overwritten on every call, so a later result goes to the most recent
        // caller's callback.
        this.activity    = activity;
        this.dhCallback  = dhCallback;
        this.playInfo   = playInfo;

        // 本sdk只兼容push方式
        if (this.playInfo.isPush() && !DHTextUtils.isEmpty(this.playInfo.adUrl)) {
            Intent intent = new Intent(this.activity, DHAdWeb.class);
            // DHAdWeb reads the URL back under this same key.
            intent.putExtra(DHAdWeb.IntentKeyUrl, this.playInfo.adUrl);
            this.activity.startActivity(intent);
        } else {
            // A non-push ad or an empty URL is reported at once as RET_FAIL under REQ_AD.
            Fallback.notifyNotReady(this.activity, this.playInfo, dhCallback);
        }

    }


    /**
     * Reports under REQ_AD. It does nothing if no callback has been stored yet.
     */
    public void callback(int code, String info) {

        if (dhCallback != null) {
            dhCallback.onDHSDKResult(DHSDKConst.REQ_AD, code, info);
        }

    }

}
