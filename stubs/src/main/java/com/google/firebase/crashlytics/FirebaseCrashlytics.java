// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: reports go to logcat and are kept in
// memory instead of being uploaded.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recorded = new ArrayList<>();
    private final Map<String, String> keys = new HashMap<>();
    private String userId;
    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        if (collectionEnabled) recorded.add(throwable);
        Log.e("FirebaseCrashlytics", "non-fatal recorded", throwable);
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void setCustomKey(String key, boolean value) {
        keys.put(key, String.valueOf(value));
    }

    public synchronized void setCustomKey(String key, long value) {
        keys.put(key, String.valueOf(value));
    }

    public synchronized void setCustomKey(String key, int value) {
        keys.put(key, String.valueOf(value));
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
