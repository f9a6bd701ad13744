/*
 * Meta-data key names for the AppsFlyer settings, read from DHFramework's configuration bundle,
 * plus an empty AnalysisPlugin subclass of the framework's analysis scheme.
 */
package com.dh.analysis.scheme;

import com.dh.framework.config.DHScheme;
import com.dh.plugin.DHPluginScheme;

/**
 * 埋点标记
 */
public class AnalysisScheme extends DHScheme {

    public class AppsFlyerKeys {
        /**
         * AppsFlyer的 dev key
         */
        public static final String DEV_KEY = "APPSFLYER_DEV_KEY";
        /**
         * 货币码(payment的货币符)
         */
        public static final String CURRENCY = "appsflyer_currency";    //  USD
    }

    public class AnalysisPlugin extends DHPluginScheme.Analysis {

    }
}
