package com.selrivio.checkers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.selrivio.SelriVioSDK;
import com.selrivio.GameRootActivity;
import com.selrivio.checkers.model.PendingOnlineMatch;
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper;
import com.selrivio.inappmarket.ui.network.NetworkManager;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentForm;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivateHandler;
import unnamed.ActivityTracker;
import unnamed.AdmobConsentManager;
import unnamed.AlarmScheduler2;
import unnamed.BackgroundExecutor;
import unnamed.ConfigCache;
import unnamed.ConfigSettings;
import unnamed.ConfigSettingsBuilder;
import unnamed.ConfigStorage;
import unnamed.ContextInitializer;
import unnamed.DatabaseProvider;
import unnamed.DelegateSet;
import unnamed.DelegateSetIterator;
import unnamed.ErrorReporter;
import unnamed.ExceptionRecorder;
import unnamed.FetchClient;
import unnamed.FetchContinuation;
import unnamed.FetchManager;
import unnamed.IndexedTask;
import unnamed.Intrinsics;
import unnamed.LoggerProvider;
import unnamed.PausedGameKey;
import unnamed.PendingMatchTask;
import unnamed.ProcessLifecycle;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigHolder;
import unnamed.ResultKt;
import unnamed.ResultMapper;
import unnamed.SdkClientCallback;
import unnamed.SettingsBuilder;
import unnamed.SoundPlayer;
import unnamed.TaskHandler;
import unnamed.TaskQueue;
import unnamed.ThemeDelegate;
import unnamed.ThemeDelegateImpl;
import unnamed.WorkerResultTask;

/**
 * Application entry point: sets up SDKs, remote config, sounds and a pending match, and tracks the
 * current and game-root activities for consent handling.
 */
