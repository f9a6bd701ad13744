/* Stand-in for the Google Play billing helper's Purchase (not available as a jar): a purchase read from its JSON. */
package com.dh.platform.channel.google.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mJson;
    private final String mSignature;
    private final String mOrderId;
    private final String mSku;
    private final String mToken;

    /**
     * Takes no item type and reads only three fields, whereas the Play billing helper's Purchase
     * also takes the item type and reads the package name, time, state and developer payload.
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject o = new JSONObject(originalJson);
        mJson = originalJson;
        mSignature = signature;
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "Purchase:" + mJson;
    }
}
