/* Stand-in for AppsFlyer's event parameter names (SDK not available as a jar). */
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String CONTENT_TYPE = "af_content_type";
    public static final String CONTENT_ID = "af_content_id";
    public static final String CURRENCY = "af_currency";
}
