/*
 * Runs one menu or popup action on the online game screen, chosen by kind, and ignores the
 * arguments passed to call. Kinds 0 to 4 each have their own branch, and any other kind tracks a
 * click and runs menu action 8.
 */
package unnamed

import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity

public class OnlineGameMenuCallback(val activity: OnlineGamePlayActivity, val kind: Int) : Callback {
    override fun call(vararg o: Any?) {
        val b = activity
        when (kind) {
            0 -> {
            b.hidePopup()
            b.trackEvent("askDrawPopupNo", "Draw", "askDrawPopupNo", "askDrawPopupNo")
        }

            1 -> {
            b.backPressed()
        }

            2 -> {
            b.hidePopup()
            // Leaving the game and undoing the last move happen only while the board's result is
            // IN_PROCESS. With a null board both are skipped, but menu action 2 and the tracking
            // still run.
            if (b.board?.result == GameResult.IN_PROCESS) {
                b.gamePlayManager?.leaveGame()
                b.board!!.undoLastMove()
            }
            b.handleMenuAction(2)
            b.trackGameResult("LeftInMiddle", "LIM", "quit")
        }

            3 -> {
            b.hidePopup()
            b.trackEvent("OnlineGameCloseClicked")
            b.handleMenuAction(2)
        }

            4 -> {
            // While loading, kind 4 does nothing at all, not even tracking.
            if (!b.isLoading) {
                val request = b.pendingAdRequest
                b.closeOverlaysThen(request)
                b.trackEvent("OnlineGameReviewClicked")
                b.triggerBotMove()
            }
        }

            else -> {
            b.trackEvent("OnlineGamePlayAgainClicked")
            b.handleMenuAction(8)
        }
        }
    }
}
