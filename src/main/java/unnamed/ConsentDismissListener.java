/*
 * Handles the closing of a consent form shown by AdmobConsentManager. On error it records the
 * failure to Crashlytics and the log, tracks a FormError event, stores the time and connectivity
 * on the manager, and either schedules a retry or reports a suppression. On success it increments
 * a persisted display count and tracks a FormShown event with that count bucketed. Both paths then
 * tell the manager the form closed, release it, and pass the error (null on success) to the
 * optional callback.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.selrivio.inappmarket.ui.network.NetworkManager;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ConsentDismissListener
        implements ConsentForm.OnConsentFormDismissedListener {

    public final AdmobConsentManager controller;

    public final String placement;

    public final String screenName;

    public final Activity activity;
    public final ConsentCallback callback;

    public ConsentDismissListener(
            AdmobConsentManager controller,
            String placement,
            String screenName,
            Activity activity,
            ConsentCallback callback
    ) {
        super();
        this.controller = controller;
        this.placement = placement;
        this.screenName = screenName;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onConsentFormDismissed(
            FormError formError
    ) {

        AdmobConsentManager controller = this.controller;
        String placement = this.placement;
        String screenName = this.screenName;
        Activity activity = this.activity;
        ConsentCallback callback = this.callback;

        // Cleared first, so the rest of the handling and any retry see no form on screen.
        controller.formShowing = false;
        if (formError != null) {
            String TAG = AdmobConsentManager.class.getSimpleName();
            Exception exception = new Exception(
                    formError.getErrorCode() + " " + formError.getMessage()
            );

            FirebaseCrashlytics.getInstance().recordException(exception);

            Log.e(TAG, "", exception);
            AdmobConsentManager.trackConsentEvent(
                    controller,
                    "FormError",
                    "Error_".concat(AdmobConsentManager.formErrorName(formError)), controller.networkAndAdsLabel(),
                    "Show_".concat(controller.cycleAgeBucket()),
                    placement,
                    32
            );
            // The elapsed-realtime stamp and the connectivity state are saved on the manager
            // together with the failure.
            controller.lastTimestamp = SystemClock.elapsedRealtime();

            controller.lastConnected = NetworkManager.INSTANCE.isConnected();

            // A retry is allowed while the count is below 2. After errors at counts 0 and 1 the
            // count is 2, and every later error reports RetryCap instead of marking the form
            // pending.
            if (controller.retryCount < 2) {
                controller.retryCount++;
                controller.formPending = true;
            } else {
                controller.reportSuppressed("RetryCap", screenName, "Cap_Form");
            }
        } else {
            // The stored count defaults to 0, so the first successful display writes 1.
            int count = PrefUtils.getInt(
                    activity, "pref_consent_form_display_count",
                    0
            ) + 1;

            PrefUtils.putInt(
                    activity, count,
                    "pref_consent_form_display_count"
            );

            AdmobConsentManager.trackConsentEvent(
                    controller,
                    "FormShown",
                    "ShownCount_".concat(count > 5 ? (count > 10 ? (count > 25 ? (count > 50 ? "Over50" : "26to50") : "11to25") : "6to10") : String.valueOf(count)),
                    controller.purposeChoiceName(),
                    "Elapsed_".concat(controller.cycleAgeBucket()),
                    placement,
                    32
            );
        }

        controller.onFormClosed(placement);

        controller.releaseForm();

        // The callback is optional. It receives the FormError, which is null when the form closed
        // without error.
        if (callback != null) {
            callback.onComplete(formError);
        }
    }
}
