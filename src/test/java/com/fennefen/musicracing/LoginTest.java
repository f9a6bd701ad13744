/*
 * Drives the cross-platform login from the game's side. Each test starts the host through
 * SdkTestBase, calls Login, picks a login type in the chooser dialog with HostSystem.choose, and
 * answers the sign-in activity that choice starts with HostSystem.answer. Outcomes are read either
 * from the messages sent to Unity or from the "requestCode,resultCode,resultData" strings that
 * recorder() collects. The two helpers build a Google sign-in result and run the whole successful
 * Google path.
 */
package com.fennefen.musicracing;

import static com.fennefen.musicracing.example.HostSystem.answer;
import static com.fennefen.musicracing.example.HostSystem.choose;
import static com.fennefen.musicracing.example.HostSystem.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dh.DHSDKHelper;
import com.dh.platform.DHPlatform;
import com.dh.platform.channel.facebook.DHPlatform2facebook;
import com.dh.platform.channel.google.GoogleLoginActivity;
import com.fennefen.musicracing.example.HostSystem;
import com.fennefen.musicracing.example.UnityHostActivity;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.nhn.android.naverlogin.OAuthLogin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Login and logout through the cross platform. */
public class LoginTest extends SdkTestBase {

    /**
     * The result a Google sign-in screen hands back: only the user id varies, and an empty id is
     * what the refusal case below sends.
     */
    private static Intent googleAccount(String id) {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, id)
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "player@example.com")
                .putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "google-id-token");
    }

    /** The user picks Google in the chooser and signs in. */
    private static void signInWithGoogle(UnityHostActivity host) {
        // Choosing must come after Login, because the choice is what starts GoogleLoginActivity
        // for open to find and answer.
        host.sdk.Login();
        choose("Google");
        answer(open(GoogleLoginActivity.class), Activity.RESULT_OK, googleAccount("108774321"));
        HostSystem.awaitUnity("Login:RET_OK");
    }

    @Test
    public void googleLoginSetsTheGuestIdThenReportsLogin() {
        signInWithGoogle(startHost());
        List<String> messages = UnityPlayer.getMessages();
        // The last two Unity messages must be DidSet then Login, so the guest id is set before the
        // login is reported; for example "DidSet:G0123456789abcdef" matches (G plus 16 lowercase
        // hex digits).
        String didSet = messages.get(messages.size() - 2);
        assertTrue(messages.toString(), didSet.matches("DidSet:G[0-9a-f]{16}"));
        assertEquals("Login:RET_OK", messages.get(messages.size() - 1));
    }

    @Test
    public void severalTypesOpenTheChooserAndTheCachedTypeSkipsIt() {
        UnityHostActivity host = startHost();
        host.sdk.Login();
        // Idling the main looper lets the chooser dialog show before its items are read; the order
        // of the types is part of the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Google", "Facebook", "Naver"),
                Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        choose("Google");
        answer(open(GoogleLoginActivity.class), Activity.RESULT_OK, googleAccount("108774321"));
        HostSystem.awaitUnity("Login:RET_OK");

        // Resetting forgets the first dialog, so a null latest dialog afterwards proves the second
        // Login skipped the chooser and went straight to the cached Google type.
        ShadowAlertDialog.reset();
        host.sdk.Login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        answer(open(GoogleLoginActivity.class), Activity.RESULT_OK, googleAccount("108774321"));
        // Messages were not cleared, so the first login's RET_OK is still there and a count of 2
        // means the second login also finished.
        HostSystem.await("a second login", () -> UnityPlayer.getMessages().stream()
                .filter("Login:RET_OK"::equals).count() == 2);
    }

    @Test
    public void logoutEndsTheSessionAndLogsInAgain() {
        UnityHostActivity host = startHost();
        signInWithGoogle(host);
        // After logout the chooser is shown again; picking Naver must give a recorder result with
        // request code 1 and result code 0 whose JSON names the naver login type.
        DHSDKHelper.getInstance().getPlatform().logout(host, recorder());
        choose("Naver");
        String login = awaitHeard("1,");
        assertTrue(login, login.startsWith("1,0,") && login.contains("\"logintype\":\"naver\""));
    }

    @Test
    public void aRefusedCancelledOrOfflineSignInEndsInLoginFail() {
        UnityHostActivity host = startHost();
        host.sdk.Login();
        choose("Google");
        // a sign-in result without the user id: the DH server refuses it
        answer(open(GoogleLoginActivity.class), Activity.RESULT_OK, googleAccount(""));
        HostSystem.awaitUnity("LoginFail:RET_FAIL");

        // Clearing between cases keeps each awaitUnity and the contains check to this case's
        // messages only.
        UnityPlayer.clearMessages();
        host.sdk.Login();
        choose("Google");
        // A cancelled sign-in carries no data, yet it must still end in LoginFail and never in
        // Login:RET_OK.
        answer(open(GoogleLoginActivity.class), Activity.RESULT_CANCELED, null);
        HostSystem.awaitUnity("LoginFail:RET_FAIL");
        assertFalse(UnityPlayer.getMessages().contains("Login:RET_OK"));

        // the user cancels Naver's login screen
        UnityPlayer.clearMessages();
        // The Naver session is dropped first, and the flag makes the user cancel its screen;
        // SdkTestBase.stopServers resets the flag after the test.
        OAuthLogin.getInstance().logout(host);
        OAuthLogin.setUserCancelsForTest(true);
        host.sdk.Login();
        choose("Naver");
        HostSystem.awaitUnity("LoginFail:RET_FAIL");

        // Facebook signs in, but the profile request is refused (an expired token)
        UnityPlayer.clearMessages();
        host.sdk.Login();
        choose("Facebook");
        DHPlatform2facebook.getInstance().loginCheck(new AccessToken("expired-token", "10155500001"), null);
        HostSystem.awaitUnity("LoginFail:RET_FAIL");

        // the phone is offline
        UnityPlayer.clearMessages();
        // With no active network, Login fails before any chooser or request: the check runs
        // without waiting and expects LoginFail as the only message.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.sdk.Login();
        assertEquals("[LoginFail:RET_FAIL]", UnityPlayer.getMessages().toString());
    }

    @Test
    public void failedPortAddressFetchRestoresTheSavedSetOrFailsInit() throws Exception {
        Activity activity = activity();
        final List<Integer> types = new ArrayList<>();
        // The first fetch runs with the account server up; the second runs after account.stop and
        // must still call back with type 0, restoring the set saved in the "dh_portAddress"
        // preferences.
        DHPlatform.getInstance().getSDKCfg().requestPortAddress(activity, (type, addr) -> types.add(type));
        HostSystem.await("fetched addresses", () -> types.size() == 1);
        account.stop();
        DHPlatform.getInstance().getSDKCfg().requestPortAddress(activity, (type, addr) -> types.add(type));
        HostSystem.await("restored addresses", () -> types.size() == 2);
        assertEquals(Arrays.asList(0, 0), types);

        // With the saved set cleared and the server still stopped, init has no addresses, so the
        // recorder hears request code 0 with result code 1 and the failure text.
        activity.getSharedPreferences("dh_portAddress", 0).edit().clear().commit();
        DHSDKHelper.getInstance().getPlatform().init(activity, recorder());
        assertEquals("0,1,获取失败", awaitHeard("0,"));
    }
}
