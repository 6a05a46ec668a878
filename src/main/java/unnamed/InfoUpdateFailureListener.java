/*
 * Handles a failed UMP consent info update for AdmobConsentManager. It records the event with the
 * error, the consent status and the cycle age, arms a network retry only for an internet error,
 * and always completes the caller's ConsentCallback with the error.
 */
package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * A consent info update failed: the failure is reported, a lost connection arms a retry for when
 * the network returns, and the cycle ends with the error.
 */
public final class InfoUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final AdmobConsentManager manager;
    public final String trackedKey;
    public final ConsentCallback callback;
    public final String reason;

    public InfoUpdateFailureListener(AdmobConsentManager manager, String trackedKey, ConsentCallback callback, String reason) {
        this.manager = manager;
        this.trackedKey = trackedKey;
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        AdmobConsentManager.trackConsentEvent(manager, "InfoUpdateFailed", "Error_".concat(AdmobConsentManager.formErrorName(error)),
                "Status_".concat(manager.consentStatusName()), "Elapsed_".concat(manager.cycleAgeBucket()), trackedKey, 32);
        // Other error codes arm nothing, so only a lost connection leads to another attempt once
        // the network returns.
        if (error.getErrorCode() == FormError.INTERNET_ERROR) {
            manager.armNetworkRetry(reason);
        }
        callback.onComplete(error);
    }
}
