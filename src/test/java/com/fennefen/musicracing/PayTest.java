/*
 * Drives payments through each store channel and checks three things: the Unity message, the
 * recorder result with request code 2, and the orders the account server has recorded. Every store
 * answers unpaid unless a test sets its static paid flag, and SdkTestBase.stopServers resets those
 * flags. Some tests go through the host's Pay and the chooser dialog. Others call a channel
 * singleton directly, or reach private members by reflection to hand it a chosen store answer.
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
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.dh.DHSDKHelper;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.channel.google.GooglePlayV3Activity;
import com.dh.platform.channel.google.utils.IabHelper;
import com.dh.platform.channel.google.utils.IabResult;
import com.dh.platform.channel.google.utils.Purchase;
import com.dh.platform.channel.mol.DHPlatform2mol;
import com.dh.platform.channel.onestore.DHPlatform2OneStore;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.fennefen.musicracing.example.HostSystem;
import com.fennefen.musicracing.example.UnityHostActivity;
import com.mol.payment.MOLPayment;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/** Pay through the cross platform; every store answers unpaid unless the test sets it paid. */
public class PayTest extends SdkTestBase {

    /**
     * Pay info for user G1, quantity 1, price 299; the proId is pasted into the JSON unescaped, so
     * it must not contain a quote.
     */
    private static DHPlatformPayInfo payInfo(String proId) {
        return DHJsonUtils.fromJson("{\"uid\":\"G1\",\"proId\":\"" + proId + "\",\"proNum\":\"1\",\"price\":\"299\"}",
                DHPlatformPayInfo.class);
    }

    @Test
    public void unpaidGooglePlayPurchaseEndsInPayFailed() {
        UnityHostActivity host = startHost();
        // Unpaid is the default store answer, so this purchase must end in PayFailed and leave the
        // account server without an order.
        host.sdk.Pay("0", 2);
        choose("Google Play");
        answer(open(GooglePlayV3Activity.class), Activity.RESULT_OK, null);
        HostSystem.awaitUnity("PayFailed:RET_FAIL");
        assertTrue(account.orders().isEmpty());
    }

    @Test
    public void paidGooglePlayPurchaseIsCheckedByTheServerThenReachesPay() {
        IabHelper.setPaidForTest(true);
        UnityHostActivity host = startHost();
        // The second argument comes back as the Unity message (3 gives "Pay:3"), and the role name
        // R7 ends up at the end of the recorded order.
        host.sdk.Pay("R7", 3);
        choose("Google Play");
        answer(open(GooglePlayV3Activity.class), Activity.RESULT_OK, null);
        HostSystem.awaitUnity("Pay:3");
        assertEquals(1, account.orders().size());
        assertTrue(account.orders().toString(), account.orders().get(0).endsWith(" role R7"));
    }

