/* Stand-in for the Supersonic SDK's IntegrationHelper (SDK not available as a jar): logs whether the
   activity and the network permissions the SDK needs are present. */
package com.supersonic.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class IntegrationHelper {
    private static final String TAG = "IntegrationHelper";

    public static void validateIntegration(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Activity - MISSING");
            return;
        }
        for (String p : new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            boolean ok = activity.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, p + (ok ? " - VERIFIED" : " - MISSING"));
        }
    }
}
