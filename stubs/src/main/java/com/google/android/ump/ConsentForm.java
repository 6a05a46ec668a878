// Stand-in for Google's User Messaging Platform (UMP): ConsentForm. Showing it opens a plain
// dialog that asks for consent with two buttons, "Consent" and "Do not consent"; the answer is
// recorded and the dismissed listener is told.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public final class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation information;
    private boolean shown;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (shown) {
            listener.onConsentFormDismissed(new FormError(FormError.INVALID_OPERATION, "The form has already been shown."));
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onConsentFormDismissed(new FormError(FormError.INTERNAL_ERROR, "The activity is not showing."));
            return;
        }
        shown = true;
        // A local dialog with two buttons stands in for the form UMP loads from its servers and
        // shows in a web view; it cannot be cancelled, so only a button closes it.
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app and its ad partners ask for your consent to use your data for ads.")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> {
                    information.recordChoice(true);
                    listener.onConsentFormDismissed(null);
                })
                .setNegativeButton("Do not consent", (dialog, which) -> {
                    information.recordChoice(false);
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }
}
