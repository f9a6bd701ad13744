/* Stand-in for the Huawei HMS agent's ConnectHandler (not available as a jar). */
package com.huawei.android.hms.agent;

public interface ConnectHandler {
    void onConnect(int rst);
}
