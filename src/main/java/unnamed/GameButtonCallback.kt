package unnamed

import android.widget.ImageView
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
                // Nothing happens while there is no game engine or no hint product.
                if (activity.gameEngine != null) {
                    if (SdkHolder.get().hintProduct() != null) {
                        val blockedReason = activity.hintBlockedReason()
                        if (blockedReason != null) {
                            activity.trackHintEvent("blocked", detail = blockedReason)
                        } else {
                            // The hint request flag is cleared only once the hint is not blocked,
                            // just before the payment choice.
                            activity.hintRequested = false
                            val product: IAMProduct? = SdkHolder.get().hintProduct()
                            // A missing product price counts as 0, so the hint is then paid with
                            // gems.
                            val payWithGems = (product?.price ?: 0L) <= SdkHolder.get().availableGems
                            activity.trackHintEvent("click", if (payWithGems) "gems" else "ad")
                            if (payWithGems) {
                                activity.useGemsForHint()
                            } else if (!NetworkManager.isConnected() && !activity.adManager.isRewardLoaded()) {
                                activity.logHintEvent("no_gems", "ad", "offline")
                                activity.showNoNetworkActionPopupView(NoNetworkPopupView.NetworkRequiredActionType.HINT)
                            } else {
                                // The reward ad starts loading before the toast and pitch, so it
                                // can be ready when the user agrees to watch.
                                activity.adManager.loadRewardAd(activity)
                                val anchor: ImageView = activity.requireBinding().hintIcon
                                val type = GameToast.Type.WARNING
                                val message = activity.resources.getString(R.string.insufficient_gems)
                                GameToasts.show(activity, anchor, type, message)
                                // When this preference is enabled the pitch popup is skipped and
                                // the ad is shown at once, with both events logged.
                                val skipPitch = PrefUtils.isEnabled(activity, "hint_watch_ad_skip_popup")
                                val feature = RewardFeature.HINT
                                if (skipPitch) {
                                    activity.logHintEvent("no_gems", "ad", "skip")
                                    activity.logHintEvent("ad_click", "ad", "skip")
                                    activity.watchRewardAd(feature)
                                } else {
                                    activity.logHintEvent("no_gems", "ad", "pitch")
                                    activity.showWatchAdPitch(feature)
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
                    // This branch assumes a game engine exists and fails otherwise.
                    val engine = gameEngine!!
                    if (engine.iGameResult == GameResult.DRAW) {
                        engine.handleDraw()
                    }
                    logEvent("BGF_C")
                }
            }
            else -> { // Save Game
                activity.saveAndFinish(activity.gameBinding!!, "SinglePlayerSaveClicked")
            }
        }
    }
}
