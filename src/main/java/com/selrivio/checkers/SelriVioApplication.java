/*
 * Process-wide application object that starts shared services in onCreate and, as its own activity
 * lifecycle listener, tracks the foreground activity and drives the ad consent manager. onCreate
 * runs in a fixed order: it publishes the static instance and registers callbacks, sets up storage
 * and context, creates the SDK singleton, configures remote config, loads sounds, resumes a
 * pending online match and finally attaches the process lifecycle observer. Resume and pause keep
 * the consent manager's weak activity reference current, and resume decides whether a consent
 * request should run again. Remote config is shared through a static holder that both paths fill
 * lazily.
 */
package com.selrivio.checkers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.selrivio.SelriVioSDK;
import com.selrivio.GameRootActivity;
import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults;
import com.selrivio.checkers.model.PendingOnlineMatch;
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper;
import com.selrivio.inappmarket.ui.network.NetworkManager;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import unnamed.AdmobConsentManager;
import unnamed.AppLifecycleObserver;
import unnamed.ContextInitializer;
import unnamed.DatabaseProvider;
import unnamed.PendingMatchTask;
import unnamed.RemoteConfigHolder;
import unnamed.SelriVioClientCallback;
import unnamed.SoundPlayer;
import unnamed.TaskHandler;

public final class SelriVioApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Assigned at the start of onCreate, so it is null before then; this class never clears it.
     */
    public static SelriVioApplication instance;

    /**
     * Last resumed GameRootActivity; cleared only when that same activity is destroyed, so it
     * stays set through a pause or a stop.
     */
    public GameRootActivity gameRootActivity;
    /**
     * Most recently started or resumed activity; stop and destroy clear it only when they concern
     * the stored activity, so an older activity stopping after a newer one starts leaves the newer
     * one in place.
     */
    public Activity currentActivity;
    public boolean started;
    public Long lastResumeTime;
    public boolean resumePending;
    /**
     * Added to the process lifecycle at the end of onCreate, so it gets app-wide foreground and
     * background changes rather than per-activity events.
     */
    public final AppLifecycleObserver activityListener = new AppLifecycleObserver(this);

    @Override
    public final void attachBaseContext(Context base) {
        // Runs as soon as the base context is attached, ahead of content providers and onCreate;
        // onCreate calls it again.
        super.attachBaseContext(base);
        ContextInitializer.init(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //no-op;
    }

    @Override
    public final void onActivityDestroyed(Activity destroyedActivity) {
        // Identity comparison, so a different activity of the same class is not cleared.
        if (currentActivity == destroyedActivity) {
            currentActivity = null;
        }
        // Intrinsics.areEqual is a null-safe equals, so a null field never matches; clearing here
        // keeps the application from holding a destroyed activity.
        if (Intrinsics.areEqual(gameRootActivity, destroyedActivity)) {
            gameRootActivity = null;
        }
    }

    @Override
    public final void onActivityPaused(Activity pausedActivity) {
        // Drops the consent manager's activity reference only when it points at the activity being
        // paused; a missing or collected weak reference yields null, which never equals a real
        // activity.
        AdmobConsentManager consentManager = AdmobConsentManager.getInstance(this);
        Reference activityRef = consentManager.activityRef;
        if ((activityRef != null ? (Activity) activityRef.get() : null) == pausedActivity) {
            consentManager.activityRef = null;
        }
    }

    @Override
    public final void onActivityResumed(Activity resumedActivity) {
        this.currentActivity = resumedActivity;
        if (resumedActivity instanceof GameRootActivity) {
            this.gameRootActivity = (GameRootActivity) resumedActivity;
        }
        AdmobConsentManager consentManager = AdmobConsentManager.getInstance(this);
        // The consent manager holds the resumed activity only weakly, so it does not keep the
        // activity alive; pause clears the reference again.
        consentManager.activityRef = new WeakReference<>(resumedActivity);
        boolean retryPending = consentManager.networkRetryArmed;
        long lastRequestTime = consentManager.startTimeMillis;
        ConsentForm consentForm = consentManager.consentForm;
        boolean hasForm = consentForm != null;
        boolean requestPending = consentManager.networkRegainedPending;
        boolean flowActive = consentManager.gathering;
        // Nothing to resume for consent handling.
        if (!retryPending && lastRequestTime <= 0L && !hasForm && !requestPending && !flowActive) {
            return;
        }
        // An armed retry is settled only once NetworkManager has nothing pending under the
        // "AdmobConsentManager" tag: if the device is online, the request is flagged to run again;
        // if it is still offline, a fresh retry is armed.
        if (consentManager.networkRetryArmed) {
            NetworkManager networkManager = NetworkManager.INSTANCE;
            if (!networkManager.isPending("AdmobConsentManager")) {
                consentManager.networkRetryArmed = false;
                if (networkManager.isConnected()) {
                    consentManager.networkRegainedPending = true;
                } else {
                    consentManager.armNetworkRetry("Retry");
                }
            }
        }
        // Fills the shared holder on first use; the bundled default is read only when no remote
        // config instance can be obtained.
        FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.config;
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            RemoteConfigHolder.config = remoteConfig;
        }
        boolean gatheringEnabled;
        if (remoteConfig == null) {
            Object value = RemoteConfigDefaults.values.get("is_admob_consent_gathering_enabled_3");
            // The default is unboxed directly, so the defaults map must hold this key as a
            // Boolean.
            gatheringEnabled = (Boolean) value;
        } else {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                RemoteConfigHolder.config = remoteConfig;
            }
            gatheringEnabled = remoteConfig.getValue("is_admob_consent_gathering_enabled_3").asBoolean();
        }
        boolean connected = NetworkManager.INSTANCE.isConnected();
        boolean canRequestAds = consentManager.consentInformation.canRequestAds();
        int consentStatus = consentManager.consentInformation.getConsentStatus();
        // Consent counts as settled only for OBTAINED or NOT_REQUIRED; with gatherFlag set, any
        // other status blocks a new request.
        boolean consentResolved = consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                || consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED;
        boolean gatheringBlocked = consentManager.gatherFlag && !consentResolved;
        // elapsedRealtime counts from boot, including deep sleep, so wall-clock changes do not
        // affect the age check below; startTimeMillis is compared with it directly.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastRequest = consentManager.startTimeMillis;
        boolean lastConnected = consentManager.lastConnected;
        // Ask again after a minute or when connectivity changed since the last request.
        if (gatheringEnabled && connected && !canRequestAds && !gatheringBlocked && lastRequest > 0L
                && (lastRequest <= 0L || elapsedRealtime - lastRequest >= 60000L || connected != lastConnected)) {
            // Example: a request started at 100000 ms and checked at 130000 ms is 30000 ms old,
            // too soon unless connectivity now differs from lastConnected; at 160000 ms the 60000
            // ms gap qualifies. A start time of 0 never schedules a request here.
            consentManager.networkRegainedPending = true;
        }
        // Called on every resume that gets past the early return, even when nothing above changed
        // a flag.
        consentManager.retryIfPending();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //no-op;
    }

    @Override
    public final void onActivityStarted(Activity startedActivity) {
        // Start also records the activity, so it is current from onStart, before onResume.
        this.currentActivity = startedActivity;
    }

    @Override
    public final void onActivityStopped(Activity stoppedActivity) {
        // Identity check, so an old activity stopping after a new one has started does not clear
        // the new one.
        if (currentActivity == stoppedActivity) {
            currentActivity = null;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Published before any other setup, so code reached during the steps below can already use
        // the static instance.
        instance = this;
        this.registerActivityLifecycleCallbacks(this);

        DatabaseProvider.initialize();
        ContextInitializer.init(this);

        // Light mode for every screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        Client client = Client.CHECKERS;

        String clientId = getResources().getString(R.string.web_client_id);
        // getClass() works as a non-null check: a null string would throw NullPointerException
        // here instead of inside the SDK constructor.
        clientId.getClass();

        String apiKey = getResources().getString(R.string.licensng_key_purchase);
        apiKey.getClass();

        SelriVioClientCallback clientCallback = new SelriVioClientCallback(this);
        // Create the SDK singleton once.
        if (SelriVioSDK.mInstance == null) {
            synchronized (SelriVioSDK.Companion) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an SDK; only the thread that creates it calls warmUpSignInV2.
                if (SelriVioSDK.mInstance == null) {
                    SelriVioSDK sdk = new SelriVioSDK(this, client, clientId, apiKey, clientCallback);
                    SelriVioSDK.mInstance = sdk;
                    sdk.warmUpSignInV2();
                }
            }
        }

        // Tags crash reports with the signed-in user's uid; with no user, no id is set.
        User user = SelriVioSDK.getInstance().getUser();
        if (user != null) {
            FirebaseCrashlytics.getInstance().setUserId(user.getUid());
        }

        // Fetch results younger than this interval are served from the cache instead of the
        // network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.config;
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            RemoteConfigHolder.config = remoteConfig;
        }
        // Remote config may be unavailable; all config setup is then skipped and the in-app
        // defaults are used.
        if (remoteConfig != null) {
            remoteConfig.setConfigSettingsAsync(configSettings);
            // The SDK helper's map is passed on to the in-app store helper, and that helper's
            // result becomes the base of the defaults.
            Map<String, Object> remoteConfigSdk = SDKRemoteConfigHelper.INSTANCE.appendRemoteConfigValues(new HashMap<>());
            Map<String, Object> remoteConfigIam = IAMRemoteConfigHelper.INSTANCE.appendRemoteConfigValues(remoteConfigSdk);
            // Later sources win on duplicate keys: the app's defaults override the in-app store's
            // values, which override the SDK values.
            Map<String, Object> remoteConfigDefaults = new HashMap<>(remoteConfigIam);
            // putAll runs on the copy, so the map the helpers returned is left unchanged.
            remoteConfigDefaults.putAll(RemoteConfigDefaults.values);
            remoteConfig.setDefaultsAsync(remoteConfigDefaults);
            // Fetches (at most once an hour) and activates what was fetched.
            remoteConfig.fetchAndActivate().addOnCompleteListener(new TaskHandler(23));
        }

        try {
            // The sound IDs are written while holding the SoundPlayer class lock, so readers that
            // lock the same class see every assigned value; each load uses priority 1.
            synchronized (SoundPlayer.class) {
                SoundPlayer.capturePieceSound = SoundPlayer.soundPool.load(getAssets().openFd("sounds/capture.mp3"), 1);
                SoundPlayer.winGameSound = SoundPlayer.soundPool.load(getAssets().openFd("sounds/win_game.mp3"), 1);
                SoundPlayer.looseGameSound = SoundPlayer.soundPool.load(getAssets().openFd("sounds/lose_game.mp3"), 1);
                SoundPlayer.defaultSound = SoundPlayer.soundPool.load(getAssets().openFd("sounds/move.mp3"), 1);
                SoundPlayer.kingSound = SoundPlayer.soundPool.load(getAssets().openFd("sounds/king.mp3"), 1);
                SoundPlayer.chatSound = SoundPlayer.soundPool.load(getAssets().openFd("sounds/chat.mp3"), 1);
                SoundPlayer.clockSound = SoundPlayer.soundPool.load(getAssets().openFd("sounds/clock.mp3"), 1);
            }
        } catch (Exception e) {
            // A failure such as a missing asset skips every sound after it, while fields already
            // assigned keep their IDs; the error is recorded in Crashlytics and logged under the
            // SoundPlayer tag.
            String tag = SoundPlayer.class.getSimpleName();
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(tag, "", e);
        }

        // A stored marker sends its game uid, with null replaced by an empty string, to
        // PendingMatchTask on the shared thread pool, so the work stays off the main thread.
        PendingOnlineMatch.Marker pendingMarker = PendingOnlineMatch.INSTANCE.read(this);
        if (pendingMarker != null) {
            String gameUid = pendingMarker.getGameUid();
            if (gameUid == null) {
                gameUid = "";
            }
            final String gameId = gameUid;

            CustomThreadPoolExecutor.threadPoolExecutor.execute(new PendingMatchTask(gameId, 0));

        }
        // Added last, once the SDK, config and sounds are set up; adding an observer to a
        // lifecycle that has already started replays the events up to its current state.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.activityListener);
    }
}
