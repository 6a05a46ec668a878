// Stand-in for Firebase Authentication's AuthCredential: proof of a provider account, as made by
// GoogleAuthProvider/FacebookAuthProvider from the sign-in stand-ins' tokens.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String providerUid;
    final String displayName;
    final String email;
    final String photoUrl;

    /**
     * The token is split into profile fields here, where Firebase keeps it opaque and has the
     * service verify it.
     */
    AuthCredential(String provider, String token) {
        this.provider = provider;
        // the stand-in tokens are "<account id>|<name>|<email>|<photo>" (see the sign-in stand-ins)
        String[] parts = (token == null ? "" : token).split("\\|", -1);
        this.providerUid = parts[0];
        this.displayName = parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null;
        this.email = parts.length > 2 && !parts[2].isEmpty() ? parts[2] : null;
        this.photoUrl = parts.length > 3 && !parts[3].isEmpty() ? parts[3] : null;
    }

    public String getProvider() {
        return provider;
    }

    String accountKey() {
        return provider + ":" + providerUid;
    }
}
