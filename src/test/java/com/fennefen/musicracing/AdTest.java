/*
 * Robolectric tests that serve an ad campaign, start the Unity host and check the message Unity
 * hears after PlayAdv(3). Each test calls serveAds before startHost and clears Unity's messages
 * after it, so only the ad outcome is compared. The expected string is either PlayAdvDone:3 or
 * PlayAdvFailed:3.
 */
package com.fennefen.musicracing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dh.ad.channel.dh.DHAdWeb;
import com.fennefen.musicracing.example.HostSystem;
import com.fennefen.musicracing.example.UnityHostActivity;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;


/** Ads: the ad server names a channel and that channel plays. */
public class AdTest extends SdkTestBase {

    /**
     * Builds the campaign JSON the ad server returns. adUrl is itself a JSON string, hence the
     * escaped quotes; campaign("vungle", 1) gives an adUrl of {"adId":"","type":1}.
     */
    private static String campaign(String channel, int type) {
        return "{\"adChannel\":\"" + channel + "\",\"adUrl\":\"{\\\"adId\\\":\\\"\\\",\\\"type\\\":" + type + "}\",\"adType\":1}";
    }

    /** Plays ad 3 and returns what Unity heard once the ad is over. */
    private static String play(UnityHostActivity host) throws InterruptedException {
        host.sdk.PlayAdv(3);
        // Waits for the first message, sleeps briefly, then drains the main looper so that
        // anything posted after that message is also collected before the join.
        HostSystem.await("an ad result", () -> !UnityPlayer.getMessages().isEmpty());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return String.join(" ", UnityPlayer.getMessages());
    }

    @Test
    public void aVungleRewardedAdPlaysToTheEnd() throws Exception {
        serveAds(campaign("vungle", 1));
        UnityHostActivity host = startHost();
        UnityPlayer.clearMessages();
        assertEquals("PlayAdvDone:3", play(host));
    }

    @Test
    public void supersonicRewardedCloseIsIgnoredAfterTheReward() throws Exception {
        serveAds(campaign("supersonic", 1));
        UnityHostActivity host = startHost();
        UnityPlayer.clearMessages();
        assertEquals("PlayAdvDone:3", play(host));
    }

    @Test
    public void aSkippedOrErroredUnityRewardedVideoFails() throws Exception {
        serveAds(campaign("unityad", 1));
        UnityAds.setFinishStateForTest(UnityAds.FinishState.SKIPPED);
        UnityHostActivity host = startHost();
        UnityPlayer.clearMessages();
        assertEquals("PlayAdvFailed:3", play(host));
        UnityAds.setFinishStateForTest(UnityAds.FinishState.ERROR);
        UnityPlayer.clearMessages();
        assertEquals("PlayAdvFailed:3", play(host));
    }

    @Test
    public void anUnknownAdTypeFails() throws Exception {
        // Type 7 inside adUrl replaces the type 1 the passing tests use, and the ad reports
        // failure.
        serveAds(campaign("vungle", 7));
        UnityHostActivity host = startHost();
        UnityPlayer.clearMessages();
        assertEquals("PlayAdvFailed:3", play(host));
    }

    @Test
    public void anUnmatchedChannelNameGoesToTheDhChannel() throws Exception {
        // This campaign gives a plain URL as adUrl and sets push; the test checks only that the
        // web ad page loads that URL.
        serveAds("{\"adChannel\":\"admob\",\"adUrl\":\"http://127.0.0.1:18481/promo.html\",\"adType\":1,\"push\":true}");
        UnityHostActivity host = startHost();
        host.sdk.PlayAdv(3);
        DHAdWeb web = HostSystem.open(DHAdWeb.class);
        WebView page = web.findViewById(com.fennefen.musicracing.R.id.web_view);
        assertEquals("http://127.0.0.1:18481/promo.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void noAdOrNoServerFallsBackToTheDhChannelWhichIsNotReady() throws Exception {
        UnityHostActivity host = startHost();
        UnityPlayer.clearMessages();
        assertEquals("PlayAdvFailed:3", play(host));
        // With the ad server stopped, the same call still fails.
        ads.stop();
        UnityPlayer.clearMessages();
        assertEquals("PlayAdvFailed:3", play(host));
    }
}
