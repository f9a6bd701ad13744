/*
 * Adapts the share interface to the Facebook channel: each share call logs its map, takes named
 * fields from it and hands them to the single DHShare2facebook instance, which builds the content
 * and reports through the callback. init must run first, because it forwards to the channel's
 * init, which starts the Facebook SDK. The host must also forward onActivityResult so that the
 * dialog's result reaches the callback.
 */
package com.dh.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.share.IDHShare;
import com.dh.share.channel.facebook.DHShare2facebook;

import java.util.HashMap;
import java.util.IdentityHashMap;

// to share to 特定渠道, e.g. facebook
public class DHShare implements IDHShare {
    /**
     * The public static field and getInstance give the same eagerly created object.
     */
    public static DHShare mDHShare =  new DHShare();
    private Activity mActivity;
    /**
     * Shared singleton, so every DHShare call works on the same channel state.
     */
    DHShare2facebook facebookShare = DHShare2facebook.getInstance();

    public static DHShare getInstance() {
        return mDHShare;
    }
    @Override
    public String sdkVersion() {
        return "0";
    }

    @Override
    public float pluginVersion() {
        return 0.2f;//版本要一至 ： 如 v0.2 表示 0.2的
    }

    @Override
    public boolean isSubPlugin() {
        return true;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        mActivity = activity;
        // The channel reports the init result to this callback; DHShare itself sends none.
        facebookShare.init(activity, callback);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {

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
        // Facebook's CallbackManager gets the share dialog result only through this call, so
        // without it the share callback is never answered.
        facebookShare.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void shareLinks(Activity activity, HashMap<String,String> goodContent, IDHSDKCallback callback) {
        // Logs the whole map, including every URL and text passed in.
        Log.d(goodContent.toString());
        // Keys are case-sensitive, and an absent key yields null, which is handed on unchanged.
        String contentUrl = goodContent.get("contentURL");
        String contentTitle = goodContent.get("contentTitle");
        String imageUrl = goodContent.get("imageURL");
        String contentDescription = goodContent.get("contentDescription");
        facebookShare.shareLinks(activity, contentUrl, contentTitle, imageUrl, contentDescription, callback);
    }

    @Override
    public void sharePhoto(Activity activity, HashMap<String, Object> goodContent, IDHSDKCallback callback) {
        Log.d(goodContent.toString());
        String imageURI = (String)goodContent.get("imageURI");
        Bitmap bitmap = (Bitmap) goodContent.get("bitmap");
       // A non-empty imageURI wins over bitmap. With neither, nothing is shared and the callback
       // hears a failure.
       if (!TextUtils.isEmpty(imageURI)){
        Uri photoUri = Uri.parse(imageURI);
        facebookShare.sharePhoto(activity, photoUri, callback);}
       else if(bitmap != null){
           facebookShare.sharePhoto(activity, bitmap, callback);
       } else {
           callback.onDHSDKResult(DHSDKConst.REQ_SHARE, DHSDKConst.RET_FAIL, "no imageURI or bitmap to share");
       }
    }

    @Override
    public void shareVideo(Activity activity, HashMap<String, String> goodContent, IDHSDKCallback callback) {
        Log.d(goodContent.toString());
        // Reads only "videoURI" and parses that string into a Uri for the channel.
        facebookShare.shareVideo(activity, Uri.parse(goodContent.get("videoURI")), callback);
    }

    @Override
    public void shareMultiMedia(Activity activity, IdentityHashMap<String, String> goodContent, IDHSDKCallback callback) {
        Log.d(goodContent.toString());
        // The map goes through untouched; the channel picks out its "videoURI" and "imageURI"
        // entries.
        facebookShare.shareMultiMedia(activity, goodContent, callback);
    }
}
