/*
 * Shows a one-time Compose popup about social features, gated on online-game support and a stored
 * preference flag. checkAndShowSocialWhatsNew builds a ComposeView, shows it in the given
 * container with animation, and clears the flag, so a later call returns false unless the flag is
 * set again. Both popup actions go through the private handlers. Each first hides the popup
 * through a shared one-shot closer and then calls the caller's callback. The "let's go" path also
 * logs an event and opens the SDK navigation activity at the social route.
 */
package com.selrivio.inappmarket.ui.screen.whatsnew

import android.content.Intent
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.selrivio.GameRootActivity
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.PopupViewUtils
import androidx.compose.ui.platform.ViewCompositionStrategy

object SocialWhatsNewHelper {

    fun checkAndShowSocialWhatsNew(
        activity: GameRootActivity,
        popupView: ViewGroup,
        addPopupCallBack: CommonCallback
    ): Boolean {
        val sharedPref = IAMPrefDao
        // Both conditions must hold. If either fails, nothing is shown, logged or written, and the
        // method returns false.
        if (OnlineGameGate.isSupported()
            && sharedPref.getBooleanValue(activity, "can_show_social_whats_new_popup")) {
            SDKAnalyticsCommon.sendCustomEvent("SocialWhatsNew", "SocialWhatsNew", "SocialWhatsNew", "SocialWhatsNew")
            // Captured by the closer and assigned inside apply below, so the closer can reach the
            // view it belongs to.
            var whatsNewView: ComposeView? = null

            // Hides the popup once; later calls find no view and do nothing.
            val closeAndRevealUnderlying: () -> Unit = {
                val v = whatsNewView
                whatsNewView = null
                if (v != null) {
                    PopupViewUtils.hidePopupViewWithAnimation(popupView, v) {}
                }
            }

            val popupView2 = ComposeView(activity).apply {
                whatsNewView = this
                // The composition is disposed once the view is detached from the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
                setContent {
                    SelriVioTheme {
                        // remember, keyed on the captured values, keeps the same lambda instance
                        // across recompositions while those keys stay unchanged.
                        val onLetsGoClick = remember(closeAndRevealUnderlying, addPopupCallBack, activity) {
                            {
                                SocialWhatsNewHelper.onLetsGoClick(closeAndRevealUnderlying, addPopupCallBack, activity)
                            }
                        }
                        val onDismissAction = remember(closeAndRevealUnderlying, addPopupCallBack) {
                            {
                                SocialWhatsNewHelper.onDismissAction(closeAndRevealUnderlying, addPopupCallBack)
                            }
                        }

                        SocialWhatsNewPopup(
                            onLetsGoClick = onLetsGoClick,
                            onDismissAction = onDismissAction
                        )
                    }
                }
            }

            PopupViewUtils.showPopupViewWithAnimation(popupView, popupView2)
            // The flag is cleared only after the popup has been handed to the container, so a
            // second call finds it false and returns false.
            sharedPref.saveBooleanValue(activity, "can_show_social_whats_new_popup", false)
            return true
        }
        return false
    }

    /**
     * The popup is closed before the caller is notified, so the callback runs with the popup
     * already hiding.
     */
    private fun onDismissAction(onDismiss: () -> Unit, callback: CommonCallback) {
        onDismiss.invoke()
        callback.call()
    }

    /**
     * Uses the same close-then-callback order as dismissal, then logs the click and opens
     * SdkNavHostActivity with a start_route extra taken from SocialScreen.routeFor().
     */
    private fun onLetsGoClick(onDismiss: () -> Unit, callback: CommonCallback, activity: GameRootActivity) {
        onDismiss.invoke()
        callback.call()
        SDKAnalyticsCommon.sendCustomEvent(
            "SocialWhatsNewLetsGoClick",
            "SocialWhatsNewLetsGoClick",
            "SocialWhatsNewLetsGoClick",
            "SocialWhatsNewLetsGoClick"
        )
        val startIntent = Intent(activity, SdkNavHostActivity::class.java).putExtra(
            "start_route",
            SocialScreen.routeFor()
        )
        activity.startActivity(startIntent)
    }
}
