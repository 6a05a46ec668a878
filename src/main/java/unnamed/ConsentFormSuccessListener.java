/*
 * Accepts a loaded consent form only for the cycle it was requested in, then stores the form on
 * the manager and tries to show it.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The consent form loaded. A form of a cycle that a newer one replaced is dropped; otherwise it is
 * held and shown at once on a live game screen, or kept until one resumes.
 */
public final class ConsentFormSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final AdmobConsentManager manager;
    public final int requestCode;
    public final String formTag;
    public final ConsentCallback callback;

    public ConsentFormSuccessListener(AdmobConsentManager manager, int requestCode, String formTag, ConsentCallback callback) {
        this.manager = manager;
        this.requestCode = requestCode;
        this.formTag = formTag;
        this.callback = callback;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // requestId moves on when a newer cycle replaces this one, so an older form is reported
        // and dropped without the callback being called.
        if (requestCode != manager.requestId) {
            manager.reportSuppressed("StaleForm", formTag, "Cycle_" + requestCode);
            return;
        }
        // These fields are set before showLoadedForm is called, so it works with this form and
        // this cycle.
        manager.consentForm = consentForm;
        manager.formShownAtMillis = SystemClock.elapsedRealtime();
        manager.sequence = requestCode;
        manager.pendingReason = formTag;
        // Only a FormResultCallback is passed on, and any other callback gives null here; a false
        // result means the form was kept for later, and it is tracked as held.
        if (!manager.showLoadedForm(callback instanceof FormResultCallback ? (FormResultCallback) callback : null)) {
            manager.trackFormHeld("Held");
        }
    }
}
