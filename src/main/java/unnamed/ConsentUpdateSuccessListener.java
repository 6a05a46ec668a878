/*
 * Reacts to a successful consent-information refresh from the User Messaging Platform. It logs the
 * current status, marks in shared preferences that consent was requested, and then either finishes
 * at once or loads the consent form. The manager supplies the consent state and event tracking.
 * The source, form tag and callback are handed on to the form success and error listeners, which
 * take over completing the callback when a form is loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final AdmobConsentManager manager;

    public final String source;

    public final Activity activity;

    /**
     * Completed here with null when no form is needed; otherwise it is handed to the form
     * listeners.
     */
    public final ConsentCallback callback;

    public final int requestCode;

    public final String formTag;

    public ConsentUpdateSuccessListener(AdmobConsentManager manager, String source, Activity activity, ConsentCallback callback, int requestCode, String formTag) {
        this.manager = manager;
        this.source = source;
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
        this.formTag = formTag;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        AdmobConsentManager manager = this.manager;
        String source = this.source;
        Context activity = this.activity;
        ConsentCallback callback = this.callback;
        int requestCode = this.requestCode;
        String formTag = this.formTag;

        AdmobConsentManager.trackConsentEvent(manager, "InfoUpdateSuccess", "Status_".concat(manager.consentStatusName()), StringHelpers.concatWithBoolean("FormRequired_", manager.consentInformation.getConsentStatus() == 2), "Elapsed_".concat(manager.cycleAgeBucket()), source, 32);
        try {
            // Mode 0 is MODE_PRIVATE, and apply writes asynchronously. The flag is written before
            // the status check, so it is set whether or not a form follows.
            SharedPreferences.Editor edit = activity.getSharedPreferences("pref_table", 0).edit();
            edit.putBoolean("pref_consent_was_called", true);
            edit.apply();
        } catch (Exception exception) {
            String tag = PrefUtils.class.getSimpleName();
            FirebaseCrashlytics.getInstance().recordException(exception);
            Log.e(tag, "", exception);
        }
        // Status 2 is the same test that fills the FormRequired_ tag above; any other status skips
        // the form and completes the callback immediately.
        if (manager.consentInformation.getConsentStatus() != 2) {
            manager.handleNoForm(source);
            callback.onComplete(null);
            return;
        }
        // loadCount receives the request code before the form load begins.
        manager.loadCount = requestCode;
        UserMessagingPlatform.loadConsentForm(activity, new ConsentFormSuccessListener(manager, requestCode, formTag, callback), new ConsentFormErrorListener(manager, source, formTag, callback));
    }
}
