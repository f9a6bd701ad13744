/*
 * Stand-in for the Google Play billing helper IabHelper (not available as a jar). No store is reached:
 * purchases answer unpaid unless a test calls setPaidForTest(true). Codes: 0 ok, 1 user cancelled,
 * 6 error (payment not completed), 8 item not owned. Results are posted to the main looper.
 */
package com.dh.platform.channel.google.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IabHelper {
    private static boolean sPaid;

    public boolean mAsyncInProgress;
    private boolean mDebug;
    private final List<Purchase> mOwned = new ArrayList<Purchase>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mSku;
    private String mPackage;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Test hook: true makes a RESULT_OK purchase flow answer paid. Default false (unpaid). */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public IabHelper(Context context, String base64PublicKey) {
        // no key check: the stand-in signs its own purchases
    }

    public void enableDebugLogging(boolean enable) {
        mDebug = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Always reports success without binding to anything, whereas the Play billing helper
        // binds to the billing service first and reports a failure when billing is unavailable.
        mMain.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        mSku = sku;
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        mPackage = act.getPackageName();
        mAsyncInProgress = true;
        // Starts a plain intent with no check that setup finished or that another async operation
        // is running, whereas the Play billing helper throws IllegalStateException in both cases.
        act.startActivityForResult(new Intent("stub.billing.PURCHASE").putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        final OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (requestCode != mRequestCode || listener == null) {
            return false;
        }
        mPurchaseListener = null;
        mAsyncInProgress = false;
        Purchase p = null;
        IabResult r;
        // The result intent is ignored and payment depends only on setPaidForTest, whereas the
        // Play billing helper reads the purchase data and signature from the intent and verifies
        // the signature against the public key.
        if (resultCode == Activity.RESULT_OK && sPaid) {
            try {
                p = newPurchase(mSku);
                mOwned.add(p);
                r = new IabResult(0, "Success");
            } catch (Exception e) {
                r = new IabResult(6, "Could not create purchase: " + e);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            r = new IabResult(6, "Payment was not completed.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            r = new IabResult(1, "User cancelled.");
        } else {
            r = new IabResult(6, "Purchase failed, result code " + resultCode);
        }
        if (mDebug) {
            Log.d("IabHelper", "purchase " + mSku + ": " + r);
        }
        // Posted to the main looper here, whereas the Play billing helper calls the purchase
        // listener directly from handleActivityResult.
        deliver(listener, r, p);
        return true;
    }

    private void deliver(final OnIabPurchaseFinishedListener l, final IabResult r, final Purchase p) {
        mMain.post(new Runnable() {
            public void run() {
                l.onIabPurchaseFinished(r, p);
            }
        });
    }

    private Purchase newPurchase(String sku) throws Exception {
        JSONObject o = new JSONObject();
        o.put("orderId", "GPA.STUB-" + UUID.randomUUID());
        o.put("packageName", mPackage);
        o.put("productId", sku);
        o.put("purchaseTime", System.currentTimeMillis());
        o.put("purchaseState", 0);
        o.put("purchaseToken", UUID.randomUUID().toString());
        String json = o.toString();
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(json.getBytes("UTF-8"));
        return new Purchase(json, Base64.encodeToString(sha1, Base64.NO_WRAP));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Lists only purchases made through this instance and not yet consumed, whereas the Play
        // billing helper queries the store.
        final Inventory inv = new Inventory(mOwned);
        mMain.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        boolean owned = false;
        for (int i = 0; i < mOwned.size(); i++) {
            if (mOwned.get(i).getToken().equals(purchase.getToken())) {
                mOwned.remove(i);
                owned = true;
                break;
            }
        }
        final IabResult r = owned ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Error consuming sku " + purchase.getSku() + ": item not owned");
        mMain.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, r);
            }
        });
    }

    public void dispose() {
        mPurchaseListener = null;
        mAsyncInProgress = false;
    }
}
