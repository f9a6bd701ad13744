/*
 * Names and constants for ad setup: keys read from the config and meta-data for each ad channel,
 * plus small numeric levels. The inner classes hold only compile-time constants, which are reached
 * through the class name without any AdConfig instance.
 */
package com.dh.ad.config;

import com.dh.framework.config.DHScheme;

public class AdConfig extends DHScheme {

    /**
     * Keys of the JSON in DHAdPlayInfo.adUrl for the channels other than dh, as in
     * {"adId":"x","type":1}.
     */
    public static final String adIdKey = "adId";
    public static final String TYPE = "type";

    public class ChannelConfig {
        /**
         * Key read from the config bundle in DHAd.playAd. When it is missing, the channel sent to
         * the ad server is "0".
         */
        public static final String channelKey = "dh_adChannel";
        public static final int DEFAULT = 0;
        public static final int NORMAL = 1;
        public static final int level2 = 2;
        public static final int level3 = 3;
    }

    public class SupersonicConfig {
        public static final String appKeyName = "supersonic_appKey";
        public static final int zero = 0;
        public static final int one = 1;
        public static final int two = 2;
    }

    public class VungleConfig {
        public static final String appIdKey = "vungle_appId";
        public static final int zero = 0;
        public static final int one = 1;
    }

    public class UnityAdConfig {
        public static final String gameIdKey = "unityad_gameId";
        public static final int zero = 0;
        public static final int one = 1;
    }

}
