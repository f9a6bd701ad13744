/* Stand-in for the SupersonicAds SSAFactory (SDK not available as a jar): gives the advertiser agent. */
package com.supersonicads.sdk;

import com.supersonicads.sdk.agent.SupersonicAdsAdvertiserAgent;

public class SSAFactory {
    public static SupersonicAdsAdvertiserAgent getAdvertiserInstance() {
        return SupersonicAdsAdvertiserAgent.getInstance();
    }
}
