/*
 * Handles a tap on the consent revoke control. It empties and hides the dialog's container, tells
 * the dialog's callbacks that it closed, and logs the click. It then opens the privacy options
 * form.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.selrivio.checkers.model.Callback;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentRevokeListener implements Callback {
    public final SettingsDialog holder;
    public final AdmobConsentManager consent;

    public ConsentRevokeListener(SettingsDialog holder, AdmobConsentManager consent) {
        this.holder = holder;
        this.consent = consent;
    }

    @Override
    public final void call(Object... args) {
        ViewGroup parent = holder.parent;
        parent.removeAllViews();
        parent.setVisibility(View.INVISIBLE);
        holder.callbacks.onClose();
        AppAnalytics.trackEvent("AdmobConsentRevokeCTAClick", "AdmobConsentRevokeCTAClick", "AdmobConsentRevokeCTAClick",
                "AdmobConsentRevokeCTAClick");
        // The form callback gets mode 0 and wraps a second callback with mode 1, and that second
        // callback holds the dialog.
        UserMessagingPlatform.showPrivacyOptionsForm(holder.activity,
                new ConsentActionCallback(consent,
                        new ConsentActionCallback(consent, holder, 1), 0));
    }
}
