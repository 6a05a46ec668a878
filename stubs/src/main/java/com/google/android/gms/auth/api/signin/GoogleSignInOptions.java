// Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth). The device's account
// always has an email and a profile, so requestEmail and requestProfile keep nothing.
package com.google.android.gms.auth.api.signin;

/**
 * This stub keeps only the server client id; the real options also carry the requested scopes and
 * account.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            if (this.serverClientId != null && !this.serverClientId.equals(serverClientId)) {
                throw new IllegalStateException("two different server client ids provided");
            }
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
