/* Stand-in for Play services' GoogleSignInApi. There is no Google sign-in screen: the intent from
   getSignInIntent names a stand-in screen, and the host (a test) hands back an Intent whose extras
   (keys below) describe the account. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "standin.google.SIGN_IN";
    /** Request extras on the sign-in intent: the id-token client id, and whether email is asked. */
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    /** Result extras the host hands back; id and idToken are required. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    /** Status code of a cancelled sign-in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        GoogleSignInOptions options = client == null ? null : client.getSignInOptions();
        if (options != null) {
            intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
            intent.putExtra(EXTRA_REQUEST_EMAIL, options.isEmailRequested());
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        // A missing idToken counts as cancelled here even when no id token was asked for, whereas
        // the real API then succeeds with a null getIdToken().
        if (id == null || idToken == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), idToken, photo == null ? null : Uri.parse(photo));
        return new GoogleSignInResult(account, new Status(0, "success"));
    }

    /** Succeeds when the client is connected, else fails with status 4 (posted either way). */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        boolean ok = client != null && client.isConnected();
        return new PendingResult<>(ok ? new Status(0, "signed out") : new Status(4, "client not connected"));
    }
}
