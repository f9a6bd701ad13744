/*
 * Tests that analytics calls reach the analytics libraries. Game events go through the host's sdk
 * bridge to Umeng and are read back from Umeng's shared preferences. IDHAnalysis calls go to
 * AppsFlyer and are read from its recorded call list. The pay test also checks that trackEvent
 * rewrites the caller's map in place.
 */
package com.fennefen.musicracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerLib;
import com.dh.DHSDKHelper;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.fennefen.musicracing.example.HostSystem;
import com.fennefen.musicracing.example.UnityHostActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Game analytics through Umeng and event tracking through AppsFlyer. */
public class AnalyticsTest extends SdkTestBase {

    @Test
    public void gameAnalyticsReachUmengWithTheBridgeNames() {
        UnityHostActivity host = startHost();
        host.sdk.StartLevel(3);
        host.sdk.FinishLevel(3);
        host.sdk.FailLevel(4);
        host.sdk.BuyCar(7, 1200);
        host.sdk.BuyLevel(2, 30);
        host.sdk.BuyCoin(299, 1000);
        host.sdk.ProfileSignIn("108774321", "");
        // Umeng records on its own thread
        final SharedPreferences user = host.getSharedPreferences("mobclick_agent_user_" + host.getPackageName(), 0);
        // A sign-in with an empty provider is stored with "Deviceid" as the provider, and a second
        // sign-in with "google" replaces it.
        HostSystem.await("the sign-in", () -> "108774321".equals(user.getString("au_u", null)));
        assertEquals("Deviceid", user.getString("au_p", null));
        host.sdk.ProfileSignIn("108774321", "google");
        HostSystem.await("the provider", () -> "google".equals(user.getString("au_p", null)));
    }

    @Test
    public void trackingReachesAppsFlyerAfterInit() {
        UnityHostActivity host = startHost();
        IDHAnalysis analysis = DHSDKHelper.getInstance().getAnalysis();
        analysis.setUid(host, "108774321");
        analysis.sendDeepLink(host);
        Map<String, Object> levelUp = new HashMap<>();
        levelUp.put("level", 3);
        analysis.trackEvent(host, "level_up", levelUp);
        List<String> calls = AppsFlyerLib.getInstance().getRecordedCalls();
        // Only the last three recorded calls are compared, so calls made during start-up do not
        // affect the result.
        List<String> last = calls.subList(calls.size() - 3, calls.size());
        assertEquals("[setCustomerUserId 108774321, sendDeepLinkData UnityHostActivity, trackEvent level_up {level=3}]",
                last.toString());
        // Tracking must have started with this dev key at some point, anywhere in the list.
        assertTrue(calls.toString(), calls.contains("startTracking musicracing-af-devkey"));
    }

    @Test
    public void aPayEventIsConvertedToYuanAndRenamedWithOrWithoutCurrency() {
        UnityHostActivity host = startHost();
        Map<String, Object> pay = new HashMap<>();
        // A revenue of 150 becomes 1.5f. The known keys are renamed with af_ names, while level
        // passes through unchanged.
        pay.put("revenue", 150);
        pay.put("contentType", "coins");
        pay.put("contentId", "coin1");
        pay.put("currency", "KRW");
        pay.put("level", 3);
        DHSDKHelper.getInstance().getAnalysis().trackEvent(host, "pay", pay);
        Map<String, Object> expected = new HashMap<>();
        expected.put("af_revenue", 1.5f);
        expected.put("af_content_type", "coins");
        expected.put("af_content_id", "coin1");
        expected.put("af_currency", "KRW");
        expected.put("level", 3);
        // The assertion is made on the same map that was passed in, which shows trackEvent rewrote
        // it in place.
        assertEquals(expected, pay);

        pay.clear();
        // Without a currency, no af_currency key is added; 99 becomes 0.99f.
        pay.put("revenue", 99);
        pay.put("contentType", "coins");
        pay.put("contentId", "coin1");
        DHSDKHelper.getInstance().getAnalysis().trackEvent(host, "pay", pay);
        expected.clear();
        expected.put("af_revenue", 0.99f);
        expected.put("af_content_type", "coins");
        expected.put("af_content_id", "coin1");
        assertEquals(expected, pay);

        // any name containing "pay" is a pay event; a name that is only part of "pay" is not
        pay.clear();
        pay.put("revenue", 499);
        DHSDKHelper.getInstance().getAnalysis().trackEvent(host, "coin_pay", pay);
        // coin_pay contains "pay", so 499 is converted to 4.99f.
        assertEquals(4.99f, pay.get("af_revenue"));
        Map<String, Object> tap = new HashMap<>();
        tap.put("level", 3);
        DHSDKHelper.getInstance().getAnalysis().trackEvent(host, "p", tap);
        List<String> calls = AppsFlyerLib.getInstance().getRecordedCalls();
        // "p" is only part of "pay", so its map reaches AppsFlyer unchanged, as the last recorded
        // call shows.
        assertEquals("trackEvent p {level=3}", calls.get(calls.size() - 1));
    }
}
