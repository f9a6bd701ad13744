/*
 * Tests the permission request that init makes when the basic permissions are missing, and the
 * splash screen's timed hand-off to the game activity. initWithoutPermissions starts init on an
 * activity without granting anything; requested reads which permissions were asked for;
 * answerPermissions grants or denies them; positiveButton reads the follow-up dialog. Init reports
 * nothing until the permissions are granted, so an empty heard means the init round never ran.
 */
package com.fennefen.musicracing;

import static com.fennefen.musicracing.example.HostSystem.answerPermissions;
import static com.fennefen.musicracing.example.HostSystem.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import com.dh.DHSDKHelper;
import com.dh.framework.DHFramework;
import com.dh.platform.widget.SplashActivity;
import com.fennefen.musicracing.example.HostSystem;
import com.fennefen.musicracing.example.UnityHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The permission dialog and the splash screen. */
public class PermissionSplashTest extends SdkTestBase {

    /** Starts init without the basic permissions; returns the activity the dialog asks from. */
    private Activity initWithoutPermissions() {
        // Unlike SdkTestBase.activity(), nothing is granted here, so init must ask; idling lets
        // the request start before the test looks for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHSDKHelper.getInstance().init(activity, recorder());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String[] requested(Activity activity) {
        // Peeking leaves the started request in the queue, so answerPermissions can still answer
        // it afterwards.
        return shadowOf(activity).peekNextStartedActivityForResult().intent
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    private static Button positiveButton() {
        return ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void grantingThePermissionsRunsTheInitRound() {
        Activity activity = initWithoutPermissions();
        assertArrayEquals(HostSystem.BASIC_PERMISSIONS, requested(activity));
        // Nothing has been heard yet, because init waits for the answer before running its round.
        assertTrue(heard.isEmpty());
        answerPermissions(activity, true);
        assertTrue(awaitHeard("0,").startsWith("0,0,init ok"));
    }

    @Test
    public void aDenialOffersToAskAgainWhileAndroidAllowsIt() {
        Activity activity = initWithoutPermissions();
        // A denial that still allows asking again must label the positive button with the
        // next-step text; pressing it asks for the same permissions again.
        answerPermissions(activity, false, true);
        assertEquals("\u4e0b\u4e00\u6b65", positiveButton().getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(HostSystem.BASIC_PERMISSIONS, requested(activity));
        answerPermissions(activity, true);
        assertTrue(awaitHeard("0,").startsWith("0,0,init ok"));
    }

    @Test
    public void aDenialOffersTheSettingsWhenTheAppMayNotAskAgain() {
        Activity activity = initWithoutPermissions();
        answerPermissions(activity, false, false);
        // When asking again is not allowed, the positive button is labelled with the settings text
        // instead, and pressing it opens the app's settings.
        assertEquals("\u8bbe\u7f6e", positiveButton().getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent started;
        // Other started activities, such as the permission request, are skipped until the
        // app-details settings intent is found; if none is found, started ends null and reading
        // its data string fails the test.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !"android.settings.APPLICATION_DETAILS_SETTINGS".equals(started.getAction()));
        assertEquals("package:com.fennefen.musicracing", started.getDataString());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void theSplashOpensTheGameActivityWhenItsFadeEnds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds covers the fade; after it UnityHostActivity is started and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(UnityHostActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashStaysWhenTheGameActivityIsMissing() {
        // The key is spelled as the configuration spells it; stopServers clears DATA afterwards,
        // so the missing class only affects this test.
        DHFramework.getInstance().getConf(RuntimeEnvironment.getApplication()).DATA
                .putString("gameAcitivityName", "com.fennefen.musicracing.NoSuchActivity");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Even after four seconds nothing is started and the splash is not finishing, so a missing
        // game activity does not close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
