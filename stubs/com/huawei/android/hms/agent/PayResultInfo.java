/* Stand-in for the Huawei HMS agent's PayResultInfo (not available as a jar): the result of a completed payment. */
package com.huawei.android.hms.agent;

public class PayResultInfo {
    private final int mReturnCode;
    private final String mOrderID;
    private final String mRequestId;
    private final String mAmount;

    PayResultInfo(int returnCode, String orderID, String requestId, String amount) {
        mReturnCode = returnCode;
        mOrderID = orderID;
        mRequestId = requestId;
        mAmount = amount;
    }

    public int getReturnCode() {
        return mReturnCode;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getAmount() {
        return mAmount;
    }
}
