// Stand-in for Google's User Messaging Platform (UMP): UserMessagingPlatform, which hands out the
// consent information and loads and shows the consent and privacy options forms.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static ConsentInformation information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        // A new application (a new process) gets its own consent information.
        if (information == null || !information.belongsTo(context)) information = new ConsentInformation(context);
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        ConsentInformation info = getConsentInformation(context);
        Handler main = new Handler(Looper.getMainLooper());
        if (!info.isConsentFormAvailable()) {
            main.post(() -> onFailure.onConsentFormLoadFailure(
                    new FormError(FormError.INVALID_OPERATION, "No consent form is available; update the consent info first.")));
            return;
        }
        // A new form is reported loaded on the main looper with no network request, where UMP
        // downloads the form first.
        main.post(() -> onSuccess.onConsentFormLoadSuccess(new ConsentForm(info)));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onConsentFormDismissed(
                    new FormError(FormError.INVALID_OPERATION, "Privacy options are not required for this user."));
            return;
        }
        new ConsentForm(info).show(activity, listener);
    }
}