public final class SelriVioApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static SelriVioApplication instance;

    public GameRootActivity gameRootActivity;
    public Activity currentActivity;
    public boolean stateFlag;
    public Long storedTime;
    public boolean secondaryFlag;
    public final ActivityTracker activityListener = new ActivityTracker(this);

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Context setup runs here as well as in onCreate so the context is available before
        // onCreate.
        ContextInitializer.init(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //no-op;
    }

    @Override
    public final void onActivityDestroyed(Activity destroyedActivity) {
        if (currentActivity == destroyedActivity) {
            currentActivity = null;
        }
        // Only the game-root reference is cleared here; it survives stop so it stays reachable
        // while the app is in the background.
        if (Intrinsics.areEqual(gameRootActivity, destroyedActivity)) {
            gameRootActivity = null;
        }
    }

    @Override
    public final void onActivityPaused(Activity pausedActivity) {
        AdmobConsentManager consentManager = AdmobConsentManager.Companion.getInstance(this);
        Reference activityRef = consentManager.activityRef;
        // The consent manager keeps a weak activity reference; it is dropped only if it still
        // points at the paused activity, so a newer one is kept.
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
        AdmobConsentManager consentManager = AdmobConsentManager.Companion.getInstance(this);
        // Weak so the consent manager never keeps a finished activity alive.
        consentManager.activityRef = new WeakReference<>(resumedActivity);
        boolean retryPending = consentManager.retryPending;
        long lastRequestTime = consentManager.lastRequestTime;
        ConsentForm consentForm = consentManager.consentForm;
        boolean hasForm = consentForm != null;
        boolean requestPending = consentManager.requestPending;
        boolean flowActive = consentManager.flowActive;
        // Nothing to resume for consent handling.
        if (!retryPending && lastRequestTime <= 0L && !hasForm && !requestPending && !flowActive) {
            return;
        }
        // A retry is consumed only when no network request for the consent manager is in flight;
        // otherwise it stays pending for a later resume.
        if (consentManager.retryPending) {
            NetworkManager networkManager = NetworkManager.INSTANCE;
            if (!networkManager.isPending("AdmobConsentManager")) {
                consentManager.retryPending = false;
                if (networkManager.isConnected()) {
                    consentManager.requestPending = true;
                } else {
                    consentManager.requestConsentUpdate("Retry");
                }
            }
        }
        RemoteConfig remoteConfig = RemoteConfigHolder.instance;
        if (remoteConfig == null) {
            remoteConfig = RemoteConfig.getInstance();
            RemoteConfigHolder.instance = remoteConfig;
        }
        boolean gatheringEnabled;
        if (remoteConfig == null) {
            // Cached default used when remote config cannot be obtained; the unboxing throws if
            // the key is missing.
            Object value = ConfigCache.values.get("is_admob_consent_gathering_enabled_3");
            gatheringEnabled = (Boolean) value;
        } else {
            if (remoteConfig == null) {
                remoteConfig = RemoteConfig.getInstance();
                RemoteConfigHolder.instance = remoteConfig;
            }
            gatheringEnabled = remoteConfig.getValue("is_admob_consent_gathering_enabled_3").asBoolean();
        }
        boolean connected = NetworkManager.INSTANCE.isConnected();
        boolean canRequestAds = consentManager.consentInformation.canRequestAds();
        // Once gathering was attempted and consent is still unresolved, no new request is queued
        // from resume.
        boolean gatheringBlocked = consentManager.gatherAttempted && !consentManager.isConsentResolved();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastRequest = consentManager.lastRequestTime;
        boolean lastConnected = consentManager.lastConnected;
        // Ask again after a minute or when connectivity changed since the last request.
        if (gatheringEnabled && connected && !canRequestAds && !gatheringBlocked && lastRequest > 0L
                && (lastRequest <= 0L || elapsedRealtime - lastRequest >= 60000L || connected != lastConnected)) {
            consentManager.requestPending = true;
        }
        // Runs whatever is pending, including requests queued above or by an earlier resume.
        consentManager.processPending();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //no-op;
    }

    @Override
    public final void onActivityStarted(Activity startedActivity) {
        this.currentActivity = startedActivity;
    }

    @Override
    public final void onActivityStopped(Activity stoppedActivity) {
        if (currentActivity == stoppedActivity) {
            currentActivity = null;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before anything else so code reached during startup can read the singleton.
        instance = this;
        this.registerActivityLifecycleCallbacks(this);
        PausedGameKey pausedGameKey = PausedGameKey.INSTANCE;

        DatabaseProvider.initialize();
        ContextInitializer.init(this);

        // Switch the default theme mode to 1 and re-apply it to every live delegate.
        if (ThemeDelegate.nightMode != 1) {
            ThemeDelegate.nightMode = 1;
            Object lock = ThemeDelegate.delegatesLock;
            // Locked so delegates registered concurrently do not change the set during iteration.
            synchronized (lock) {
                DelegateSet delegates = ThemeDelegate.activeDelegates;
                DelegateSetIterator iterator = new DelegateSetIterator(delegates);
                while (iterator.hasNext()) {
                    ThemeDelegate delegate = (ThemeDelegate) ((WeakReference) iterator.next()).get();
                    if (delegate != null) {
                        ((ThemeDelegateImpl) delegate).applyNightMode(true, true);
                    }
                }
            }
        }

        AlarmScheduler2 sdkCompanion = SelriVioSDK.Companion;
        Client client = Client.CHECKERS;

        String clientId = getResources().getString(R.string.web_client_id);
        // Fails fast with a null-pointer exception if a resource string is null.
        clientId.getClass();

        String apiKey = getResources().getString(R.string.licensng_key_purchase);
        apiKey.getClass();

        SdkClientCallback clientCallback = new SdkClientCallback(this);
        // Create the SDK singleton once.
        if (SelriVioSDK.mInstance == null) {
            synchronized (sdkCompanion) {
                if (SelriVioSDK.mInstance == null) {
                    SelriVioSDK sdk = new SelriVioSDK(this, client, clientId, apiKey, clientCallback, null);
                    SelriVioSDK.mInstance = sdk;
                    sdk.warmUpSignInV2();
                }
            }
        }

        // Tags error reports with the signed-in user id; skipped when nobody is signed in.
        User user = AlarmScheduler2.getInstance().getUser();
        if (user != null) {
            LoggerProvider loggerProvider = LoggerProvider.getInstance();
            String uid = user.getUid();
            ErrorReporter reporter = loggerProvider.reporter;
            ((TaskQueue) reporter.workers.queue).submit(new IndexedTask(24, reporter, uid));
        }

        BackgroundExecutor backgroundExecutor = BackgroundExecutor.INSTANCE;
        SettingsBuilder settings = new SettingsBuilder(0);
        // Fetch interval in seconds: 3600 is one hour.
        settings.fetchInterval = 3600L;
        SettingsBuilder configSettings = new SettingsBuilder(0);
        configSettings.fetchInterval = settings.fetchInterval;
        RemoteConfig remoteConfig = RemoteConfigHolder.instance;
        if (remoteConfig == null) {
            remoteConfig = RemoteConfig.getInstance();
            RemoteConfigHolder.instance = remoteConfig;
        }
        // Remote config may be unavailable; all config setup is then skipped and cached values are
        // used.
        if (remoteConfig != null) {
            Executor executor = remoteConfig.executor;
            Tasks.call(executor, new WorkerResultTask(2, remoteConfig, configSettings));
            Map<String, Object> remoteConfigSdk = SDKRemoteConfigHelper.INSTANCE.appendRemoteConfigValues(new HashMap<>());
            Map<String, Object> remoteConfigIam = IAMRemoteConfigHelper.INSTANCE.appendRemoteConfigValues(remoteConfigSdk);
            // Later sources win on duplicate keys: cached values override the in-app values, which
            // override the SDK values.
            Map<String, Object> remoteConfigStatic = new HashMap<>(remoteConfigIam);
            remoteConfigStatic.putAll(ConfigCache.values);
            Map<String, String> remoteConfigDefaults = new HashMap<>();
            for (Map.Entry<String, Object> entry : remoteConfigStatic.entrySet()) {
                Object val = entry.getValue();

                // Byte arrays are turned into strings with the platform charset; other values use
                // toString, so a null value would throw here.
                if (val instanceof byte[]) {
                    remoteConfigDefaults.put(entry.getKey(), new String((byte[]) val));
                } else {
                    remoteConfigDefaults.put(entry.getKey(), val.toString());
                }
            }

            try {
                ConfigSettingsBuilder defaultsBuilder = ConfigSettings.newBuilder();
                defaultsBuilder.defaults = new JSONObject(remoteConfigDefaults);
                ConfigSettings defaults = defaultsBuilder.build();
                remoteConfig.configClient.put(defaults).onSuccessTask(backgroundExecutor, new ResultMapper(28));
            } catch (JSONException jsonException) {
                // Bad defaults are logged and startup continues without them.
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", jsonException);
                Tasks.forResult(null);
            }

            FetchManager fetchManager = remoteConfig.fetchManager;
            // Falls back to 43200 seconds, that is 12 hours, when no interval was stored.
            final long cacheAgeSeconds = ((ConfigStorage) fetchManager.store).prefs.getLong("minimum_fetch_interval_in_seconds",
                    43200L);
            HashMap<String, String> customHeaders = new HashMap<>((Map<? extends String, ? extends String>) fetchManager.headers);
            // Marks this fetch as a base fetch in the request headers.
            customHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1");
            ((FetchClient) fetchManager.client).fetch().continueWithTask(
                            (Executor) fetchManager.executor,
                            new FetchContinuation(fetchManager, cacheAgeSeconds, customHeaders))
                    .onSuccessTask(backgroundExecutor, new ResultMapper(29))
                    .onSuccessTask(executor, new ActivateHandler(remoteConfig))
                    .addOnCompleteListener(new TaskHandler(23));
        }

        SoundPool soundPool = SoundPlayer.soundPool;
        try {
            // Sound ids are written under the class lock so readers never see a half-loaded set.
            synchronized (SoundPlayer.class) {
                SoundPlayer.captureSound = SoundPlayer.soundPool.load(ResultKt.getAppContext().getAssets().openFd("sounds/capture.mp3"), 1);
                SoundPlayer.winSound = SoundPlayer.soundPool.load(ResultKt.getAppContext().getAssets().openFd("sounds/win_game.mp3"), 1);
                SoundPlayer.loseSound = SoundPlayer.soundPool.load(ResultKt.getAppContext().getAssets().openFd("sounds/lose_game.mp3"), 1);
                SoundPlayer.moveSound = SoundPlayer.soundPool.load(ResultKt.getAppContext().getAssets().openFd("sounds/move.mp3"), 1);
                SoundPlayer.kingSound = SoundPlayer.soundPool.load(ResultKt.getAppContext().getAssets().openFd("sounds/king.mp3"), 1);
                SoundPlayer.chatSound = SoundPlayer.soundPool.load(ResultKt.getAppContext().getAssets().openFd("sounds/chat.mp3"), 1);
                SoundPlayer.clockSound = SoundPlayer.soundPool.load(ResultKt.getAppContext().getAssets().openFd("sounds/clock.mp3"), 1);
            }
        } catch (Exception e) {
            String tag = SoundPlayer.class.getSimpleName();
            ErrorReporter reporter = LoggerProvider.getInstance().reporter;
            Map emptyKeys = Collections.EMPTY_MAP;
            ExceptionRecorder.record(reporter, e, (TaskQueue) reporter.workers.queue);
            Log.e(tag, "", e);
        }

        PendingOnlineMatch.Marker pendingMarker = PendingOnlineMatch.INSTANCE.read(ResultKt.getAppContext());
        if (pendingMarker != null) {
            String gameUid = pendingMarker.getGameUid();
            // A missing game id becomes empty so the background task still receives a non-null
            // value.
            if (gameUid == null) {
                gameUid = "";
            }
            final String gameId = gameUid;

            // Runs the pending-match task off the main thread.
            CustomThreadPoolExecutor.threadPoolExecutor.execute(new PendingMatchTask(gameId, 0));

        }
        // Registered last so process lifecycle events only arrive after setup is complete.
        ProcessLifecycle.instance.registry.addListener(this.activityListener);
    }
}
