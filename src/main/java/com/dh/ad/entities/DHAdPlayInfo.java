/*
 * Holds one ad choice parsed from the ad server's answer.
 */
package com.dh.ad.entities;

/**
 * The ad the ad server chose, read with Gson from its "data": the channel that plays it, the channel's
 * ad data (a URL for the dh channel, JSON such as {"adId":"x","type":1} for the others), the ad type, and
 * whether the dh channel may open it as a pushed page.
 */
public class DHAdPlayInfo {
    /**
     * The "" defaults stay in place when the JSON leaves these keys out, so readers get empty text
     * rather than null.
     */
    public String adChannel = "";
    public String adUrl = "";
    public int adType;
    public boolean push;

    public boolean isPush() {
        return push;
    }
}
