/* Stand-in for the Facebook SDK's SharePhoto: a photo given by URL or as a bitmap. */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto extends ShareMedia {
    private final Uri imageUrl;
    private final Bitmap bitmap;

    private SharePhoto(Builder b) {
        imageUrl = b.imageUrl;
        bitmap = b.bitmap;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The real builder also takes a caption and a user-generated flag.
     */
    public static class Builder {
        private Uri imageUrl;
        private Bitmap bitmap;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
