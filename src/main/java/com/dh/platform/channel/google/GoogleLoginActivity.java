/*
 * Shows a transparent activity with only a progress spinner that runs one Google sign-in or
 * sign-out, chosen by the launching intent's action, and then closes itself. The Google API client
 * is kept in DHPlatform2google's static field, built here against this activity's auto-management
 * and cleared in onDestroy. A sign-in result is handed to DHPlatform2google's handleSignInResult
 * and a sign-out goes through its preSignOut, so this activity holds no result of its own.
 */
package com.dh.platform.channel.google;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ProgressBar;

import com.dh.logsdk.log.Log;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleLoginActivity extends FragmentActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Intent actions that onCreate compares against; the launcher must set one of these, because
     * any other action runs neither flow.
     */
    static final String ACTION_LOGIN = "google_login";
    static final String ACTION_LOGOUT = "google_logout";

    /**
     * Request code for the sign-in intent; onActivityResult only parses results that carry this
     * same code.
     */
    private static final int REQUEST_CODE = 4112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(new ProgressBar(this));

        // The client sits in a static field while this activity, which auto-manages it, lives;
        // onDestroy releases it, so each instance builds its own.
        if (DHPlatform2google.mGoogleApiClient == null)
        {
            // google sign in api
            DHPlatform2google.mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, DHPlatform2google.gso)
                    .build();
        }

        // The client has been built by this point, which doLogin needs because the sign-in intent
        // is taken from it.
        if (ACTION_LOGIN.equals(this.getIntent().getAction()))
        {
            doLogin();
        } else if (ACTION_LOGOUT.equals(this.getIntent().getAction()))
        {
            doLogout();
        }
    }

    private void doLogout()
    {

        DHPlatform2google.getInstance().preSignOut();
        // Sign-out never waits for an activity result, so the activity closes as soon as
        // preSignOut returns.
        this.finish();
    }

    private void doLogin()
    {
        // google sign in
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(
                DHPlatform2google.mGoogleApiClient);
        startActivityForResult(signInIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results carrying any other request code are not parsed, but the activity still finishes
        // below in every case.
        if (requestCode == REQUEST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            DHPlatform2google.getInstance().handleSignInResult(result);
        }

        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DHPlatform2google.mGoogleApiClient = null;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is only logged; nothing here reports it to DHPlatform2google.
        Log.d("onConnectionFailed:" + connectionResult);
    }
}
