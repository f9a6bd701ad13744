/* Stand-in for the Huawei HMS agent's PayHandler (not available as a jar). */
package com.huawei.android.hms.agent;

public interface PayHandler {
    void onResult(int retCode, PayResultInfo info);
}
