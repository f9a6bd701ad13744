/* Stand-in for Play services' GoogleSignInAccount: the account the sign-in screen handed back. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String email, String displayName, String idToken, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** "openid" and "profile", plus "email" when an email came back. */
    public Set<String> getGrantedScopes() {
        // Gives scope strings here; the real method returns a Set of Scope objects.
        Set<String> scopes = new LinkedHashSet<>();
        scopes.add("openid");
        scopes.add("profile");
        if (email != null) {
            scopes.add("email");
        }
        return scopes;
    }
}
