/*
 * A one-shot dialog fragment that shows a spinner while a Facebook read-permission login runs. The
 * fragment starts the login itself, so the result comes back to its own onActivityResult. That
 * method passes the result to the channel's CallbackManager and then closes the dialog.
 */
package com.dh.platform.channel.facebook;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Progress dialog that runs one Facebook sign-in: it starts the login when created and hands the result to
 * the channel's CallbackManager, where the callback registered in DHPlatform2facebook.doInit hears it.
 */
public class FacebookLoginFragment extends DialogFragment {

    public static FacebookLoginFragment newInstance() {
        return new FacebookLoginFragment();
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the spinner stays up until a login result arrives.
        setCancelable(false);
        // When the fragment is re-created, the saved state is non-null, so the login is not
        // started a second time.
        if (savedInstanceState == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DHPlatform2facebook.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        // Allowing state loss lets the dismissal go through even if the activity has already saved
        // its state.
        dismissAllowingStateLoss();
    }
}
