/*
 * Gives every SDK test a fresh Robolectric process and three local servers. Before each test it
 * resets process state through HostSystem, clears Unity messages, and starts the account, ad and
 * game-data servers. After each test it stops them, resets every static test flag the tests can
 * set, and drops the cached configuration. startHost, activity, recorder and awaitHeard are the
 * shared steps the test classes build on.
 */
package com.fennefen.musicracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.platform.channel.google.utils.IabHelper;
import com.dh.standin.AdServer;
import com.dh.standin.DhAccountServer;
import com.dh.standin.GameDataServer;
import com.fennefen.musicracing.example.HostSystem;
import com.fennefen.musicracing.example.UnityHostActivity;
import com.huawei.android.hms.agent.HMSAgent;
import com.mol.payment.MOLPayment;
import com.nhn.android.naverlogin.OAuthLogin;
import com.skplanet.dodo.IapPlugin;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each test starts as a new process of the game would: the stand-in servers on the manifest's ports, a phone
 * with a SIM, nothing initialised yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * JUnit makes a new instance for each test, so these start null and belong to one test only.
     */
    protected DhAccountServer account;
    protected AdServer ads;
    protected GameDataServer gamedata;
    /**
     * Synchronized because SDK callbacks may add results off the test thread while awaitHeard
     * reads the list.
     */
    protected final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServers() throws Exception {
        // Process and device state are reset before the servers start, so nothing from the
        // previous test reaches this one's init.
        HostSystem.newProcess();
        HostSystem.prepareDevice();
        UnityPlayer.clearMessages();
        // Ports: 18480 for the account server, 18481 for ads (in serveAds), 18482 for game data.
        account = new DhAccountServer(18480);
        account.start();
        // Called with no campaigns, so the ad server starts with an empty list.
        serveAds();
        gamedata = new GameDataServer(18482);
        gamedata.start();
    }

    @After
    public void stopServers() {
        // Stopping all three frees the fixed ports for the next test's servers.
        account.stop();
        ads.stop();
        gamedata.stop();
        // These flags are static and would otherwise carry one test's paid or cancelled answers
        // into the next.
        IabHelper.setPaidForTest(false);
        MOLPayment.setPaidForTest(false);
        IapPlugin.setPaidForTest(false);
        HMSAgent.setPaidForTest(false);
        UnityAds.setFinishStateForTest(UnityAds.FinishState.COMPLETED);
        OAuthLogin.setUserCancelsForTest(false);
        // a test may have changed the settings: read the manifest again
        DHFramework.getInstance().getConf(RuntimeEnvironment.getApplication()).DATA.clear();
    }

    /** (Re)starts the ad server with these campaigns. */
    protected void serveAds(String... campaigns) throws Exception {
        // The old server must stop first, since the new one takes the same port.
        if (ads != null) {
            ads.stop();
        }
        ads = new AdServer(18481, Arrays.asList(campaigns));
        ads.start();
    }

    /** The user has granted the basic permissions; the host starts and the init round reports RET_OK. */
    protected UnityHostActivity startHost() {
        // Granting before the activity is built means init never asks for permissions and goes
        // straight to its round.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HostSystem.BASIC_PERMISSIONS);
        UnityHostActivity host = Robolectric.buildActivity(UnityHostActivity.class).setup().get();
        HostSystem.awaitUnity("DHSDKInit:RET_OK");
        return host;
    }

    /** A plain activity of the game, with the basic permissions granted. */
    protected Activity activity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HostSystem.BASIC_PERMISSIONS);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A game script's callback: records "requestCode,resultCode,resultData". */
    protected IDHSDKCallback recorder() {
        // For example, request code 2, result code 1 and data "x" are recorded as "2,1,x".
        return (requestCode, resultCode, resultData) -> heard.add(requestCode + "," + resultCode + "," + resultData);
    }

    /** Waits until the callback heard a result starting with the prefix, and returns it. */
    protected String awaitHeard(final String prefix) {
        // The description is built once and shows heard as it was at the call; the first match in
        // the list is returned, so earlier results with the same prefix win.
        HostSystem.await("a result " + prefix + " (heard " + heard + ")", () -> find(prefix) != null);
        return find(prefix);
    }

    private String find(String prefix) {
        // Iterating a synchronized list needs its lock held by hand, or a callback adding
        // meanwhile could break the loop.
        synchronized (heard) {
            for (String h : heard) {
                if (h.startsWith(prefix)) {
                    return h;
                }
            }
        }
        return null;
    }
}
