/* Stand-in for the Huawei HMS agent's PayReq (not available as a jar): the fields of one payment request. */
package com.huawei.android.hms.agent;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String currency;
    public String country;
    public String sign;
}
