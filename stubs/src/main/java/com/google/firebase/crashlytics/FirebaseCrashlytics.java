// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: reports go to logcat instead of being
// uploaded; nothing reads the user id, so it is not kept.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.e("FirebaseCrashlytics", "non-fatal recorded", throwable);
    }

    public void setUserId(String identifier) {
    }
}
