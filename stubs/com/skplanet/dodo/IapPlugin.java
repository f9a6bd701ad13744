/*
 * Stand-in for the OneStore IAP plugin IapPlugin (not available as a jar). No store is reached:
 * purchases answer unpaid (code "1002") unless a test calls setPaidForTest(true) (code "0000");
 * a request without appid or product_id gets onError(reqId, "1001", ...). Callbacks are posted
 * to the main looper. Tests may subclass it to answer with crafted responses.
 */
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IapPlugin {
    private static boolean sPaid;
    private boolean mExited;

    public interface RequestCallback {
        void onResponse(IapResponse data);

        void onError(String reqid, String errcode, String errmsg);
    }

    /** Test hook: true makes purchases answer paid. Default false (unpaid). */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    protected IapPlugin() {
    }

    public static IapPlugin getPlugin(Context context, String mode) {
        if (!"development".equals(mode) && !"release".equals(mode)) {
            throw new IllegalArgumentException("mode must be development or release: " + mode);
        }
        return new IapPlugin();
    }

    /** Returns a Bundle with a new "req.id", or null after exit(). */
    public Bundle sendPaymentRequest(String param, final RequestCallback cb) {
        if (mExited) {
            return null;
        }
        final String reqId = UUID.randomUUID().toString();
        Bundle req = new Bundle();
        req.putString("req.id", reqId);
        Map<String, String> p = new HashMap<String, String>();
        try {
            for (String pair : param.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } catch (Exception e) {
            p.clear();
        }
        final String pid = p.get("product_id");
        final boolean valid = !TextUtils.isEmpty(p.get("appid")) && !TextUtils.isEmpty(pid);
        final boolean paid = sPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!valid) {
                    cb.onError(reqId, "1001", "appid and product_id are required");
                    return;
                }
                try {
                    JSONObject r = new JSONObject();
                    if (paid) {
                        String txid = "TX" + UUID.randomUUID().toString().replace("-", "");
                        r.put("code", "0000").put("message", "purchase success").put("txid", txid)
                                .put("receipt", new JSONObject().put("productId", pid).put("txid", txid).toString())
                                .put("count", 1);
                    } else {
                        r.put("code", "1002").put("message", "payment not completed").put("txid", "")
                                .put("receipt", "").put("count", 0);
                    }
                    cb.onResponse(new IapResponse(new JSONObject().put("method", "purchase").put("result", r).toString()));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return req;
    }

    public void exit() {
        mExited = true;
    }
}
