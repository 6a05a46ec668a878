/*
 * Runs consent-gathering cycles with the Google User Messaging Platform and reports each step as
 * an "AM_Consent" analytics event. A cycle starts in gather, which stamps a start time, bumps
 * requestId and, unless remote config turns gathering off, asks UMP for a consent info update,
 * handing it listener objects that carry the cycle id, the tracked key and the caller's callback.
 * A loaded form can be held in consentForm and shown later by showLoadedForm on a live game
 * screen, while retryIfPending and armNetworkRetry start a new cycle after a regained network or a
 * dropped form. State shared across these calls lives in volatile fields of the instance returned
 * by getInstance. Ads count as allowed when gathering is off or UMP says ads may be requested.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.selrivio.GameRootActivity;
import com.selrivio.ads.SelriVioAdManager;
import com.selrivio.inappmarket.ui.network.NetworkManager;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/** Manages AdMob consent via the Google User Messaging Platform (UMP). */
public final class AdmobConsentManager {

    /**
     * Published by getInstance with double-checked locking; being volatile, a thread that reads it
     * as non-null also sees the fully built manager.
     */
    public static volatile AdmobConsentManager instance;
    /**
     * UMP consent state for the app; the source of the status, canRequestAds and privacy-options
     * answers used throughout.
     */
    public final ConsentInformation consentInformation;
    /**
     * Application context taken from the constructor's argument; used for the shared-preference
     * reads in trackConsentEvent and purposeChoiceName.
     */
    public final Context appContext;
    /**
     * Activity that a held form or a retry runs on; when it is cleared, finishing or destroyed,
     * showLoadedForm keeps the form held and retryIfPending does nothing.
     */
    public WeakReference<Activity> activityRef;

    /**
     * True from the start of a gather cycle until onFormClosed clears it; a second gather while
     * this is true and the cycle is not stale only queues its callback.
     */
    public volatile boolean gathering;
    // Set once a gather cycle has started in this process.
    public volatile boolean gatherFlag;
    // Whether the device was online when the last cycle started.
    public volatile boolean lastConnected;
    // Set while a one-shot network-available retry is registered.
    public volatile boolean networkRetryArmed;

    /**
     * Callbacks of gather calls made while a fresh cycle was already running, kept in arrival
     * order.
     */
    public final ArrayList<ConsentCallback> pendingListeners = new ArrayList<>();
    /**
     * Paired with sequence to build the target key of FormHeld events.
     */
    public String pendingReason = "";
    /**
     * Cycle number that keys FormHeld events and the key passed to the dismiss listener of a shown
     * form.
     */
    public int sequence;
    /**
     * Incremented by every gather that starts a cycle; the value at that moment becomes the cycle
     * id, and reportSuppressed keys its events with the current value.
     */
    public volatile int requestId;

    /**
     * Compared with requestId when a stale cycle is overridden: equal values with no form on
     * screen report the stuck step as "Stuck_FormLoad".
     */
    public volatile int loadCount;
    public volatile int pendingCount;

    /**
     * SystemClock.elapsedRealtime at the start of the current cycle, in milliseconds; isStale and
     * cycleAgeBucket both measure from it.
     */
    public volatile long startTimeMillis;
    // Number of network retries armed; capped at 3.
    public volatile int retryCount;
    /**
     * Set when an expired held form is dropped; retryIfPending consumes it and starts a new cycle
     * with reason "FormPending".
     */
    public volatile boolean formPending;
    /**
     * Retry flag consumed by retryIfPending; when set together with formPending it wins, giving
     * the reason "NetworkRegained".
     */
    public volatile boolean networkRegainedPending;
    public volatile long lastTimestamp;
    // Keys of already reported "Suppressed" events, so each is reported once.
    public final HashSet<String> suppressedKeys = new HashSet<>();
    // Set while a held form is being shown.
    public volatile boolean formShowing;
    /**
     * Elapsed-realtime stamp from which showLoadedForm measures a held form's age against
     * FORM_TTL_MS.
     */
    public long formShownAtMillis;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one form is held here; showLoadedForm clears it when showing or dropping it, and
     * releaseForm clears it too.
     */
    public ConsentForm consentForm;

    public static final AppAnalytics analytics = new AppAnalytics();

