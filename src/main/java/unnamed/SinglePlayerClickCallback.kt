/*
 * Handles clicks on the single-player checkers screen, with kind choosing the action. Kind 0 runs
 * undo, 1 restarts through the activity's back handling, 2 resets the board and starts whichever
 * side moves first, and any other value launches the review flow unless it is already handled. The
 * undo path reads and writes state on the activity and the SDK gem balance, and falls back to a
 * rewarded ad when gems are short. The args passed to call are ignored.
 */
package unnamed

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.selrivio.SelriVioSDK
import com.selrivio.ads.preload.RewardPreloadTrigger
import com.selrivio.checkers.R
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.sdk.utils.GameToast

class SinglePlayerClickCallback(
    private val activity: SinglePlayerGamePlayActivity,
    private val kind: Int,
) : Callback {
    override fun call(vararg args: Any?) {
        when (kind) {
            0 -> {
                val level = activity.currentLevel
                // At LEVEL_10 undo is refused with a warning toast; every other level goes through
                // the checks below.
                if (level != Level.LEVEL_10) {
                    // Undo goes ahead only mid-game, on player one's turn, while paused, with at
                    // least two recorded moves and no undo used yet; if any condition fails, the
                    // click does nothing.
                    if (activity.board!!.result == GameResult.IN_PROCESS
                        && activity.board!!.currentPlayer == Player.PLAYER_ONE
                        && activity.board!!.isPaused
                        && activity.board!!.moveHistory.size > 1
                        && !activity.isUndoUsed
                    ) {
                        activity.prepareUndo()
                        val gameVariant = activity.variant
                        val undoProduct = SelriVioSDK.getInstance().undoProduct()
                        // A null undo product counts as price 0. For example, price 5 with 3 gems
                        // gives false, so the event is labelled "no_gems".
                        val hasEnoughGems =
                            (undoProduct?.price ?: 0L) <= SelriVioSDK.getInstance().getAvailableGems()
                        val params = AnalyticsEvents.buildStateParams(
                                null,
                                AnalyticsEvents.variantKey(gameVariant),
                                if (hasEnoughGems) "gems" else "no_gems",
                                null
                            ) + AnalyticsEvents.buildEventParams(gameVariant, "single_player", null, null, null, null)
                        AppAnalytics.INSTANCE.logEventWithParams("UndoClick", params, "")
                        val product = SelriVioSDK.getInstance().undoProduct()
                        // The price is compared again against the current gem count; the first
                        // result was used only for the analytics label.
                        // An undo paid by a rewarded ad needs no gems.
                        if (activity.undoWithAd || (product?.price ?: 0L) <= SelriVioSDK.getInstance().getAvailableGems()) {
                            // Only a last move by PLAYER_TWO is undone; otherwise the click ends
                            // after prepareUndo and the analytics event.
                            val lastPlayer = if (activity.board!!.moveHistory.size > 0) {
                                activity.board!!.moveHistory.last().player
                            } else {
                                Player.NONE
                            }
                            if (lastPlayer == Player.PLAYER_TWO) {
                                val move = activity.board!!.undoLastMove()
                                // An ad-paid undo clears the flag so the next undo costs gems
                                // again; otherwise the UNDO price is consumed from the gem
                                // balance.
                                if (activity.undoWithAd) activity.undoWithAd = false
                                else SelriVioSDK.getInstance().consumeGems(IAMProductType.UNDO)
                                if (AdConfig.shouldPreloadRewardAd()) {
                                    activity.adManager.loadRewardAd(activity, RewardPreloadTrigger.GAME_PLAY)
                                }
                                activity.updatePriceBadges()
                                activity.refreshBoard()
                                // isUndoUsed makes the guard above reject any further undo, while
                                // undoCount keeps a running total.
                                activity.isUndoUsed = true
                                activity.logMoveAction("undo")
                                activity.undoCount++
                                activity.applyUndo(move)
                            }
                        } else {
                            // Gems are short, so a reward ad is loaded before it is shown either
                            // directly or behind a popup.
                            activity.adManager.loadRewardAd(activity)
                            AppAnalytics.trackEvent(
                                "InGameAddUndoRewardClick", "InGameAddUndoRewardClick",
                                "InGameAddUndoRewardClick", "InGameAddUndoRewardClick"
                            )
                            val message = activity.resources.getString(R.string.insufficient_gems)
                            GameToast.show(activity, GameToast.Type.WARNING, message)
                            val skipPopup = PrefUtils.getBoolean(activity, "undo_watch_ad_skip_popup")
                            val rewardType = PaidFeature.UNDO
                            // The saved undo_watch_ad_skip_popup preference decides whether the ad
                            // is shown at once or the popup comes first.
                            if (skipPopup) {
                                activity.showRewardAd(rewardType)
                            } else {
                                activity.showWatchAdPopup(rewardType)
                            }
                        }
                    }
                } else {
                    val message = activity.resources.getString(R.string.grand_master_undo)
                    GameToast.show(activity, GameToast.Type.WARNING, message)
                }
            }
            // Any Exception from hiding, logging or back handling is sent to Crashlytics and
            // logged instead of being propagated.
            1 -> try {
                activity.hidePopup()
                activity.logGameResult("Restarted")
                activity.handleBackPress(4)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("SinglePlayerGamePlayActivity", "", e)
            }
            2 -> {
                activity.hidePopup()
                activity.board!!.reset()
                // After the reset, the side that reset leaves to move decides whether the player's
                // or the computer's turn starts.
                if (activity.board!!.currentPlayer == Player.PLAYER_ONE) {
                    activity.startPlayerTurn()
                } else {
                    activity.startComputerTurn()
                }
            }
            else -> if (!activity.isReviewHandled) {
                // dismissReviewPrompt runs only after the review is launched and the click is
                // logged.
                activity.launchReview(activity.reviewInfo)
                activity.logClickEvent("SinglePlayerReviewClicked")
                activity.dismissReviewPrompt()
            }
        }
    }
}
