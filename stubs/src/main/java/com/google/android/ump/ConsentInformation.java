// Stand-in for Google's User Messaging Platform (UMP): ConsentInformation. It keeps the consent
// state in the app's preferences: an info update (online) places the user where consent is asked
// (GDPR applies), so consent is REQUIRED until a consent form is answered, and the privacy options
// form can be reopened from then on. The answer is written to the IAB TCF keys as UMP does.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private static final String PREFS = "ump_consent";
    private static final String KEY_STATUS = "status";

    private final Context appContext;

    ConsentInformation(Context context) {
        appContext = context.getApplicationContext();
    }

    boolean belongsTo(Context context) {
        return appContext == context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return prefs().getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        int status = getConsentStatus();
        return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        int status = getConsentStatus();
        if (status == ConsentStatus.UNKNOWN) return PrivacyOptionsRequirementStatus.UNKNOWN;
        return status == ConsentStatus.NOT_REQUIRED ? PrivacyOptionsRequirementStatus.NOT_REQUIRED
                : PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * The activity and params are ignored, so debug geography and the under-age tag change
     * nothing, and every online update places the user where consent is REQUIRED, while UMP
     * decides from the request and the user's location.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!isOnline()) {
            main.post(() -> onFailure.onConsentInfoUpdateFailure(
                    new FormError(FormError.INTERNET_ERROR, "No internet connection.")));
            return;
        }
        if (getConsentStatus() == ConsentStatus.UNKNOWN) {
            prefs().edit().putInt(KEY_STATUS, ConsentStatus.REQUIRED).apply();
            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putInt("IABTCF_gdprApplies", 1).apply();
        }
        main.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    /** Records the user's answer to a consent form. */
    void recordChoice(boolean consented) {
        prefs().edit().putInt(KEY_STATUS, ConsentStatus.OBTAINED).apply();
        // Only the purpose-consent string is written here, with no full TC string, unlike UMP,
        // which also stores IABTCF_TCString and the other TCF keys.
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                .putString("IABTCF_PurposeConsents", consented ? "1111111111" : "0000000000").apply();
    }

    public void reset() {
        prefs().edit().clear().apply();
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                .remove("IABTCF_gdprApplies").remove("IABTCF_PurposeConsents").apply();
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
