package unnamed

import android.util.Log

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
                val level = activity.level
                // Undo is refused on LEVEL_10 and a warning toast is shown instead.
                if (level != Level.LEVEL_10) {
                    // Undo is allowed only while the game is running, on player one's turn, when
                    // at least two moves exist and undo has not yet been used in this game.
                    if (activity.game.result == GameResult.IN_PROCESS
                        && activity.game.currentPlayer == Player.PLAYER_ONE
                        && activity.game.isPlayerTurn
                        && activity.game.moves.size > 1
                        && !activity.isUndoUsed
                    ) {
                        activity.prepareUndo()
                        val gameVariant = activity.gameVariant
                        val undoProduct = SelriVioSDK.inAppMarket().undoProduct()
                        // A missing undo product counts as price 0, so the check passes even with
                        // no gems.
                        val hasEnoughGems =
                            (undoProduct?.price ?: 0L) <= SelriVioSDK.inAppMarket().availableGems
                        val params = tb4.p0(
                            AnalyticsParams.build(
                                9,
                                AnalyticsParams.variantName(gameVariant),
                                if (hasEnoughGems) "gems" else "no_gems",
                                null
                            ),
                            AnalyticsParams.forVariant(gameVariant, null, null, null, null, null)
                        )
                        AnalyticsLogger.logEvent("UndoClick", params, "")
                        val product = SelriVioSDK.inAppMarket().undoProduct()
                        // The price is compared again against the current gem count; the first
                        // result was used only for the analytics label.
                        if ((product?.price ?: 0L) <= SelriVioSDK.inAppMarket().availableGems) {
                            val lastPlayer = if (activity.game.moves.size > 0) {
                                (fv0.g1(activity.game.moves) as Move).player
                            } else {
                                Player.NONE
                            }
                            // Undo goes ahead only when the last move belongs to PLAYER_TWO, so
                            // one undo removes the computer's reply; with no moves, NONE blocks
                            // it.
                            if (lastPlayer == Player.PLAYER_TWO) {
                                val move = activity.game.undoLastMove()
                                // Gems are spent only after the move has been undone.
                                SelriVioSDK.inAppMarket().consumeGems(IAMProductType.UNDO)
                                if (AdPreloadHelper.shouldPreloadRewardAd()) {
                                    activity.adManager.loadRewardAd(activity, RewardPreloadTrigger.GAME_PLAY)
                                }
                                activity.updateGemCount()
                                activity.refreshBoard()
                                // Setting this flag stops a second undo in the same game, because
                                // the entry condition checks it.
                                activity.isUndoUsed = true
                                activity.logMoveAction("undo")
                                activity.undoCount++
                                activity.applyUndo(move)
                            }
                        } else {
                            // Without enough gems a reward ad is loaded and the player is sent
                            // either straight to the ad or to a popup first, depending on the
                            // stored skip-popup preference.
                            activity.adManager.loadRewardAd(activity)
                            AnalyticsLogger.sendEvent(
                                "InGameAddUndoRewardClick", "InGameAddUndoRewardClick",
                                "InGameAddUndoRewardClick", "InGameAddUndoRewardClick"
                            )
                            val message = activity.resources.getString(R.string.insufficient_gems)
                            GameToastHelper.show(activity, activity.binding.undoButton, GameToast.Type.WARNING, message)
                            val skipPopup = PreferenceHelper.getBoolean(activity, "undo_watch_ad_skip_popup")
                            val rewardType = RewardType.UNDO
                            if (skipPopup) {
                                activity.showRewardAd(rewardType)
                            } else {
                                activity.showRewardAdPopup(rewardType)
                            }
                        }
                    }
                } else {
                    val message = activity.resources.getString(R.string.grand_master_undo)
                    GameToastHelper.show(activity, activity.binding.undoButton, GameToast.Type.WARNING, message)
                }
            }
            // A failure during restart is recorded and logged, not rethrown, so the click never
            // crashes the activity.
            1 -> try {
                activity.hidePopup()
                activity.game.restart()
                activity.logGameStatus("Restarted")
                activity.startGame(3)
            } catch (e: Exception) {
                val core = hg2.a().a
                cb8.x(core, e, core.o.a as eb1)
                Log.e("SinglePlayerGamePlayActivity", "", e)
            }
            2 -> {
                activity.hidePopup()
                activity.game.reset()
                // After a reset, turn order follows the current player, so the computer may move
                // first.
                if (activity.game.currentPlayer == Player.PLAYER_ONE) {
                    activity.startPlayerTurn()
                } else {
                    activity.startComputerTurn()
                }
            }
            else -> if (!activity.isReviewHandled) {
                activity.launchReview(activity.reviewInfo)
                activity.logClickEvent("SinglePlayerReviewClicked")
                activity.dismissReviewPrompt()
            }
        }
    }
}
