/*
 * Stand-in for the Huawei HMS agent (overseas billing, not available as a jar). No service is reached:
 * payments answer unpaid unless a test calls setPaidForTest(true). Results are posted to the main looper.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.UUID;

public final class HMSAgent {
    /** onConnect code when init() was not called first. */
    public static final int CONNECT_NOT_INIT = 1;

    private static boolean sInit;
    private static boolean sConnected;
    private static boolean sPaid;

    private HMSAgent() {
    }

    public static boolean init(Activity activity) {
        sInit = activity != null;
        return sInit;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        post(new Runnable() {
            public void run() {
                sConnected = sInit;
                handler.onConnect(sInit ? 0 : CONNECT_NOT_INIT);
            }
        });
    }

    public static void destroy() {
        sInit = false;
        sConnected = false;
    }

    /** Test hook: true makes valid payments answer paid. Default false (unpaid). */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Pay {
        public static final int PAY_OK = 0;
        /** Not paid: the user cancelled or did not complete the payment. */
        public static final int PAY_CANCELED = 1;
        /** Empty requestId, or amount empty or not a positive number. */
        public static final int PAY_PARAM_ERROR = 2;
        /** pay() before a successful connect(). */
        public static final int PAY_NOT_CONNECTED = 3;

        private Pay() {
        }

        public static void pay(final PayReq req, final PayHandler handler) {
            final int code;
            if (!sConnected) {
                code = PAY_NOT_CONNECTED;
            } else if (req == null || TextUtils.isEmpty(req.requestId) || !positive(req.amount)) {
                code = PAY_PARAM_ERROR;
            } else {
                code = sPaid ? PAY_OK : PAY_CANCELED;
            }
            post(new Runnable() {
                public void run() {
                    handler.onResult(code, code != PAY_OK ? null
                            : new PayResultInfo(PAY_OK, UUID.randomUUID().toString(), req.requestId, req.amount));
                }
            });
        }

        private static boolean positive(String amount) {
            try {
                return new BigDecimal(amount).signum() > 0;
            } catch (RuntimeException e) {
                return false;
            }
        }
    }
}
