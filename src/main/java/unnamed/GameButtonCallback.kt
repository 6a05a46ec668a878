/*
 * Callback for a single-player game screen, with actionId choosing the action. Action 0 handles a
 * hint request: it needs a board and a hint product, logs and stops when the activity reports a
 * block reason, and otherwise pays with gems if the balance covers the price or falls back to a
 * rewarded ad. When the device is offline and no ad is loaded, it shows a no-network popup
 * instead. Action 1 hides the popup, 2 hides it and finishes the game, and any other id saves and
 * finishes.
 */
package unnamed

import android.widget.ImageView
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.sdk.utils.GameToast

class GameButtonCallback(private val activity: SinglePlayerGamePlayActivity,
                         private val actionId : Int): Callback {
    override fun call(vararg args: Any?) {
        when (actionId) {
            0 -> { // Hint request
                if (activity.board != null) {
                    if (SelriVioSDK.getInstance().hintProduct() != null) {
                        val blockedReason = activity.hintBlockReason()
                        if (blockedReason != null) {
                            activity.logHintEvent("blocked", action = blockedReason)
                        } else {
                            // Cleared before any branch, so every path past the block check,
                            // including the offline popup, leaves hint requests disabled; this
                            // callback never sets it back.
                            activity.canRequestHint = false
                            val product: IAMProduct? = SelriVioSDK.getInstance().hintProduct()
                            // A null product counts as price 0 and is paid with gems; price 50
                            // with 50 gems pays with gems, while price 50 with 40 gems takes the
                            // ad path.
                            val payWithGems = (product?.price ?: 0L) <= SelriVioSDK.getInstance().getAvailableGems()
                            activity.logHintEvent("click", if (payWithGems) "gems" else "ad")
                            if (payWithGems) {
                                activity.requestHint()
                            } else if (!NetworkManager.isConnected() && !activity.adManager.isRewardLoaded()) {
                                activity.logHintEvent("no_gems", "ad", "offline")
                                activity.showNoNetworkActionPopupView(NoNetworkPopupView.NetworkRequiredActionType.HINT)
                            } else {
                                activity.adManager.loadRewardAd(activity)
                                val anchor: ImageView = activity.binding.hintIcon
                                val type = GameToast.Type.WARNING
                                val message = activity.resources.getString(R.string.insufficient_gems)
                                GameToast.show(activity, type, message)
                                // With the preference set, the ad is shown at once; otherwise a
                                // popup offers it first. Both paths log no_gems with a different
                                // last label.
                                val skipPitch = PrefUtils.getBoolean(activity, "hint_watch_ad_skip_popup")
                                val feature = PaidFeature.HINT
                                if (skipPitch) {
                                    activity.logHintEvent("no_gems", "ad", "skip")
                                    activity.logHintEvent("ad_click", "ad", "skip")
                                    activity.showRewardAd(feature)
                                } else {
                                    activity.logHintEvent("no_gems", "ad", "pitch")
                                    activity.showWatchAdPopup(feature)
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                activity.hidePopup()
            }
            2 -> {
                activity.hidePopup(false)
                with(activity) {
                    // board must be non-null here or the !! throws.
                    val engine = board!!
                    // Only a draw is passed to onGameFinished before finishGame; other results go
                    // straight to finishGame.
                    if (engine.result == GameResult.DRAW) {
                        engine.onGameFinished()
                    }
                    finishGame("BGF_C")
                }
            }
            else -> { // Save Game
                activity.saveAndFinish(activity.pendingDialog, "SinglePlayerSaveClicked")
            }
        }
    }
}
