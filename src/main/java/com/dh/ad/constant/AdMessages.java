/*
 * Fixed message texts for ad results, alongside the inherited request and result codes, such as
 * the not-ready text that Fallback reports.
 */
package com.dh.ad.constant;

import com.dh.DHSDKConst;

public class AdMessages extends DHSDKConst {

    public static final String notInitMessage = "ad sdk not init";
    public static final String readyMessage = "ad is ready";
    public static final String notReadyMessage = "ad is not ready";
    public static final String unknownTypeMessage = "unknown ad type";
    public static final String noRewardMessage = "no reward can be given";

    public static final String noAdMessage = "no local ad cached or online ad";

}
