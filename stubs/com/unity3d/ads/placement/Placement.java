/* Stand-in for Unity Ads' Placement (SDK not available as a jar): names the default placement. */
package com.unity3d.ads.placement;

public class Placement {
    public static String getDefaultPlacement() {
        return "defaultPlacement";
    }
}
