/*
 * Handles a failed consent form load by reporting it with the consent status and the cycle's age,
 * arming a retry on network errors, and then ending the cycle.
 */
package unnamed;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/** The consent form did not load: the failure is reported and the cycle ends with the error. */
public final class ConsentFormErrorListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final AdmobConsentManager manager;
    public final String source;
    public final String formTag;
    public final ConsentCallback callback;

    public ConsentFormErrorListener(AdmobConsentManager manager, String source, String formTag, ConsentCallback callback) {
        this.manager = manager;
        this.source = source;
        this.formTag = formTag;
        this.callback = callback;
    }

    @Override
    public void onConsentFormLoadFailure(FormError error) {
        AdmobConsentManager.trackConsentEvent(manager, "FormLoadFailed", "Error_".concat(AdmobConsentManager.formErrorName(error)),
                "Status_".concat(manager.consentStatusName()), "Elapsed_".concat(manager.cycleAgeBucket()), source, 32);
        // Only an internet error arms a retry, keyed by the form tag.
        if (error.getErrorCode() == FormError.INTERNET_ERROR) {
            manager.armNetworkRetry(formTag);
        }
        // Runs for every failure, after any retry has been armed.
        callback.onComplete(error);
    }
}
