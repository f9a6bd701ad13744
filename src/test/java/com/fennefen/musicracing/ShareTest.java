/*
 * Checks Facebook sharing through the SDK's share plugin. Each share opens the share dialog, and
 * HostSystem.answer feeds the dialog's result back through the host activity. The plugin then
 * reports to the recorder with request code 6: result code 0 with the post id on success, and 1
 * with a reason on cancel or error. The mixed-media test also reads the intent that opened the
 * share screen, to check which media it was given.
 */
package com.fennefen.musicracing;

import static com.fennefen.musicracing.example.HostSystem.answer;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dh.DHSDKHelper;
import com.dh.plugin.base.share.IDHShare;
import com.facebook.share.widget.ShareDialog;
import com.fennefen.musicracing.example.UnityHostActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Share through Facebook: the dialog's result comes back through the host's onActivityResult. */
public class ShareTest extends SdkTestBase {

    @Test
    public void aSharedLinkReportsThePostFromTheActivityResult() {
        UnityHostActivity host = startHost();
        // All four link fields are filled; one post id in the answer must give exactly one success
        // result.
        HashMap<String, String> link = new HashMap<>();
        link.put("contentURL", "https://example.com/musicracing");
        link.put("contentTitle", "Music Racing");
        link.put("imageURL", "https://example.com/cover.png");
        link.put("contentDescription", "Race to the beat");
        DHSDKHelper.getInstance().getShare().shareLinks(host, link, recorder());
        answer(host, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post-1"));
        assertEquals(Arrays.asList("6,0,share success, postId:post-1"), heard);
    }

    @Test
    public void cancelAndErrorFailAndMixedMediaReachTheShareScreenWithoutUnknownKeys() {
        UnityHostActivity host = startHost();
        IDHShare share = DHSDKHelper.getInstance().getShare();
        HashMap<String, Object> photo = new HashMap<>();
        photo.put("imageURI", "content://media/external/images/media/7");
        share.sharePhoto(host, photo, recorder());
        // A cancelled dialog reports "user canceled" with result code 1.
        answer(host, Activity.RESULT_CANCELED, null);

        HashMap<String, String> video = new HashMap<>();
        video.put("videoURI", "file:///sdcard/replay.mp4");
        share.shareVideo(host, video, recorder());
        // An error extra counts as a failure even under RESULT_OK, and its text comes back inside
        // a FacebookException.
        answer(host, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_ERROR, "upload failed"));

        // IdentityHashMap keeps two distinct "imageURI" keys, so both photos travel in one map
        // where a HashMap would keep only one.
        IdentityHashMap<String, String> media = new IdentityHashMap<>();
        media.put(new String("imageURI"), "content://media/external/images/media/7");
        media.put(new String("imageURI"), "content://media/external/images/media/8");
        media.put("videoURI", "file:///sdcard/replay.mp4");
        media.put("audioURI", "file:///sdcard/theme.mp3");
        List<String> expected = new ArrayList<>();
        // The expected list follows the map's own iteration order, drops the audio entry, and tags
        // videos "video:" and everything else "photo:".
        for (Map.Entry<String, String> entry : media.entrySet()) {
            if (!entry.getKey().equals("audioURI")) {
                expected.add((entry.getKey().equals("videoURI") ? "video:" : "photo:") + entry.getValue());
            }
        }
        share.shareMultiMedia(host, media, recorder());
        // answer returns the intent that opened the share screen, which carries the content type
        // and the media list.
        Intent screen = answer(host, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post-3"));
        assertEquals("media", screen.getStringExtra(ShareDialog.EXTRA_CONTENT_TYPE));
        assertEquals(expected, screen.getStringArrayListExtra(ShareDialog.EXTRA_MEDIA));

        // The three results arrive in call order: cancel, error, success.
        assertEquals(Arrays.asList("6,1,user canceled", "6,1,com.facebook.FacebookException: upload failed",
                "6,0,share success, postId:post-3"), heard);
    }
}
