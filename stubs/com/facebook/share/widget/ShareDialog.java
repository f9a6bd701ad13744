/* Stand-in for the Facebook SDK's ShareDialog. There is no Facebook share screen: show() starts a
   stand-in screen for a result with extras describing the content (keys below); the host hands back
   the outcome, which reaches the callback through CallbackManager.onActivityResult. Every content
   type can be shown, mixed media included. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 7102;
    public static final String ACTION_SHARE = "standin.facebook.SHARE";
    /** Content extras on the share intent. Type is "link", "photo", "video" or "media". */
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    public static final String EXTRA_CONTENT_URL = "contentUrl";
    public static final String EXTRA_CONTENT_TITLE = "contentTitle";
    public static final String EXTRA_IMAGE_URL = "imageUrl";
    public static final String EXTRA_CONTENT_DESCRIPTION = "contentDescription";
    /** String list: each photo's URL, or "bitmap:WIDTHxHEIGHT". */
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_VIDEO_URL = "videoUrl";
    /** String list, in the order added: "photo:URL" or "video:URL" for each medium. */
    public static final String EXTRA_MEDIA = "media";
    /** Result extras: RESULT_OK with postId is a success; an error extra is a failure. */
    public static final String EXTRA_POST_ID = "postId";
    public static final String EXTRA_ERROR = "error";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The real check depends on the content type and on what the installed Facebook app can
     * handle.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerHandler(SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra(EXTRA_CONTENT_TYPE, "link");
            intent.putExtra(EXTRA_CONTENT_URL, str(link.getContentUrl()));
            intent.putExtra(EXTRA_CONTENT_TITLE, link.getContentTitle());
            intent.putExtra(EXTRA_IMAGE_URL, str(link.getImageUrl()));
            intent.putExtra(EXTRA_CONTENT_DESCRIPTION, link.getContentDescription());
        } else if (content instanceof SharePhotoContent) {
            ArrayList<String> photos = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                Bitmap b = photo.getBitmap();
                photos.add(b != null ? "bitmap:" + b.getWidth() + "x" + b.getHeight()
                        : str(photo.getImageUrl()));
            }
            intent.putExtra(EXTRA_CONTENT_TYPE, "photo");
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
        } else if (content instanceof ShareVideoContent) {
            ShareVideoContent video = (ShareVideoContent) content;
            intent.putExtra(EXTRA_CONTENT_TYPE, "video");
            intent.putExtra(EXTRA_VIDEO_URL, video.getVideo() == null ? null : str(video.getVideo().getLocalUrl()));
        } else {
            ArrayList<String> media = new ArrayList<>();
            for (ShareMedia medium : ((ShareMediaContent) content).getMedia()) {
                media.add(medium instanceof ShareVideo ? "video:" + str(((ShareVideo) medium).getLocalUrl())
                        : "photo:" + str(((SharePhoto) medium).getImageUrl()));
            }
            intent.putExtra(EXTRA_CONTENT_TYPE, "media");
            intent.putStringArrayListExtra(EXTRA_MEDIA, media);
        }
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    private static String str(Object o) {
        return o == null ? null : o.toString();
    }
}
