/*
 * Plays Android's and the user's part for the example under Robolectric. It runs the main looper
 * while polling conditions, opens activities the SDK starts, answers requests for results and
 * permission requests, and clicks dialog items or buttons. await is the base that every wait
 * builds on, idling the looper so that posts from SDK background threads run. open records each
 * activity's controller so close can end it later. newProcess and heldRequests reach the SDK's
 * static fields by reflection, so they depend on those fields' names.
 */
package com.fennefen.musicracing.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.dh.gamedatasdk.net.tcp.request.RequestCache;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The part Android and the user play under Robolectric: runs the main looper, opens the activities the SDK
 * starts, answers requests for results, picks items in dialogs and answers permission requests.
 */
public final class HostSystem {

    /**
     * Controllers of activities made by open, keyed by the activity; close needs an entry here, so
     * it works only on activities opened through open.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    public static final String[] BASIC_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A phone with a SIM, as the game runs on (Robolectric's phone has no operator name, where Android
     * answers ""), with the stand-in servers' settings from the manifest.
     */
    public static void prepareDevice() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimOperatorName("Example Carrier");
    }

    /** Runs the main looper until the condition holds (background threads post to it), or fails after 20 s. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, not Robolectric's clock, since the SDK's background
        // threads run in real time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs anything that background threads posted to the main thread, so the
            // condition sees its effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last pass still
            // succeeds; the failure lists Unity's messages to show how far the SDK got.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; Unity got " + UnityPlayer.getMessages());
            }
            try {
                // A short sleep between passes gives background threads time to make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a UnitySendMessage "method:message". */
    public static void awaitUnity(String entry) {
        // The whole entry, method and message joined by a colon, must be present, e.g.
        // "PayFailed:RET_FAIL".
        await(entry, () -> UnityPlayer.getMessages().contains(entry));
    }

    /**
     * Opens the activity once the app starts it, as Android does. Screens of outside services (sign-in,
     * store, share) started meanwhile are skipped here; answer() answers them.
     */
    public static <T extends Activity> T open(final Class<T> cls) {
        // One-slot array because the lambda cannot assign a local variable.
        final Intent[] started = new Intent[1];
        await(cls.getSimpleName() + " to start", () -> {
            Intent intent;
            // Drains the application's queue of started activities: intents for other classes are
            // taken out and dropped, so no later open sees them. If a sign-in screen and then
            // DHAdWeb were started, open(DHAdWeb.class) drops the first and keeps the second.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Only explicit intents naming this class match; an intent with no component is
                // skipped.
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // Built with the intent that was actually started, so its extras reach the activity, and
        // set up through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(cls, started[0]).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user leaves the activity for good: it pauses, stops and is destroyed. */
    public static void close(Activity activity) {
        // remove returns null for an activity not made by open, so such an activity cannot be
        // closed here.
        controllers.remove(activity).pause().stop().destroy();
    }

    /** Answers the last request for a result that the activity (or one of its fragments) made. */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        // The result is delivered with the request's own intent, so the activity sees the request
        // code it used; the intent is returned for the caller to inspect.
        ShadowActivity.IntentForResult request = nextRequest(activity);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    /** The next start that asked for a result (plain starts are listed too, with request code -1). */
    private static ShadowActivity.IntentForResult nextRequest(Activity activity) {
        ShadowActivity.IntentForResult request;
        // Entries with a negative request code are plain starts and are skipped; running out of
        // entries fails.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
            if (request == null) {
                throw new AssertionError(activity.getClass().getSimpleName() + " asked for no result");
            }
        } while (request.requestCode < 0);
        return request;
    }

    /** The user grants (or denies) what the app asked for in its last permission request. */
    public static void answerPermissions(Activity activity, boolean grant) {
        answerPermissions(activity, grant, true);
    }

    /**
     * As above; after a denial Android lets the app explain and ask again unless the user chose not to be
     * asked again (mayAskAgain false).
     */
    public static void answerPermissions(Activity activity, boolean grant, boolean mayAskAgain) {
        // The next request for a result must be a permission request, since its intent has to
        // carry the permission names read below.
        ShadowActivity.IntentForResult request = nextRequest(activity);
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Every permission asked for gets the same answer.
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                // Granting in the application makes later permission checks pass; a denial instead
                // sets whether the app may show a rationale, which is mayAskAgain.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
            } else {
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], mayAskAgain);
            }
        }
        // Delivered as a result that carries the names and the per-name results in the same extras
        // the request used.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The user picks an item of the dialog on screen, once it shows. */
    public static void choose(final String item) {
        // Waits until the latest dialog is showing and lists exactly this item text.
        await("a dialog offering " + item, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing()
                    && Arrays.asList(shadowOf(dialog).getItems()).contains(item);
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the first item equal to the text; the idle afterwards lets the click's handling
        // run.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user presses a button of the dialog on screen. */
    public static void press(int whichButton) {
        // There is no waiting here: a dialog must already be the latest one, and it must have this
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(whichButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves the SDK as a new process finds it: the bridge's one-time set-up not done, no init round pending,
     * and no game-data helper, sender, send thread, cache or connection.
     */
    public static void newProcess() throws ReflectiveOperationException {
        // Each reset sets a static field to null, so the SDK creates a new instance the next time
        // it is asked; a renamed field makes this throw.
        reset("com.fennefen.musicracing.SDKInterface", "mConfig");
        reset("com.fennefen.musicracing.SDKInterface", "sdkCallback");
        Field flags = Class.forName("com.dh.plugin.CompositePlugin").getDeclaredField("initFlags");
        flags.setAccessible(true);
        ((android.util.SparseBooleanArray) flags.get(null)).clear();
        reset("com.dh.gamedatasdk.GDSDKHelper", "helper");
        reset("com.dh.gamedatasdk.net.tcp.sender.TcpSender", "instance");
        reset("com.dh.gamedatasdk.net.tcp.request.RequestCache", "instance");
        reset("com.dh.gamedatasdk.net.tcp.connection.TcpManager", "instance");
        reset("com.dh.gamedatasdk.net.tcp.connection.SendThread", "instance");
        Field state = Class.forName("com.dh.gamedatasdk.net.tcp.connection.SendThread").getDeclaredField("state");
        state.setAccessible(true);
        // The send thread's connection state goes back to None.
        state.set(null, com.dh.gamedatasdk.net.tcp.connection.ConnectionState.None);
    }

    /** The sent requests that the SDK holds for their acks (acks are handled on the main thread). */
    public static SparseArray<?> heldRequests(Context context) throws ReflectiveOperationException {
        // Returns the live array, not a copy, so callers polling it see acks remove entries; it
        // belongs to the RequestCache instance current at the time of the call.
        Field requests = RequestCache.class.getDeclaredField("requests");
        requests.setAccessible(true);
        return (SparseArray<?>) requests.get(RequestCache.getInstance(context));
    }

    /**
     * Works only for static fields, as the target object passed is null.
     */
    private static void reset(String className, String field) throws ReflectiveOperationException {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