    /** The one consent manager of the process. */
    public static AdmobConsentManager getInstance(Context context) {
        // The volatile field is read once without locking; only while it is null is the class lock
        // taken, and the second read inside the lock stops two threads that both saw null from
        // building two managers.
        AdmobConsentManager manager = instance;
        if (manager == null) {
            synchronized (AdmobConsentManager.class) {
                manager = instance;
                if (manager == null) {
                    manager = new AdmobConsentManager(context);
                    instance = manager;
                }
            }
        }
        return manager;
    }

    /**
     * UMP consent information is obtained from the context passed in, but only its application
     * context is kept.
     */
    public AdmobConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
        this.appContext = context.getApplicationContext();
    }

    /**
     * Turns an error code into code plus label: 1 Internal, 2 Internet, 3 InvalidOperation, 4
     * Timeout, else Other; for example code 2 gives "2_Internet" and code 7 gives "7_Other".
     */
    public static String formErrorName(FormError error) {
        int errorCode = error.getErrorCode();
        String name = errorCode != 1
                ? errorCode != 2 ? errorCode != 3 ? errorCode != 4 ? "Other" : "Timeout" : "InvalidOperation"
                : "Internet" : "Internal";
        return error.getErrorCode() + "_" + name;
    }

    /**
     * Logs an "AM_Consent" event. Bits 2, 4 and 8 of {@code defaults} replace the category,
     * action and label with an empty string; blank values are left out of the event.
     */
    public static void trackConsentEvent(AdmobConsentManager manager, String state, String category,
            String action, String label, String target, int defaults) {
        // Callers in this class pass 32 to keep all three fields, 40 (32+8) to drop only the label
        // and 46 (32+8+4+2) to drop category, action and label; bit 32 itself changes nothing
        // here.
        if ((defaults & 2) != 0) {
            category = "";
        }
        if ((defaults & 4) != 0) {
            action = "";
        }
        if ((defaults & 8) != 0) {
            label = "";
        }
        Context context = manager.appContext;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // IABTCF_gdprApplies is the IAB TCF key kept in default shared preferences; if it is
        // stored as another type, getInt throws ClassCastException and the value stays null.
        boolean hasGdprApplies = preferences.contains("IABTCF_gdprApplies");
        Integer gdprApplies = null;
        if (hasGdprApplies) {
            try {
                gdprApplies = preferences.getInt("IABTCF_gdprApplies", -1);
            } catch (ClassCastException e) {
            }
        }
        // 1 gives "gdpr1", 0 gives "gdpr0", and a missing, unreadable or other value gives
        // "gdprNA".
        String gdprLabel = gdprApplies == null || gdprApplies.intValue() != 1
                ? gdprApplies == null || gdprApplies.intValue() != 0 ? "gdprNA" : "gdpr0" : "gdpr1";
        // Session count bucket: zero or less gives "0", 1 to 5 stay as the number, then ranges;
        // for example 3 gives "3", 8 gives "6to10" and 120 gives "Over100".
        int sessionCount = PrefUtils.getInt(context, "PREF_USER_SESSION_COUNT", 0);
        String sessionLabel = sessionCount <= 0 ? "0"
                : sessionCount <= 5 ? String.valueOf(sessionCount)
                : sessionCount <= 10 ? "6to10" : sessionCount <= 25 ? "11to25" : sessionCount <= 50 ? "26to50"
                : sessionCount <= 100 ? "51to100" : "Over100";
        // For example "gdpr1_s6to10"; the GDPR part is never empty, so the segment is never blank
        // and is always attached.
        String segment = new StringBuilder(gdprLabel).append("_s").append(sessionLabel).toString();
        AppAnalytics appAnalytics = AppAnalytics.INSTANCE;
        // State goes first and the LinkedHashMap keeps insertion order, so parameters appear as
        // State, Category, Action, Label, target, segment, each optional one skipped when blank.
        Pair[] pairs = {new Pair("State", state)};
        LinkedHashMap params = new LinkedHashMap<>(MapsKt.mapCapacity(1));
        MapsKt.putAll(params, pairs);
        if (!StringsKt.isBlank(category)) {
            params.put("Category", category);
        }
        if (!StringsKt.isBlank(action)) {
            params.put("Action", action);
        }
        if (!StringsKt.isBlank(label)) {
            params.put("Label", label);
        }
        if (!StringsKt.isBlank(target)) {
            params.put("target", target);
        }
        if (!StringsKt.isBlank(segment)) {
            params.put("segment", segment);
        }
        // The event name stays "AM_Consent" while the second name carries the state, for example
        // "AdmobConsent_Start".
        appAnalytics.logEventWithParams("AM_Consent", params, "AdmobConsent_".concat(state));
    }

    /** Registers a single retry for when the network comes back, up to three times. */
    public final void armNetworkRetry(String target) {
        NetworkManager networkManager = NetworkManager.INSTANCE;
        // Nothing to arm while online or while a retry is already registered, so at most one
        // registration is outstanding at a time.
        if (networkManager.isConnected() || networkRetryArmed) {
            return;
        }
        // After three armed retries, further calls only report a "RetryCap" suppression, and
        // reportSuppressed sends that one once per manager.
        if (retryCount >= 3) {
            reportSuppressed("RetryCap", target, "Cap_Network");
            return;
        }
        retryCount++;
        networkRetryArmed = true;
        trackConsentEvent(this, "RetryArmed", "Status_".concat(consentStatusName()),
                StringHelpers.concatWithBoolean("CanRequestAds_", canShowAds()), "Network_false", target, 32);
        // The callback holds this manager and is registered under the tag "AdmobConsentManager".
        networkManager.runOnceOnNetworkAvailable("AdmobConsentManager", new NetworkRetryCallback(this));
    }

    /**
     * Ads are allowed when remote config switches consent gathering off, or otherwise when UMP
     * reports that ads may be requested.
     */
    public final boolean canShowAds() {
        // Falls back to the bundled defaults when remote config is unavailable.
        FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.config;
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            RemoteConfigHolder.config = remoteConfig;
        }
        boolean gatheringEnabled;
        if (remoteConfig == null) {
            Object value = RemoteConfigDefaults.values.get("is_admob_consent_gathering_enabled_3");
            gatheringEnabled = (Boolean) value;
        } else {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                RemoteConfigHolder.config = remoteConfig;
            }
            gatheringEnabled = remoteConfig.getValue("is_admob_consent_gathering_enabled_3").asBoolean();
        }
        return !gatheringEnabled || consentInformation.canRequestAds();
    }

    /** Buckets the age of the current gather cycle. */
    public final String cycleAgeBucket() {
        // For example 3500 ms after the cycle start gives "2to5s", and 30000 ms or more gives
        // "Over30s".
        long cycleAgeMs = SystemClock.elapsedRealtime() - startTimeMillis;
        if (cycleAgeMs < 1000L) {
            return "0to1s";
        }
        if (cycleAgeMs < 2000L) {
            return "1to2s";
        }
        if (cycleAgeMs < 5000L) {
            return "2to5s";
        }
        if (cycleAgeMs < 10000L) {
            return "5to10s";
        }
        if (cycleAgeMs < 30000L) {
            return "10to30s";
        }
        return "Over30s";
    }

    /**
     * Starts a consent cycle, or joins the running one when it is fresh. The caller's callback is
     * wrapped in a FormResultCallback bound to the new cycle id; the disabled path completes it at
     * once with null, otherwise it goes to the info-update listeners.
     */
    public final void gather(Activity activity, String reason, ConsentCallback callback) {
        if (gathering && !isStale()) {
            // Reentrant call: queue the callback for the in-flight cycle.
            pendingListeners.add(callback);
            trackConsentEvent(this, "GatherReentrantSkip", "Status_".concat(consentStatusName()),
                    StringHelpers.concatWithBoolean("Network_", NetworkManager.INSTANCE.isConnected()),
                    null, reason, 40);
            return;
        }
        // The suppression detail names where the old cycle stuck: a form on screen, a form load
        // when loadCount equals requestId, or else the info update.
        if (gathering) {
            // A stale cycle is overridden by this call.
            reportSuppressed("StaleOverride", reason, formShowing ? "Stuck_FormShow"
                    : (gathering && loadCount == requestId && !formShowing ? "Stuck_FormLoad" : "Stuck_InfoUpdate"));
        }
        // Clears the overridden cycle's on-screen flag so the new cycle's staleness uses the
        // 90-second limit.
        if (gathering && formShowing) {
            formShowing = false;
        }
        // The start time and connectivity must be stamped before the tracking below, which reads
        // cycle age and state for this cycle.
        startTimeMillis = SystemClock.elapsedRealtime();
        lastConnected = NetworkManager.INSTANCE.isConnected();
        gatherFlag = true;
        gathering = true;
        // For example a requestId of 4 makes this cycle 5, and the tracked key pairs 5 with the
        // reason.
        requestId++;
        int cycleId = requestId;
        String trackedKey = AppAnalytics.formatBucketKey(cycleId, reason);
        FormResultCallback formCallback = new FormResultCallback(cycleId, this, callback);
        trackConsentEvent(this, "Start", "Status_".concat(consentStatusName()),
                StringHelpers.concatWithBoolean("CanRequestAds_", canShowAds()),
                purposeChoiceName(), trackedKey, 32);

        FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.config;
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            RemoteConfigHolder.config = remoteConfig;
        }
        boolean gatheringEnabled;
        if (remoteConfig == null) {
            Object value = RemoteConfigDefaults.values.get("is_admob_consent_gathering_enabled_3");
            gatheringEnabled = (Boolean) value;
        } else {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                RemoteConfigHolder.config = remoteConfig;
            }
            gatheringEnabled = remoteConfig.getValue("is_admob_consent_gathering_enabled_3").asBoolean();
        }
        // With gathering off no UMP request is made and the callback completes immediately.
        if (!gatheringEnabled) {
            trackConsentEvent(this, "Disabled", "Status_".concat(consentStatusName()),
                    StringHelpers.concatWithBoolean("CanRequestAds_", canShowAds()),
                    purposeChoiceName(), trackedKey, 32);
            formCallback.onComplete(null);
            // Only when a consent flow ran before and remote config asks for reset_admob_consent
            // does this wipe UMP consent, zero the form display count and clear the flag, so the
            // reset does not repeat until the flag is set again.
            if (PrefUtils.getBoolean(activity, "pref_consent_was_called")) {
                FirebaseRemoteConfig resetConfig = RemoteConfigHolder.config;
                if (resetConfig == null) {
                    resetConfig = FirebaseRemoteConfig.getInstance();
                    RemoteConfigHolder.config = resetConfig;
                }
                boolean resetEnabled;
                if (resetConfig == null) {
                    Object value = RemoteConfigDefaults.values.get("reset_admob_consent");
                    resetEnabled = (Boolean) value;
                } else {
                    if (resetConfig == null) {
                        resetConfig = FirebaseRemoteConfig.getInstance();
                        RemoteConfigHolder.config = resetConfig;
                    }
                    resetEnabled = resetConfig.getValue("reset_admob_consent").asBoolean();
                }
                if (resetEnabled) {
                    consentInformation.reset();
                    PrefUtils.putInt(activity, 0, "pref_consent_form_display_count");
                    PrefUtils.putBoolean(activity, "pref_consent_was_called", false);
                    trackConsentEvent(this, "Reset", null, null, null, reason, 46);
                }
            }
            return;
        }

        // The request is sent with the under-age tag off; both listeners carry the tracked key,
        // the wrapped callback and the reason, and the success listener also the activity and
        // cycle id.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                new ConsentUpdateSuccessListener(this, trackedKey, activity, formCallback, cycleId, reason),
                new InfoUpdateFailureListener(this, trackedKey, formCallback, reason));
    }

    /**
     * A cycle counts as stale after 90 seconds, or after 10 minutes while its form is on screen;
     * for example 120 s without a form is stale, 120 s with a form is not.
     */
    public final boolean isStale() {
        long cycleAgeMs = SystemClock.elapsedRealtime() - startTimeMillis;
        boolean stale;
        if (formShowing) {
            stale = cycleAgeMs > 10 * 60 * 1000; // 10 min
        } else {
            stale = cycleAgeMs > 90 * 1000; // 90s
        }
        return stale;
    }

    /**
     * True when consent gathering is enabled in remote config and UMP reports that privacy
     * options are required.
     */
    public final boolean isPrivacyOptionsRequired() {
        FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.config;
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            RemoteConfigHolder.config = remoteConfig;
        }
        boolean gatheringEnabled;
        if (remoteConfig == null) {
            Object value = RemoteConfigDefaults.values.get("is_admob_consent_gathering_enabled_3");
            gatheringEnabled = (Boolean) value;
        } else {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                RemoteConfigHolder.config = remoteConfig;
            }
            gatheringEnabled = remoteConfig.getValue("is_admob_consent_gathering_enabled_3").asBoolean();
        }
        return gatheringEnabled
                && consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Calls initAdMob with the reason "ConsentRetry" only when AdMob initialization has not been
     * called yet and ads are allowed by consent.
     */
    public final void retryAdmobInit() {
        if (!SelriVioAdManager.Companion.isAdmobInitializeCalled()
                && canShowAds()) {
            SelriVioAdManager.Companion.initAdMob("ConsentRetry");
        }
    }

    /** Shows a held form if possible, otherwise re-runs gather when a retry is pending. */
    public final void retryIfPending() {
        // A held form takes priority: if it is shown nothing else runs, and if it stays held for
        // lack of a live game screen the retry waits as well.
        if (consentForm != null && showLoadedForm(null)) return;
        if (consentForm != null) return;
        // A fresh cycle in flight is left alone; a stale one may be replaced by the gather below.
        if (gathering && !isStale()) return;
        // A retry needs a reason: a regained network or a dropped expired form.
        if (!networkRegainedPending && !formPending) return;
        if (activityRef == null) return;
        final Activity activity = activityRef.get();
        // Without a live activity both flags stay set, so a later call can still retry.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // Both flags are cleared before gather runs, so the same pending reason does not start a
        // second retry.
        String retryReason = networkRegainedPending ? "NetworkRegained" : "FormPending";
        networkRegainedPending = false;
        formPending = false;
        trackConsentEvent(this, "Retry", "Reason_".concat(retryReason), "Status_".concat(consentStatusName()),
                StringHelpers.concatWithBoolean("Network_", NetworkManager.INSTANCE.isConnected()), "Retry", 32);
        gather(activity, "Retry", new RetryCallback(this));
        // Run after gather is requested, so AdMob can start now if consent already allows ads.
        retryAdmobInit();
    }

    /**
     * For example "Network_true_Ads_false".
     */
    public final String networkAndAdsLabel() {
        return "Network_" + NetworkManager.INSTANCE.isConnected() + "_Ads_" + canShowAds();
    }

    public final void trackComplete(String target) {
        trackConsentEvent(this, "Complete", StringHelpers.concatWithBoolean("CanRequestAds_", canShowAds()),
                "Status_".concat(consentStatusName()), "Elapsed_".concat(cycleAgeBucket()), target, 32);
    }

    public final void trackFormHeld(String reason) {
        trackConsentEvent(this, "FormHeld", reason, StringHelpers.concatWithBoolean("CanRequestAds_", canShowAds()),
                null, AppAnalytics.formatBucketKey(sequence, pendingReason), 40);
    }

    /** Reports a "Suppressed" event once per reason and detail. */
    public final void reportSuppressed(String reason, String target, String detail) {
        // HashSet.add returns false for a key seen before, so a second "RetryCap_Cap_Network" is
        // dropped; the set is never cleared in this class.
        if (!suppressedKeys.add(new StringBuilder(reason).append("_").append(detail).toString())) {
            return;
        }
        trackConsentEvent(this, "Suppressed", "Reason_".concat(reason), networkAndAdsLabel(), detail,
                AppAnalytics.formatBucketKey(requestId, target), 32);
    }

    /**
     * Fifteen minutes, 900000 ms; a held form older than this is dropped instead of shown.
     */
    private static final long FORM_TTL_MS = 15 * 60 * 1000;

    // Returns true if the held form was shown, false if it was dropped or could not be shown.
    public final boolean showLoadedForm(FormResultCallback callback) {
        final ConsentForm formToShow = consentForm;
        if (formToShow != null) {
            // For example a form held 16 minutes while consent is still required is dropped as
            // expired and sets formPending, while a form whose status became obtained is dropped
            // as not required without arming a retry.
            int status = consentInformation.getConsentStatus();
            boolean required = (status == ConsentInformation.ConsentStatus.REQUIRED);
            long ageMs = SystemClock.elapsedRealtime() - formShownAtMillis;
            // A held form is dropped once consent is no longer required or it was held too long.
            String dropReason = !required ? "Dropped_NotRequired"
                    : (ageMs > FORM_TTL_MS ? "Dropped_Expired" : null);
            if (dropReason != null) {
                consentForm = null;
                // Only an expired form arms a retry.
                if (dropReason.equals("Dropped_Expired")) {
                    formPending = true;
                }
                trackFormHeld(dropReason);
                return false;
            }
            WeakReference<Activity> ref = activityRef;
            Activity activity;
            // The form is shown only on a live game screen; otherwise it stays held and false
            // is returned.
            if (ref == null || (activity = ref.get()) == null || !(activity instanceof GameRootActivity)
                    || activity.isFinishing() || activity.isDestroyed()) {
                activity = null;
            }
            if (activity != null) {
                // The class name loses its "Activity" suffix, so GameRootActivity is reported as
                // "GameRoot".
                String activityName = StringsKt.removeSuffix(activity.getClass().getSimpleName(), "Activity");
                String trackedKey = AppAnalytics.formatBucketKey(sequence, activityName);
                // The slot is cleared and formShowing set before show, so retryIfPending sees no
                // held form and isStale applies the 10-minute limit while the form is up.
                consentForm = null;
                formShowing = true;
                formToShow.show(activity, new ConsentDismissListener(this, trackedKey, activityName, activity, callback));
                return true;
            }
        }
        return false;
    }

    /** Consent no longer needs asking: it was given or refused, or it is not required here. */
    public final boolean isConsentResolved() {
        int status = consentInformation.getConsentStatus();
        return status == ConsentInformation.ConsentStatus.OBTAINED
                || status == ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    /** The info update found no form to ask. */
    public final void handleNoForm(String target) {
        trackConsentEvent(this, "FormNotRequired", "Status_".concat(consentStatusName()),
                StringHelpers.concatWithBoolean("CanRequestAds_", canShowAds()), null, target, 40);
    }

    /** A shown form closed: its cycle is over, and AdMob may start now. */
    public final void onFormClosed(String target) {
        // Clearing both flags ends the cycle, so the next gather starts a new one instead of
        // queueing its callback.
        formShowing = false;
        gathering = false;
        retryAdmobInit();
    }

    /** Drops the form that was shown, so a later cycle loads a fresh one. */
    public final void releaseForm() {
        consentForm = null;
    }

    /**
     * Maps status codes as 1 NotRequired, 2 Required, 3 Obtained and any other value, such as 0,
     * Unknown.
     */
    public final String consentStatusName() {
        int consentStatus = consentInformation.getConsentStatus();
        if (consentStatus != 1) {
            if (consentStatus != 2) {
                if (consentStatus != 3) {
                    return "Unknown";
                }
                return "Obtained";
            }
            return "Required";
        }
        return "NotRequired";
    }

    /** Classifies the stored IAB purpose consents as accept all, reject all, custom or none. */
    public final String purposeChoiceName() {
        // IABTCF_PurposeConsents is a string of '0' and '1' flags; if it is stored as another type
        // the read throws ClassCastException and the result is "Choice_None".
        String consents = null;
        try {
            consents = PreferenceManager.getDefaultSharedPreferences(appContext).getString("IABTCF_PurposeConsents", null);
        } catch (ClassCastException e) {
        }
        if (consents != null && consents.length() != 0) {
            // Leading '1's are skipped; at the first other character the whole string is checked
            // for all '0'. For example "1111" gives AcceptAll, "0000" RejectAll, "1101" and "0001"
            // Custom, and an empty string None.
            int zeroIndex = 0;
            int index = 0;
            while (index < consents.length()) {
                if (consents.charAt(index) == '1') {
                    index++;
                    continue;
                }
                for (; zeroIndex < consents.length(); zeroIndex++) {
                    if (consents.charAt(zeroIndex) != '0') {
                        return "Choice_Custom";
                    }
                }
                return "Choice_RejectAll";
            }
            return "Choice_AcceptAll";
        }
        return "Choice_None";
    }
}
