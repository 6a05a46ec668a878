/*
 * Runs one of four actions on the single-player game activity, chosen by kind: hide the popup,
 * show the toss result, set actionRequested, or otherwise dismiss a shown toss and resume, only
 * while the activity is alive.
 */
package unnamed

import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity

class GamePlayActionRunner(@JvmField val activity: SinglePlayerGamePlayActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.hidePopup()
            1 -> activity.showTossResult()
            2 -> activity.actionRequested = true
            else -> {
                if (!activity.isFinishing && !activity.isDestroyed && activity.tossShown) {
                    activity.tossShown = false
                    activity.hidePopup()
                    activity.resumeGame()
                }
            }
        }
    }
}
