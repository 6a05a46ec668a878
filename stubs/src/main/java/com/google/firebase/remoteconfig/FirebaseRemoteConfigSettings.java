// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings: with nothing fetched (see
// FirebaseRemoteConfig), the fetch interval it is built with changes nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        /**
         * A negative interval is accepted here, while the Firebase builder throws
         * IllegalArgumentException for one.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
