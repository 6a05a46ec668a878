/*
 * Sends Firebase Analytics events and Clarity custom events, writes boolean preference flags and
 * builds bucketed key strings. Every Firebase path lazily creates the shared static
 * FirebaseAnalytics from the app context on first use. Failures inside the try blocks are recorded
 * to Crashlytics and logged under the class's simple name instead of propagating. Null checks
 * placed outside a try throw NullPointerException straight to the caller. The instance methods
 * synchronize on the object, while logContentSelect synchronizes on the class.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.clarity.Clarity;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The app's analytics: Firebase Analytics events with Category, Action and Label, and Clarity
 * custom events.
 */
public final class AppAnalytics {
    /**
     * Lazily filled by the first call that needs it and then reused.
     */
    public static FirebaseAnalytics analytics;
    public static final AppAnalytics INSTANCE = new AppAnalytics();

    /**
     * Logs event str with Category str2, Action str3 and Label str4; str4 may be null, since
     * Bundle accepts null strings.
     */
    public static void trackEvent(String str, String str2, String str3, String str4) {
        if (str2 != null) {
            // This null check runs before the try, so a null action reaches the caller uncaught.
            Objects.requireNonNull(str3);
            try {
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(ContextInitializer.getAppContext());
                }
                Bundle bundle = new Bundle();
                bundle.putString("Category", str2);
                bundle.putString("Action", str3);
                bundle.putString("Label", str4);
                FirebaseAnalytics firebaseAnalytics = analytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent(str, bundle);
                } else {
                    // This NullPointerException is an Exception, so the catch below records it.
                    throw null;
                }
            } catch (Exception e) {
                String simpleName = AppAnalytics.class.getSimpleName();
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e(simpleName, "", e);
            }
        } else {
            // A null category is rejected outside the try and propagates to the caller.
            throw null;
        }
    }

    /**
     * Stores true under key str in the "pref_table" preferences, opened in private mode (0).
     */
    public static void setPrefFlag(Context context, String str) {
        if (context != null) {
            try {
                SharedPreferences.Editor edit = context.getSharedPreferences("pref_table", 0).edit();
                edit.putBoolean(str, true);
                // apply writes to disk asynchronously, so a later read in the same process still
                // sees the new value at once.
                edit.apply();
            } catch (Exception e) {
                String simpleName = AppAnalytics.class.getSimpleName();
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e(simpleName, "", e);
            }
        } else {
            // A null context propagates to the caller as NullPointerException.
            throw null;
        }
    }

    /**
     * Buckets the count i and appends the suffix, for example i=3 with "open" gives "a3_open", i=0
     * or any negative gives "a0_open", and i=7 gives "a5plus_open".
     */
    public static String formatBucketKey(int i, String str) {
        String str2;
        if (str != null) {
            if (i <= 0) {
                str2 = "a0";
            } else if (i < 5) {
                str2 = "a" + i;
            } else {
                str2 = "a5plus";
            }
            return str2 + "_" + str;
        }
        throw null;
    }

    public static void sendClarityEvent(String str) {
        try {
            // Caps the event name at 250 characters, so a 300-character string sends only its
            // first 250; a null str fails here and is caught below.
            Clarity.sendCustomEvent(str.length() > 250 ? str.substring(0, 250) : str);
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(simpleName, "", e);
        }
    }

    /**
     * Logs "AppRateFeedbackSubmitted" with the caller's bundle unchanged.
     */
    public synchronized void logAppRateFeedback(Bundle bundle) {
        try {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(ContextInitializer.getAppContext());
            }
            FirebaseAnalytics firebaseAnalytics = analytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("AppRateFeedbackSubmitted", bundle);
                return;
            }
            throw null;
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(simpleName, "", e);
        }
    }

    /**
     * The two sends are independent, and a null or empty value skips its part.
     */
    public synchronized void trackEventAndClarity(String str, String str2, String str3, String str4, String str5) {
        if (!(str == null || str.isEmpty())) {
            // A null category or action makes trackEvent throw outside its try, which aborts this
            // method before the Clarity send.
            trackEvent(str, str2, str3, str4);
        }
        if (!(str5 == null || str5.isEmpty())) {
            sendClarityEvent(str5);
        }
    }

    /**
     * Being static, this locks the class object rather than INSTANCE, so it does not exclude the
     * synchronized instance methods.
     */
    public static synchronized void logContentSelect(String str, String str2, String str3) {
        try {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(ContextInitializer.getAppContext());
            }
            Bundle bundle = new Bundle();
            bundle.putString("Category", str);
            bundle.putString("Action", str2);
            bundle.putString("Label", str3);
            FirebaseAnalytics firebaseAnalytics = analytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("select_content", bundle);
                return;
            }
            throw null;
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(simpleName, "", e);
        }
    }

    public synchronized void logItemSelected(String str) {
        try {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(ContextInitializer.getAppContext());
            }
            Bundle bundle = new Bundle();
            // The same string goes into both keys.
            bundle.putString("item_name", str);
            bundle.putString("EVENT_LABEL", str);
            FirebaseAnalytics firebaseAnalytics = analytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("select_content", bundle);
                return;
            }
            throw null;
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(simpleName, "", e);
        }
    }

    public synchronized void logEventWithParams(String str, Map map, String str2) {
        try {
            if (!(str == null || str.isEmpty())) {
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(ContextInitializer.getAppContext());
                }
                Bundle bundle = new Bundle();
                // Every key and value is cast to String; another type throws ClassCastException,
                // and a null map throws NullPointerException, both caught below.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    bundle.putString((String) entry.getKey(), (String) entry.getValue());
                }
                FirebaseAnalytics firebaseAnalytics = analytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent(str, bundle);
                } else {
                    throw null;
                }
            }
            // This sits in the same try as the Firebase send, so any failure there also skips the
            // Clarity event.
            if (!(str2 == null || str2.isEmpty())) {
                sendClarityEvent(str2);
            }
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(simpleName, "", e);
        }
    }
}
