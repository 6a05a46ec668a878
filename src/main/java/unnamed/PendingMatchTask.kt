/*
 * A Runnable that settles one left online match through PendingOnlineMatch.adjudicate with the
 * application instance. It needs no activity, so it can run on a background executor.
 */
package unnamed

import android.util.Log
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.model.PendingOnlineMatch
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Scores an online match the player left as a loss, off the main thread: kind 0 for a match left
 * when the app was closed (found at start), kind 1 for one left by staying in the background too
 * long (found when the app came back).
 */
class PendingMatchTask(private val gameUid: String, private val kind: Int) : Runnable {
    override fun run() {
        try {
            PendingOnlineMatch.adjudicate(SelriVioApplication.instance, gameUid)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("PendingMatchTask", "kind $kind", e)
        }
    }
}
