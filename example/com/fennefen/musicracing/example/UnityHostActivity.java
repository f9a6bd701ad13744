/*
 * Hosts the SDK bridge as the game's player activity would, creating it in onCreate and passing on
 * every lifecycle step and activity result.
 */
package com.fennefen.musicracing.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennefen.musicracing.SDKInterface;

/**
 * Stands in for the Unity player activity: it creates the bridge and forwards its lifecycle and activity
 * results to it, as the game's player activity does.
 */
public class UnityHostActivity extends Activity {
    public SDKInterface sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so every later callback below finds it set.
        sdk = new SDKInterface(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down, the bridge is called before super, the reverse of start and resume, so
        // it acts while the activity is still in its current state.
        sdk.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdk.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including those HostSystem.answer delivers, reach the bridge after the
        // framework has handled them.
        sdk.onActivityResult(requestCode, resultCode, data);
    }
}
