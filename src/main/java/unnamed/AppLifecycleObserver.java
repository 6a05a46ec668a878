/*
 * Reacts to process-wide start, resume and stop events for the application object. onStop marks a
 * pending resume and records an elapsed-realtime timestamp. onStart uses that timestamp and the
 * app's started flag to decide whether a new session begins, notifying launch tracking, the ad
 * manager and the SDK, and then resumes any pending online match. onResume either shows an
 * app-open ad through the game root activity or logs why it cannot, then clears the pending flag.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selrivio.GameRootActivity;
import com.selrivio.SelriVioSDK;
import com.selrivio.ads.SelriVioAdManager;
import com.selrivio.checkers.SelriVioApplication;
import com.selrivio.checkers.model.PendingOnlineMatch;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {

    public final SelriVioApplication app;

    public AppLifecycleObserver(SelriVioApplication app) {
        this.app = app;
    }

    @Override public final void onStart(LifecycleOwner owner) {
        long now = SystemClock.elapsedRealtime();
        // A new session begins on a fresh launch or after 40 minutes in the background.
        boolean isNewSession = app.lastResumeTime == null
                || app.started
                || (now - app.lastResumeTime >= 2400000L);
        if (isNewSession) {
            // Unlike isNewSession, this leaves out the timeout case: stopped at 1,000,000 ms and
            // started at 3,500,000 ms gives a new session that is not a fresh launch.
            boolean isFreshLaunch = app.lastResumeTime == null || app.started;
            // Captured before started is cleared so the ad manager still learns whether this was
            // the initial start.
            boolean wasStarted = app.started;
            app.started = false;
            // Failures in launch recording or the ad manager are reported and swallowed, so SDK
            // onAppStart below still runs.
            try {
                AppSessionUtils.INSTANCE.recordAppLaunch(SelriVioApplication.instance);
                SelriVioAdManager.Companion companion = SelriVioAdManager.Companion;
                if (companion.isAdmobInitializeCalled()) {
                    SelriVioAdManager admanager = companion.getCurrentInstance();
                    if (admanager != null) {
                        admanager.onNewSessionStarted(wasStarted, SelriVioApplication.instance);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("SelriVioApplication", "", e);
            }
            SelriVioSDK.getInstance().onAppStart(isFreshLaunch);
        }
        // A non-null id means a match is waiting; it is resumed on the shared thread pool, off
        // this callback's thread.
        String pendingMatchId = PendingOnlineMatch.INSTANCE.onAppForeground(SystemClock.elapsedRealtime());
        if (pendingMatchId != null) {
            CustomThreadPoolExecutor.threadPoolExecutor.execute(new PendingMatchTask(pendingMatchId, 1));
        }
        SelriVioSDK.getInstance().onAppForeground();

        GameRootActivity activity = app.gameRootActivity;
        if (activity == null) return;
        // The splash is prepared only when the current activity is the game root activity itself.
        if (app.currentActivity == activity) {
            activity.prepareAppOpenSplashOnForeground(app.resumePending);
        }
    }

    @Override public final void onResume(LifecycleOwner owner) {
        AppAnalytics appAnalytics = AppAnalytics.INSTANCE;
        GameRootActivity activity = app.gameRootActivity;
        GameRootActivity matchedActivity =
                (activity != null && app.currentActivity == activity) ? activity : null;

        if (activity != null && app.currentActivity != activity) {
            AppAnalytics.INSTANCE.trackEventAndClarity(
                    "CanShowAppOpenAd",
                    "CurrentActivity_NotOurOwnActivity",
                    activity.getClass().getSimpleName(),
                    app.currentActivity != null ? app.currentActivity.getClass().getSimpleName() : "Null",
                    "AppOpenShow_NotOurOwnActivity");
        } else {
            // True only after an onStop since the last onResume, which separates a return from
            // background from a fresh launch.
            boolean isResuming = app.resumePending;
            if (matchedActivity == null) {
                if (isResuming) {
                    appAnalytics.trackEventAndClarity(
                            "CanShowAppOpenAd",
                            "CurrentActivity_Null",
                            "NA",
                            "NA",
                            "AppOpenShow_NoActivityFromBackground");
                } else {
                    appAnalytics.trackEventAndClarity(
                            "CanShowAppOpenAd",
                            "FreshLaunchApp",
                            "NA",
                            "FreshLaunchApp_A",
                            "AppOpenShow_NoActivityFreshLaunch");
                }
            } else {
                matchedActivity.showAppOpenAdOnForeground(isResuming);
            }
        }
        // Cleared on every path, so a later onResume with no onStop in between counts as a fresh
        // launch.
        app.resumePending = false;
    }

    @Override public final void onStop(LifecycleOwner owner) {
        app.resumePending = true;
        // elapsedRealtime is monotonic, so wall-clock changes while backgrounded do not shift the
        // timeout check in onStart.
        app.lastResumeTime = SystemClock.elapsedRealtime();
        SelriVioAdManager.Companion.onAppBackground();
    }
}
