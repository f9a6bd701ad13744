/*
 * Plays one whole game session against the SDK under Robolectric, acting as Unity, Android and the
 * user. It starts three local servers (account, ads, game data) and prepares the device. It then
 * walks through splash, permissions, init, login, logout, pay, ads, analytics, share and game-data
 * reporting in that order, with HostSystem opening the activities the SDK starts, answering its
 * results and picking dialog items. Progress is checked by waiting for Unity messages, callback
 * lines collected in heard, server frame counts and a preference file. Steps rely on earlier ones:
 * login needs init, and the restart at the end needs the frame the silent server left unacked.
 */
package com.fennefen.musicracing.example;

import static com.fennefen.musicracing.example.HostSystem.answer;
import static com.fennefen.musicracing.example.HostSystem.answerPermissions;
import static com.fennefen.musicracing.example.HostSystem.await;
import static com.fennefen.musicracing.example.HostSystem.awaitUnity;
import static com.fennefen.musicracing.example.HostSystem.choose;
import static com.fennefen.musicracing.example.HostSystem.open;
import static com.fennefen.musicracing.example.HostSystem.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.appsflyer.AppsFlyerLib;
import com.dh.DHSDKHelper;
import com.dh.ad.channel.dh.DHAdWeb;
import com.dh.callback.IDHSDKCallback;
import com.dh.gamedatasdk.GDSDKHelper;
import com.dh.gamedatasdk.net.tcp.connection.SendThread;
import com.dh.gamedatasdk.net.tcp.request.AlGamedataMessenger.AlAccountTypeDef;
import com.dh.platform.channel.google.GoogleLoginActivity;
import com.dh.platform.channel.google.GooglePlayV3Activity;
import com.dh.platform.widget.SplashActivity;
import com.dh.standin.AdServer;
import com.dh.standin.DhAccountServer;
import com.dh.standin.GameDataServer;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.fennefen.musicracing.SDKInterface;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The example: one session of the game as a user plays it, with this class doing the host's part (Unity,
 * Android and the user) under Robolectric. Run it with
 * mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Every line a listener callback has heard, in arrival order; the awaits below search it by
     * prefix, so it is cleared before a step that would otherwise match a line left over from an
     * earlier one.
     */
    private final List<String> heard = new ArrayList<>();

    /** What a game script's own callback hears; printed. */
    private IDHSDKCallback listener(final String name) {
        // Each call records "name (requestCode, resultCode, resultData)"; the login awaits match
        // the prefix "logout/login (1, 0", so changing this format breaks them.
        return new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                String line = name + " (" + requestCode + ", " + resultCode + ", " + resultData + ")";
                heard.add(line);
                System.out.println(line);
            }
        };
    }

    private static void step(String title) {
        System.out.println("\n== " + title);
    }

    /** Waits until the game-data server has received count frames; stops the example when they do not come. */
    private static void awaitFrames(GameDataServer gamedata, int count) throws InterruptedException {
        // The 10000 is handed to the server's own wait; when that returns false, the message gives
        // how many frames did arrive.
        if (!gamedata.awaitFrames(count, 10000)) {
            throw new AssertionError("the game-data server got " + gamedata.received().size() + " frames, not " + count);
        }
    }

    @Test
    public void run() throws Exception {
        // Three servers on adjacent local ports; they are started before the SDK is created, and
        // the dh ad entry's page is served from the ad server's own port.
        DhAccountServer account = new DhAccountServer(18480);
        // The ad answers are listed in the order the plays below expect them: three channel ads
        // with an empty adId, then a dh page with push set, which the fourth play opens in
        // DHAdWeb.
        AdServer ads = new AdServer(18481, Arrays.asList(
                "{\"adChannel\":\"vungle\",\"adUrl\":\"{\\\"adId\\\":\\\"\\\",\\\"type\\\":1}\",\"adType\":1}",
                "{\"adChannel\":\"supersonic\",\"adUrl\":\"{\\\"adId\\\":\\\"\\\",\\\"type\\\":1}\",\"adType\":1}",
                "{\"adChannel\":\"unityad\",\"adUrl\":\"{\\\"adId\\\":\\\"\\\",\\\"type\\\":1}\",\"adType\":1}",
                "{\"adChannel\":\"dh\",\"adUrl\":\"http://127.0.0.1:18481/promo.html\",\"adType\":1,\"push\":true}"));
        GameDataServer gamedata = new GameDataServer(18482);
        account.start();
        ads.start();
        gamedata.start();

        // Set before any activity is created, so the SDK already sees an operator name when it
        // starts.
        HostSystem.prepareDevice();

        step("splash: the launcher shows plugin_splash, then opens the game activity");
        // The splash is built directly, as the launcher would build it; idling the main looper for
        // three seconds of its clock lets work posted with a delay run, after which isFinishing
        // shows whether the splash ended.
        SplashActivity splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("splash finished: " + splash.isFinishing());

        step("start-up: the host creates SDKInterface; basic permissions are missing");
        UnityHostActivity host = open(UnityHostActivity.class);
        SDKInterface sdk = host.sdk;
        // The permission request shows up as a start for a result on the host, which
        // answerPermissions then reads.
        await("permission request", () -> shadowOf(host).peekNextStartedActivityForResult() != null);
        System.out.println("the user denies the permissions");
        // Deny, retry, grant: the retry button makes the app ask again, and the second
        // answerPermissions answers that new request before init is awaited.
        answerPermissions(host, false);
        System.out.println("warning dialog; the user presses the retry button");
        press(DialogInterface.BUTTON_POSITIVE);
        System.out.println("the user grants them");
        answerPermissions(host, true);
        awaitUnity("DHSDKInit:RET_OK");
        // Init also has to deliver the first two frames to the game-data server.
        awaitFrames(gamedata, 2);

        step("device id");
        // Called twice in a row so that the two printed values can be compared.
        System.out.println("DidGet: " + sdk.DidGet() + ", again: " + sdk.DidGet());

        step("login: Google, the user cancels");
        sdk.Login();
        // Login shows a dialog of platforms; choose picks Google, and open waits for the sign-in
        // activity the SDK then starts.
        choose("Google");
        // Answering the sign-in activity with a cancel is what Unity sees as LoginFail.
        answer(open(GoogleLoginActivity.class), Activity.RESULT_CANCELED, null);
        awaitUnity("LoginFail:RET_FAIL");

        step("login: Google, the user signs in");
        sdk.Login();
        choose("Google");
        // A signed-in account is passed through the sign-in extras, and Login:RET_OK is awaited
        // once the SDK has handled them.
        answer(open(GoogleLoginActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "108774321")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "player@example.com")
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Player One")
                .putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "google-id-token-1"));
        awaitUnity("Login:RET_OK");

        step("logout, then login again through Facebook");
        IDHSDKCallback relogin = listener("logout/login");
        // Logout through the platform with the relogin callback brings the platform dialog back;
        // the Facebook answer goes to the host because answer reads the requests the host itself
        // started.
        DHSDKHelper.getInstance().getPlatform().logout(host, relogin);
        choose("Facebook");
        answer(host, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "10155500001")
                .putExtra(LoginManager.EXTRA_TOKEN, "fb-access-token-1")
                .putExtra(LoginManager.EXTRA_NAME, "Player One")
                .putExtra(LoginManager.EXTRA_EMAIL, "player@example.com"));
        // Request code 1 and result code 0, which IDHSDKCallback lists as login and ok.
        await("facebook login", () -> heard.stream().anyMatch(l -> l.startsWith("logout/login (1, 0")));

        step("logout, then login again through Naver");
        // Without this clear, the Facebook line would already match and the Naver wait would pass
        // at once.
        heard.clear();
        DHSDKHelper.getInstance().getPlatform().logout(host, relogin);
        choose("Naver");
        // Nothing is answered for Naver; the wait is for the callback line alone.
        await("naver login", () -> heard.stream().anyMatch(l -> l.startsWith("logout/login (1, 0")));

        step("pay tier 2 through Google Play: the store answers unpaid");
        sdk.Pay("0", 2);
        choose("Google Play");
        // The store activity returns OK but with no data, which Unity then sees as PayFailed.
        answer(open(GooglePlayV3Activity.class), Activity.RESULT_OK, null);
        awaitUnity("PayFailed:RET_FAIL");

        step("pay tier 9 (no price) through Huawei: the order goes out with price 0");
        // Clears the earlier PayFailed entry so only this payment's failure can satisfy the wait.
        UnityPlayer.clearMessages();
        // Tier 9 has no price, so the order reaches the account server with price 0, as the
        // printed orders show.
        sdk.Pay("R7", 9);
        choose("Huawei");
        awaitUnity("PayFailed:RET_FAIL");
        System.out.println("orders on the DH server: " + account.orders());

        step("ads: vungle, supersonic, unityad, then a dh push page");
        // Three plays, one per channel ad; messages are cleared each time because every play
        // reports the same PlayAdvDone:3.
        for (int i = 0; i < 3; i++) {
            UnityPlayer.clearMessages();
            sdk.PlayAdv(3);
            awaitUnity("PlayAdvDone:3");
        }
        // The fourth play gets the dh entry with push set, which opens DHAdWeb; its web view is
        // found by resource name and shows the page it last loaded.
        sdk.PlayAdv(3);
        DHAdWeb web = open(DHAdWeb.class);
        System.out.println("DHAdWeb shows " + shadowOf((android.webkit.WebView) web.findViewById(
                com.dh.framework.utils.DHResourceUtils.getId("web_view", web))).getLastLoadedUrl());
        // The first server is stopped before the empty one starts because both use port 18481;
        // with no ad to give, the play for 4 ends in PlayAdvFailed:4.
        ads.stop();
        AdServer noAds = new AdServer(18481, new ArrayList<String>());
        noAds.start();
        sdk.PlayAdv(4);
        awaitUnity("PlayAdvFailed:4");

        step("game analytics reach Umeng");
        // After these calls and a pause and resume, success is seen as the au_p key appearing in
        // Umeng's preference file for this package.
        sdk.ProfileSignIn("108774321", "");
        sdk.StartLevel(3);
        sdk.FinishLevel(3);
        sdk.FailLevel(4);
        sdk.BuyCar(7, 1200);
        sdk.BuyLevel(2, 30);
        sdk.BuyCoin(299, 1000);
        sdk.onPause();
        sdk.onResume();
        final android.content.SharedPreferences umengUser =
                host.getSharedPreferences("mobclick_agent_user_" + host.getPackageName(), 0);
        await("Umeng's profile", () -> umengUser.contains("au_p"));
        System.out.println("Umeng's profile: " + umengUser.getAll());

        step("event tracking reaches AppsFlyer");
        Map<String, Object> levelUp = new HashMap<>();
        levelUp.put("level", 3);
        // The uid and deep link are set before the two events; AppsFlyerLib's recorded calls are
        // printed so the forwarded names and values can be checked.
        DHSDKHelper.getInstance().getAnalysis().setUid(host, "108774321");
        DHSDKHelper.getInstance().getAnalysis().sendDeepLink(host);
        DHSDKHelper.getInstance().getAnalysis().trackEvent(host, "level_up", levelUp);
        Map<String, Object> pay = new HashMap<>();
        pay.put("revenue", 150);
        pay.put("contentType", "coins");
        pay.put("contentId", "com.fennefen.musicracing.coin1");
        pay.put("currency", "USD");
        DHSDKHelper.getInstance().getAnalysis().trackEvent(host, "pay", pay);
        for (String call : AppsFlyerLib.getInstance().getRecordedCalls()) {
            System.out.println("AppsFlyer got " + call);
        }

        step("share through Facebook");
        // Each share starts a screen for a result on the host, and the answer right after it gives
        // the shared callback a post id, or a cancel for the video.
        IDHSDKCallback shared = listener("share");
        HashMap<String, String> link = new HashMap<>();
        link.put("contentURL", "https://example.com/musicracing");
        link.put("contentTitle", "Music Racing");
        link.put("imageURL", "https://example.com/cover.png");
        link.put("contentDescription", "Race to the beat");
        DHSDKHelper.getInstance().getShare().shareLinks(host, link, shared);
        answer(host, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post-1"));
        HashMap<String, Object> photo = new HashMap<>();
        photo.put("imageURI", "content://media/external/images/media/7");
        DHSDKHelper.getInstance().getShare().sharePhoto(host, photo, shared);
        answer(host, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post-2"));
        HashMap<String, String> video = new HashMap<>();
        video.put("videoURI", "file:///sdcard/replay.mp4");
        DHSDKHelper.getInstance().getShare().shareVideo(host, video, shared);
        answer(host, Activity.RESULT_CANCELED, null);
        // An IdentityHashMap compares keys by identity, so the two new String("imageURI") keys
        // stay separate entries: three entries in all, where a HashMap would keep two.
        IdentityHashMap<String, String> media = new IdentityHashMap<>();
        media.put(new String("imageURI"), "content://media/external/images/media/7");
        media.put(new String("imageURI"), "content://media/external/images/media/8");
        media.put("videoURI", "file:///sdcard/replay.mp4");
        DHSDKHelper.getInstance().getShare().shareMultiMedia(host, media, shared);
        // answer returns the intent the share started, and its media list shows what the share
        // screen was given.
        Intent screen = answer(host, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post-3"));
        System.out.println("the share screen showed " + screen.getStringArrayListExtra(ShareDialog.EXTRA_MEDIA));
        // Idles the looper so that work posted by the share callbacks finishes before the
        // game-data step.
        shadowOf(Looper.getMainLooper()).idle();

        step("game-data reports; the server acks each frame");
        Activity ctx = host;
        // Five reports after the two init frames, so the server total should reach seven.
        GDSDKHelper.getInstance().onAccountInfo(ctx, "108774321", AlAccountTypeDef.AATD_UNKNOWN);
        GDSDKHelper.getInstance().onBeginPay(ctx, "108774321", "DH-1001");
        GDSDKHelper.getInstance().onFinishPay(ctx, "108774321", "DH-1001", false);
        GDSDKHelper.getInstance().onTaskBegin(ctx, "108774321", "race-3");
        GDSDKHelper.getInstance().onEvent(ctx, "108774321", 42);
        awaitFrames(gamedata, 7);
        // the send thread back at its queue has handed each request on to be held for its ack
        final SparseArray<?> held = HostSystem.heldRequests(ctx);
        // The request array and the send thread are read once and then polled; the array belongs
        // to the current RequestCache, so it has to be fetched before newProcess replaces that
        // cache.
        final Thread sender = SendThread.getOrCreate(ctx);
        // Settled when the sender is parked at its queue and no request is still held, meaning all
        // seven acks have been handled.
        await("the acks", () -> sender.getState() == Thread.State.WAITING && held.size() == 0);
        System.out.println("server stays silent; one more event, then the program is killed");
        // From here the server still receives frames but does not ack them, so the next event
        // stays held.
        gamedata.setSilent(true);
        GDSDKHelper.getInstance().onEvent(ctx, "108774321", 43);
        awaitFrames(gamedata, 8);
        // Index 7 is the eighth and last frame, the unacked event.
        final int silentId = gamedata.received().get(7).msgId;
        // held, with its timer started once the send thread is back at its queue, as GameDataTest waits
        await("msg " + silentId + " held for its ack",
                () -> held.get(silentId) != null && sender.getState() == Thread.State.WAITING);
        System.out.println("the SDK holds msg " + silentId + " for its ack");
        // Killing the program while the frame is held is what leaves it to be restored at the next
        // start.
        GDSDKHelper.getInstance().onKillProgram(ctx);
        System.out.println("the next start restores the stored frames and sends them again");
        // Acks resume before the restart so the frames sent again are answered.
        gamedata.setSilent(false);
        // Resets the SDK's static state so that the init below runs as in a new process instead of
        // reusing the old helper, sender and connection.
        HostSystem.newProcess();
        com.dh.gamedatasdk.entities.Config config = new com.dh.gamedatasdk.entities.Config();
        config.setAppId(1498172240);
        config.setChannel("Google_001");
        // Init with a fresh config restores the stored frames and sends them again, which the wait
        // for ten covers.
        GDSDKHelper.getInstance().init(ctx, config);
        awaitFrames(gamedata, 10);

        step("exit and destroy");
        DHSDKHelper.getInstance().exit(host, listener("exit"));
        shadowOf(Looper.getMainLooper()).idle();
        // close drives pause, stop and destroy, which UnityHostActivity forwards to the SDK.
        HostSystem.close(host);

        // noAds is the server still bound to the ad port; ads was already stopped.
        noAds.stop();
        account.stop();
        gamedata.stop();
    }
}
