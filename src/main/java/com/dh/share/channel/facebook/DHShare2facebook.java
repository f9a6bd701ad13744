/*
 * Facebook share channel kept as one eager singleton. Each share method stores the Activity and
 * callback in fields, builds the matching share content and passes it to shareDialogShow. That
 * method opens a ShareDialog and turns Facebook's success, cancel or error into onDHSDKResult with
 * REQ_SHARE. init must run before any share to start the Facebook SDK, and onActivityResult must
 * be forwarded so the shared CallbackManager can deliver results.
 */
package com.dh.share.channel.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;
import com.dh.share.ShareChannel;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class DHShare2facebook implements ShareChannel {
    private static DHShare2facebook mDHShare2facebook = new DHShare2facebook();
    /**
     * One CallbackManager for the instance's lifetime; every dialog registers on it, and
     * onActivityResult feeds it.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Each share call overwrites this, and the dialog listener reads it when Facebook answers, so
     * the result goes to whichever callback the latest call stored.
     */
    private IDHSDKCallback mDhsdkCallback;
    private Activity mActivity;

    private DHShare2facebook() {};
    public static DHShare2facebook getInstance() {
        return mDHShare2facebook;
    }

    public void shareLinks(Activity activity, String contentUrl, String contentTitle, String imageUrl, String contentDescription, IDHSDKCallback callback){
        mActivity = activity;
        mDhsdkCallback=callback;
        // Both URL strings go through Uri.parse, while title and description are set as given.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentUrl))
                .setContentTitle(contentTitle)
                .setImageUrl(Uri.parse(imageUrl))
                .setContentDescription(contentDescription)
                .build();
        shareDialogShow(ShareLinkContent.class, content);
    }

    public void sharePhoto(Activity activity, Uri imageUri, IDHSDKCallback callback){
        mActivity = activity;
        mDhsdkCallback=callback;
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(imageUri).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        shareDialogShow(SharePhotoContent.class, content);
    }

    public void sharePhoto(Activity activity, Bitmap image, IDHSDKCallback callback){
        mActivity = activity;
        mDhsdkCallback=callback;
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        shareDialogShow(SharePhotoContent.class, content);
    }

    public void shareVideo(Activity activity, Uri videoUri, IDHSDKCallback callback){
        mActivity = activity;
        mDhsdkCallback=callback;
        // setLocalUrl takes the Uri as a video stored on the device.
        ShareVideo video = new ShareVideo.Builder().setLocalUrl(videoUri).build();
        ShareVideoContent content = new ShareVideoContent.Builder().setVideo(video).build();
        shareDialogShow(ShareVideoContent.class, content);
    }

    public void shareMultiMedia(Activity activity, IdentityHashMap<String,String> maps, IDHSDKCallback callback){
        mActivity = activity;
        mDhsdkCallback=callback;
        ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
        Uri uri;
        // Entries come in the map's own iteration order, which for an IdentityHashMap is not
        // insertion order, and media are added in that order.
        Iterator<Map.Entry<String,String>> iter = maps.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String,String> entry = iter.next();
            String key = entry.getKey();
            String value = entry.getValue();
            Log.d(key.toString());
            uri = Uri.parse(value.toString());
            // Example: "imageURI"→a.jpg, "imageURI"→b.jpg and "title"→x add two photos and only
            // log "title is undefined ". Each value is parsed as a Uri before its key is checked.
            if(key.toString().equals("videoURI")){
                ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(uri).build();
                builder.addMedium(shareVideo);
            }else if(key.toString().equals("imageURI")){
                SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(uri).build();
                builder.addMedium(sharePhoto);
            }else{
                Log.d(key.toString()+" is undefined ");
            }
        }
        // With no recognised entries the builder still builds, and the empty content is passed on.
        ShareMediaContent content = builder.build();
        shareDialogShow(ShareMediaContent.class, content);
    }

    private void shareDialogShow(Class<? extends ShareContent> cls, ShareContent content){
        // If the dialog cannot present this content type, the failure goes straight to the
        // callback and no dialog opens.
        if (ShareDialog.canShow(cls)) {
            // A new dialog for each share, tied to the Activity the calling share method stored.
            ShareDialog shareDialog = new ShareDialog(mActivity);
            // Each new dialog adds its own listener on the shared CallbackManager.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d("onSuccess, postId:" + result.getPostId());
                    mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_SHARE, DHSDKConst.RET_OK, "share success, postId:"+result.getPostId());
                }
                @Override
                public void onCancel() {
                    Log.d("onCancel");
                    // Cancel is reported as RET_FAIL with "user canceled", not as a separate code.
                    mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_SHARE, DHSDKConst.RET_FAIL, "user canceled");
                }
                @Override
                public void onError(FacebookException error) {
                    Log.d("onError:"+error);
                    mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_SHARE, DHSDKConst.RET_FAIL, error.toString());
                }
            });
            shareDialog.show(content);
        } else {
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_SHARE, DHSDKConst.RET_FAIL,
                    "Facebook app not install or not open");
            Log.d(cls.getName()+": Facebook app not install or not open");
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the result Intent to the CallbackManager, which fires the listener registered in
        // shareDialogShow.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        mActivity = activity;
        mDhsdkCallback = callback;
        // Starts the Facebook SDK with the application context, then reports RET_OK at once.
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        callback.onDHSDKResult(DHSDKConst.REQ_INIT, DHSDKConst.RET_OK, "operation ok");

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
        // Drops the Activity and callback references so the singleton does not keep a destroyed
        // Activity alive.
        mActivity = null;
        mDhsdkCallback = null;
    }
}
