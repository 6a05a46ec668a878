// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): the local Google account
// of this device (see SignInHubActivity), with an id token that the FirebaseAuth stand-in reads.
package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

/**
 * In this stub the id token is the id, name and email joined by bars, not a Google-signed JWT as
 * in the real class.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String serverClientId;

    GoogleSignInAccount(String id, String displayName, String email, String serverClientId) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.serverClientId = serverClientId;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** Only when the options asked for one (requestIdToken): "id|name|email|". */
    public String getIdToken() {
        return serverClientId == null ? null : id + "|" + displayName + "|" + email + "|";
    }

    Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("displayName", displayName);
        b.putString("email", email);
        b.putString("serverClientId", serverClientId);
        return b;
    }

    static GoogleSignInAccount fromBundle(Bundle b) {
        if (b == null || b.getString("id") == null) return null;
        return new GoogleSignInAccount(b.getString("id"), b.getString("displayName"), b.getString("email"), b.getString("serverClientId"));
    }
}
