/*
 * Shows a transparent spinner activity that starts one Google Play purchase for the product id in
 * the "proId" extra. The purchase goes through DHPlatform2google's shared billing helper, and its
 * outcome goes to that class's purchase-finished listener. After the first activity result, the
 * activity closes whether or not the helper took that result.
 */
package com.dh.platform.channel.google;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import com.dh.logsdk.log.Log;

public class GooglePlayV3Activity extends Activity {

    /**
     * The purchase flow is started with this code and the helper's handleActivityResult is given
     * each result code, so both sides must use this same value.
     */
    private static final int RC_REQUEST = 10001; // request code
                                                 // for the
                                                 // purchase flow

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(this));

        String proId = getIntent().getStringExtra("proId");
        // A missing or empty product id closes the activity straight away, and no purchase flow is
        // started.
        if (proId == null || "".equals(proId))
        {
            Log.d("proId is null");
            this.finish();
        } else
        {
            doPay(proId);
        }
    }

    private void doPay(String proId)
    {
        // DHPlatform2google.mHelper must already be set up before this activity is launched,
        // because it is used here without a check.
        DHPlatform2google.mHelper.launchPurchaseFlow(this, proId, RC_REQUEST,
                DHPlatform2google.getInstance().getPurchaseFinishedListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (!DHPlatform2google.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so pass it on
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("onActivityResult handled by IABUtil.");
        }

        // Finishing here also covers results the helper did not take, so every path closes the
        // activity.
        this.finish();
    }
}
