/*
 * Tests start-up and the init round it rests on: the Unity init message and game-data frames,
 * silence when offline, a stable device id, lifecycle fan-out to the platform, ad and share
 * plugins, exit, and the state reset after destroy. The init-round tests change the manifest DATA
 * bundle before init to choose which plugin types are configured, and read the result the recorder
 * hears with request code 0. Reflection swaps CompositePlugin's static plugin fields for proxies
 * that log each call.
 */
package com.fennefen.musicracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dh.DHSDKHelper;
import com.dh.framework.DHFramework;
import com.dh.platform.DHPlatform;
import com.dh.plugin.CompositePlugin;
import com.dh.plugin.PluginLoader;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.impl.FaqPlugin;
import com.dh.standin.GameDataServer;
import com.fennefen.musicracing.example.HostSystem;
import com.fennefen.musicracing.example.UnityHostActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Start-up, device id, lifecycle and exit, and the init round they rest on. */
public class StartupTest extends SdkTestBase {

    @Test
    public void startUpReportsInitToUnityAndSendsDeviceDetail() throws Exception {
        startHost();
        // Waits for at least two frames at the game-data server; among their opcodes both 0x0001
        // and 0x000a must appear.
        assertTrue(gamedata.awaitFrames(2, 10000));
        List<Integer> opcodes = new ArrayList<>();
        for (GameDataServer.Frame frame : gamedata.received()) {
            opcodes.add(frame.opcode);
        }
        assertTrue(opcodes.toString(), opcodes.contains(0x0001) && opcodes.contains(0x000a));
    }

    @Test
    public void withoutNetworkNothingIsInitialised() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is off before the host is built, so start-up and a second onResume must both
        // do nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        UnityHostActivity host = Robolectric.buildActivity(UnityHostActivity.class).setup().get();
        host.sdk.onResume();
        // The pause gives any background work time to run before the looper is idled and the
        // checks are made.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.getMessages().isEmpty());
        assertTrue(gamedata.received().isEmpty());
    }

    @Test
    public void deviceIdIsTheSameMd5OnEveryCall() {
        // as on Android 10 and later, the phone refuses its IMEI to the app
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        UnityHostActivity host = startHost();
        // Without the IMEI the id is still 32 lowercase hex digits, and it is the same on repeat
        // calls and on a new SDKInterface.
        String id = host.sdk.DidGet();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, host.sdk.DidGet());
        assertEquals(id, new SDKInterface(host).DidGet());
    }

    @Test
    public void lifecycleReachesPlatformAdShareInOrderAndExitReportsCodeThree() throws Exception {
        UnityHostActivity host = startHost();
        // Exit reports to the recorder at least twice, and every result carries request code 3.
        DHSDKHelper.getInstance().exit(host, recorder());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.size() >= 2);
        for (String result : heard) {
            assertTrue(result, result.startsWith("3,"));
        }

        final List<String> calls = new ArrayList<>();
        // The recording plugins go in after exit, so the list only holds the onStart and onPause
        // calls, in platform, ad, share order.
        inject("platform", IDHPlatform.class, calls);
        inject("ad", IDHAd.class, calls);
        inject("share", IDHShare.class, calls);
        host.sdk.onStart();
        host.sdk.onPause();
        assertEquals("[IDHPlatform.onStart, IDHAd.onStart, IDHShare.onStart, "
                + "IDHPlatform.onPause, IDHAd.onPause, IDHShare.onPause]", calls.toString());
    }

    /** Puts a plugin into CompositePlugin that records the calls it gets. */
    private static void inject(String field, final Class<?> type, final List<String> calls) throws Exception {
        // The fields are static, so set(null, ...) changes the plugins that every later call
        // reaches.
        Field f = CompositePlugin.class.getDeclaredField(field);
        f.setAccessible(true);
        // Each call is logged as "Interface.method", and every method returns null.
        f.set(null, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(type.getSimpleName() + "." + method.getName());
            return null;
        }));
    }

    @Test
    public void destroyClearsStateSoTheNextInitRunsAllFiveTypes() {
        // The controller is kept so the same activity can be paused, stopped and destroyed.
        ActivityController<UnityHostActivity> controller = Robolectric.buildActivity(UnityHostActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HostSystem.BASIC_PERMISSIONS);
        controller.setup();
        HostSystem.awaitUnity("DHSDKInit:RET_OK");
        controller.pause().stop().destroy();
        // After destroy the helper is back on the default platform, as in a new process.
        assertSame(PluginLoader.getDefaultPlatform(), DHSDKHelper.getInstance().getPlatform());

        DHSDKHelper.getInstance().init(activity(), recorder());
        String result = awaitHeard("0,");
        // The re-init result must list all five types, from "[1 : " through "[5 : ".
        for (int type = 1; type <= 5; type++) {
            assertTrue(result, result.contains("[" + type + " : "));
        }
    }

    @Test
    public void initRoundFailsWhenEveryTypeIsDefault() {
        Bundle data = DHFramework.getInstance().getConf(RuntimeEnvironment.getApplication()).DATA;
        // Removing these four names leaves every type on its default, and the round must then
        // fail.
        for (String key : new String[]{"dh_channelName", "dh_analysisName", "dh_shareName", "dh_adName"}) {
            data.remove(key);
        }
        DHSDKHelper.getInstance().init(activity(), recorder());
        assertTrue(awaitHeard("0,").startsWith("0,1,init fail"));
    }

    @Test
    public void initRoundFailsWhenAConfiguredPluginReportsFailure() {
        // With the ad type left default, the configured platform is the plugin whose failure makes
        // the round fail.
        account.stop(); // the platform cannot fetch its port addresses, and none are saved
        Bundle data = DHFramework.getInstance().getConf(RuntimeEnvironment.getApplication()).DATA;
        data.remove("dh_adName");
        DHSDKHelper.getInstance().init(activity(), recorder());
        assertTrue(awaitHeard("0,").startsWith("0,1,init fail"));
    }

    @Test
    public void initRoundSucceedsWhenEveryConfiguredPluginReportsSuccess() {
        Bundle data = DHFramework.getInstance().getConf(RuntimeEnvironment.getApplication()).DATA;
        // With the channel name gone the platform is default, and the remaining configured plugins
        // all succeed, so the round reports init ok.
        data.remove("dh_channelName");
        DHSDKHelper.getInstance().init(activity(), recorder());
        String result = awaitHeard("0,");
        assertTrue(result, result.startsWith("0,0,init ok"));
    }

    @Test
    public void pluginLoaderFallsBackToTheDefaultWhenTheClassIsAbsent() {
        // FAQ and platform resolve to these singletons, while the ad plugin is not the default
        // one.
        assertSame(FaqPlugin.getInstance(), PluginLoader.getFaq());
        assertSame(DHPlatform.getInstance(), PluginLoader.getPlatform());
        assertNotEquals(PluginLoader.getDefaultAd(), PluginLoader.getAdPlugin());
    }
}
