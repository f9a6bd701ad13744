/*
 * Stand-in for the MOL payment SDK's MOLPayment (not available as a jar). No server is reached:
 * payments answer unpaid unless a test calls setPaidForTest(true). Result "result" codes:
 * "A10000" paid (onBack code 0), "E10002" not paid (1), "E10001" invalid input (2).
 * The result is posted to the main looper.
 */
package com.mol.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class MOLPayment {
    private static boolean sTestMode;
    private static boolean sPaid;

    private final String mSecretKey;
    private final String mApplicationCode;

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    /** Test hook: true makes valid payments answer paid. Default false (unpaid). */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public MOLPayment(Context context, String secretKey, String applicationCode) {
        mSecretKey = secretKey;
        mApplicationCode = applicationCode;
    }

    /** Answers with input's referenceId, amount, currencyCode, description, customerId plus result and message. */
    public void pay(Activity activity, Bundle input, final PaymentListener listener) {
        final Bundle out = new Bundle(input);
        final int code;
        if (TextUtils.isEmpty(mSecretKey) || TextUtils.isEmpty(mApplicationCode)
                || TextUtils.isEmpty(input.getString("referenceId")) || input.getLong("amount") <= 0) {
            code = 2;
            out.putString("result", "E10001");
            out.putString("message", "invalid secret key, application code, referenceId or amount");
        } else if (!sPaid) {
            code = 1;
            out.putString("result", "E10002");
            out.putString("message", "payment not completed");
        } else {
            code = 0;
            out.putString("result", "A10000");
            out.putString("message", "payment completed");
            out.putString("paymentId", (sTestMode ? "TEST-" : "MOL-") + UUID.randomUUID());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onBack(code, out);
            }
        });
    }
}
