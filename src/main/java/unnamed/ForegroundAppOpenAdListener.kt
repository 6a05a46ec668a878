/*
 * Receives app-open ad events for GameRootActivity and acts only on dismissal; a loaded ad needs
 * no work here.
 */
package unnamed

import com.selrivio.GameRootActivity
import com.selrivio.ads.appopen.SelriVioAppOpenAdListener

/**
 * Takes the app-open splash loader down when the foreground app-open ad is over: at once when no
 * ad was shown, else after the splash dismiss delay, unless a newer app-open request owns the
 * loader by then.
 */
class ForegroundAppOpenAdListener(private val activity: GameRootActivity) : SelriVioAppOpenAdListener {
    override fun onAdLoaded() {}

    override fun onAdDismissed(adWasShown: Boolean) {
        if (!adWasShown) {
            activity.hideAdLoaderView(GameRootActivity.APP_OPEN_AD_LOADER_TAG)
            return
        }
        // The job id is read now and compared when the delay ends. For example, if it is 5 now but
        // 6 by then, the loader is left to the newer request.
        val jobId = activity.appOpenSplashJobId
        activity.window.decorView.postDelayed({
            if (jobId == activity.appOpenSplashJobId) {
                activity.hideAdLoaderView(GameRootActivity.APP_OPEN_AD_LOADER_TAG)
            }
        }, GameRootActivity.APP_OPEN_SPLASH_DISMISS_DELAY_MS)
    }
}