    @Test
    public void theServerRefusesAReceiptForAnotherProduct() throws Exception {
        UnityHostActivity host = startHost();
        // The platform's pay takes the pay info as JSON text, here for the coin2 product.
        DHSDKHelper.getInstance().getPlatform().pay(host, DHJsonUtils.toJson(payInfo("com.fennefen.musicracing.coin2")), recorder());
        choose("Google Play");
        // The purchase screen is only opened; the store's answer is delivered by fetching the
        // private purchase listener through reflection and calling it with a coin6 purchase.
        open(GooglePlayV3Activity.class);
        // the store hands back a purchase of another product
        Method listener = DHPlatform2google.class.getDeclaredMethod("getPurchaseFinishedListener");
        listener.setAccessible(true);
        ((IabHelper.OnIabPurchaseFinishedListener) listener.invoke(DHPlatform2google.getInstance())).onIabPurchaseFinished(
                new IabResult(0, "Success"), new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"com.fennefen."
                        + "musicracing.coin6\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl"));
        // A receipt for a different product than the one paid for must fail with result code 1 and
        // the server-validation text, and create no order.
        String result = awaitHeard("2,");
        assertTrue(result, result.startsWith("2,1,") && result.contains("server validation failed"));
        assertTrue(account.orders().isEmpty());
    }

    /** A OneStore plugin whose store answers with the given content. */
    private static void oneStoreAnswers(final String content) throws Exception {
        // Replaces the channel's private mIapPlugin with one that calls back synchronously before
        // returning a request bundle, so each pay's result is already in heard when pay returns
        // and no waiting is needed.
        Field plugin = DHPlatform2OneStore.class.getDeclaredField("mIapPlugin");
        plugin.setAccessible(true);
        plugin.set(DHPlatform2OneStore.getInstance(), new IapPlugin() {
            @Override
            public Bundle sendPaymentRequest(String param, RequestCallback callback) {
                callback.onResponse(new IapResponse(content));
                Bundle request = new Bundle();
                request.putString("req.id", "req-1");
                return request;
            }
        });
    }

    @Test
    public void oneStoreResponsesThatAreNotACompletedPurchaseFail() throws Exception {
        UnityHostActivity host = startHost();
        DHPlatform2OneStore oneStore = DHPlatform2OneStore.getInstance();
        // Three bad answers: null content, text that is not JSON, and a purchase result with code
        // 9100. Each gives its own failure text, heard in call order.
        oneStoreAnswers(null);
        oneStore.pay(host, payInfo("coin1"), recorder());
        oneStoreAnswers("<html>busy</html>");
        oneStore.pay(host, payInfo("coin1"), recorder());
        oneStoreAnswers("{\"method\":\"purchase\",\"result\":{\"code\":\"9100\",\"message\":\"cancel\"}}");
        oneStore.pay(host, payInfo("coin1"), recorder());
        assertEquals(Arrays.asList("2,1,response data is null", "2,1, invalid response data",
                "2,1,Failed to request to purchase a item"), heard);
    }

    @Test
    public void paidOneStorePurchaseCreatesTheOrder() {
        // With the flag set, choosing ONE store completes at once; "Pay:1" echoes the second
        // argument.
        IapPlugin.setPaidForTest(true);
        UnityHostActivity host = startHost();
        host.sdk.Pay("0", 1);
        choose("ONE store");
        HostSystem.awaitUnity("Pay:1");
        assertEquals(1, account.orders().size());
    }

    @Test
    public void molPaysTheServerOrderAndOnlyA10000IsSuccess() {
        UnityHostActivity host = startHost();
        // An unpaid MOL payment fails with result code 1, and its text starts with "Bundle[", the
        // printed form of the data the payment returned.
        DHPlatform2mol.getInstance().pay(host, payInfo("coin2"), recorder());
        String unpaid = awaitHeard("2,");
        assertTrue(unpaid, unpaid.startsWith("2,1,Bundle["));

        // Clearing heard matters because awaitHeard returns the first match, which would otherwise
        // still be the unpaid result.
        heard.clear();
        MOLPayment.setPaidForTest(true);
        DHPlatform2mol.getInstance().pay(host, payInfo("coin2"), recorder());
        assertEquals("2,0,支付成功", awaitHeard("2,"));
        // Two orders after two payments: the server order is created on each pay, including the
        // unpaid one.
        assertEquals(2, account.orders().size());
    }

    /**
     * Pays with only a product, price and role level, then reads whether the chooser lists MOL.
     * Cancelling the dialog leaves nothing open, and the next call reads its own newer dialog.
     */
    private static boolean chooserOffersMol(Activity host, int roleLevel) {
        DHSDKHelper.getInstance().getPlatform().pay(host, "{\"proId\":\"coin1\",\"price\":\"99\",\"roleLevel\":\""
                + roleLevel + "\"}", (requestCode, resultCode, resultData) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        boolean mol = Arrays.asList(shadowOf(chooser).getItems()).contains("MOL");
        chooser.cancel();
        return mol;
    }

    @Test
    public void thePayChooserOffersMolFromTheConfiguredRoleLevel() {
        UnityHostActivity host = startHost();
        // Level 9 leaves MOL out and level 10 offers it, so MOL starts at level 10.
        assertFalse(chooserOffersMol(host, 9));
        assertTrue(chooserOffersMol(host, 10));
    }
}
