/*
 * Consent callback that ends a retried gather cycle. A clean result hands control back to the
 * manager's retryAdmobInit.
 */
package unnamed;

import com.google.android.ump.FormError;

/** End of a retried gather cycle: a retry that ended without an error may start AdMob. */
public final class RetryCallback implements ConsentCallback {
    public final AdmobConsentManager manager;

    public RetryCallback(AdmobConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(FormError error) {
        // A non-null FormError means this cycle failed, and nothing further is started from here.
        if (error == null) {
            manager.retryAdmobInit();
        }
    }
}
