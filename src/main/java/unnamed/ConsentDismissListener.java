package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.selrivio.inappmarket.ui.network.NetworkManager;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import java.util.Collections;
import java.util.Map;

/**
 * Handles the consent form closing, either with an error or after the form was shown.
 */
public final class ConsentDismissListener
        implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentFormController controller;

    public final String placement;

    public final String screenName;

    public final Activity activity;
    public final ConsentCallback callback;

    public ConsentDismissListener(
            ConsentFormController controller,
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

        ConsentFormController controller = this.controller;
        String placement = this.placement;
        String screenName = this.screenName;
        Activity activity = this.activity;
        ConsentCallback callback = this.callback;

        // Cleared first so a new load can start whether or not the form failed.
        controller.loading = false;
        if (formError != null) {
            String TAG = ConsentFormController.class.getSimpleName();
            Exception exception = new Exception(
                    formError.getErrorCode() + " " + formError.getMessage()
            );

            ReporterCore core = CrashReporter.getInstance().core;
            Map map = Collections.EMPTY_MAP;
            ExceptionLogger.logException(core, exception, (TaskWorker) core.workers.common);

            Log.e(TAG, "", exception);
            ConsentFormController.logEvent(
                    controller,
                    "FormError",
                    "Error_".concat(ConsentFormController.errorCodeName(formError)), controller.getErrorContext(),
                    "Show_".concat(controller.getElapsedLabel()),
                    placement,
                    32
            );
            controller.lastErrorTime = SystemClock.elapsedRealtime();

            controller.wasConnected = NetworkManager.INSTANCE.isConnected();

            // At most two retries are flagged; any later failure is logged as a cap instead.
            if (controller.retryCount < 2) {
                controller.retryCount++;
                controller.retryPending = true;
            } else {
                controller.logCapReached("RetryCap", screenName, "Cap_Form");
            }
        } else {
            // Each dismissal without an error adds one to a stored display count.
            int count = Session.getInt(
                    activity, "pref_consent_form_display_count",
                    0
            ) + 1;

            Session.putInt(
                    activity, count,
                    "pref_consent_form_display_count"
            );

            ConsentFormController.logEvent(
                    controller,
                    "FormShown",
                    StringJoin.concat("ShownCount_", count > 5 ? (count > 10 ? (count > 25 ? (count > 50 ? "Over50" : "26to50") : "11to25") : "6to10") : String.valueOf(count)),
                    controller.getShownContext(),
                    "Elapsed_".concat(controller.getElapsedLabel()),
                    placement,
                    32
            );
        }

        // Closing and releasing the form run on both paths, before the callback.
        controller.onFormClosed(placement);

        controller.releaseForm();

        if (callback != null) {
            // The callback gets the error, or null when there was none.
            callback.onConsentResult(formError);
        }
    }
}
