/*
 * Two steps of one dismissal chain share this class, chosen by kind. The kind 0 instance reports
 * how the form closed and forwards the result, and the instance it forwards to restarts ads.
 */
package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * What follows the privacy options form opened from the settings. Kind 0 reports how the form
 * closed and hands the result on to [next]; kind 1 is that next step: with the choice saved, AdMob
 * starts if ads may now be requested.
 */
public final class ConsentActionCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final AdmobConsentManager consent;
    public final Object next;
    public final int kind;

    public ConsentActionCallback(AdmobConsentManager consent, Object next, int kind) {
        this.consent = consent;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        if (kind == 0) {
            AdmobConsentManager.trackConsentEvent(consent, "PrivacyOptionsClosed",
                    formError == null ? "Saved" : "Error_".concat(AdmobConsentManager.formErrorName(formError)),
                    "Status_".concat(consent.consentStatusName()), consent.purposeChoiceName(), "Settings", 32);
            ((ConsentForm.OnConsentFormDismissedListener) next).onConsentFormDismissed(formError);
            return;
        }
        // Any kind other than 0 lands here, and a dismissal that carries an error leaves AdMob
        // untouched.
        if (formError == null) {
            consent.retryAdmobInit();
        }
    }
}
