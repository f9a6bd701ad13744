/*
 * Defines the share sub-plugin: four share calls, each taking an Activity, a map of content fields
 * and a result callback.
 */
package com.dh.plugin.base.share;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPluginSub;
import com.dh.plugin.base.IDHPluginUI;

import java.util.HashMap;
import java.util.IdentityHashMap;

public interface IDHShare extends IDHPluginSub,IDHPluginUI {
     void sharePhoto(Activity activity, HashMap<String, Object> data, IDHSDKCallback callback);
     void shareLinks(Activity activity, HashMap<String, String> data, IDHSDKCallback callback);
     void shareVideo(Activity activity, HashMap<String, String> data, IDHSDKCallback callback);
     /**
      * IdentityHashMap compares keys by reference, so distinct String keys with equal text, such
      * as two "imageURI" entries, can all be held.
      */
     void shareMultiMedia(Activity activity, IdentityHashMap<String,String> data, IDHSDKCallback callback);
}
