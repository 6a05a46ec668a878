/*
 * Shows a badge detail popup as a Compose overlay in a root view group. On an unlock tap it either
 * starts the badge's own unlock game or opens the quick match screen. The companion entry point
 * loads the badge data on the SDK's external scope. It then switches to the main thread to build a
 * host and show the popup. A host keeps the view it last showed until dismiss clears it.
 */
package com.selrivio.badges.view

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.selrivio.SelriVioSDK
import com.selrivio.GameRootActivity
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.badges.model.BadgeData
import com.selrivio.inappmarket.ui.screen.badges.BadgeDetailPopup
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchScreen
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.PopupViewUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows [BadgeDetailPopup] in the given root view with [PopupViewUtils].
 */
class BadgeDetailPopupHost(
    private val context: Context,
    private val rootView: ViewGroup,
) {

    /**
     * Set by show and cleared by dismiss; while non-null, the popup counts as shown.
     */
    private var composeView: ComposeView? = null

    fun dismiss() {
        val view = composeView ?: return
        // Clearing the field before hiding makes a second dismiss return early. The popup is
        // hidden only while the view is still attached to this root.
        composeView = null
        if (view.parent === rootView) {
            PopupViewUtils.hidePopupView(rootView) {}
        }
    }

    fun show(
        badge: BadgeData,
        onUnlockTap: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        val view = ComposeView(context).apply {
            // Disposes the composition when the lifecycle of the view tree is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelriVioTheme {
                    // Closing the popup removes the overlay before notifying the caller
                    BadgeDetailPopup(badge, onUnlockTap) {
                        dismiss()
                        onDismiss()
                    }
                }
            }
        }
        composeView = view
        PopupViewUtils.showPopupView(rootView, view)
    }

    companion object {
        fun show(activity: GameRootActivity, badgeId: Int) {
            // Without a popup container, the missing container is logged and nothing is shown.
            val popupView = activity.popupView() ?: run {
                SDKLoggingHelper.logException(
                    "BadgeDetailPopupHost",
                    IllegalStateException(
                        "${activity.javaClass.simpleName}.popupView() is null; badge detail not shown",
                    ),
                )
                return
            }
            val sdk = SelriVioSDK.getInstance()
            sdk.externalScope.launch {
                val badges = sdk.clientCallback.badges()
                val badgeExists = badges.any { it.id() == badgeId }
                // Computation data is fetched only when the id is among the client's badges. It
                // becomes null if the callback returns another type.
                val computationData = if (badgeExists) sdk.clientCallback.badgeComputationData() as? BadgeComputationData else null
                // If no badge data is found for the id, the popup is not shown.
                val badge = BadgesService.badgeDataById(badgeId, computationData) ?: return@launch
                withContext(Dispatchers.Main) {
                    // Skips showing if the activity finished or was destroyed while data loaded.
                    if (activity.isFinishing || activity.isDestroyed) return@withContext
                    val host = BadgeDetailPopupHost(activity, popupView)
                    // The unlock tap closes the popup first, then sends an analytics event whose
                    // label ends with the badge id. The trailing empty lambda means closing the
                    // popup does nothing beyond removing it.
                    host.show(badge, onUnlockTap = {
                        host.dismiss()

                        val eventName = "btnBadgeUnlockedClick"

                        SDKAnalyticsCommon.sendCustomEvent(
                            eventName,
                            "${eventName}_${badge.badge.id()}",
                            eventName,
                            eventName,
                        )

                        if (!badge.badge.startGameToUnlock(activity, computationData ?: BadgeComputationData.NONE)) {

                            // When the badge cannot start its own unlock game, a play-online event
                            // is sent. The nav host activity then opens at the quick match route
                            // for the selected game variant.
                            SDKAnalyticsCommon.sendCustomEvent(
                                "BadgesPlayOnlineClick",
                                "Badges",
                                "PlayOnlineClick",
                                "PlayOnlineClick",
                            )

                            activity.startActivity(
                                Intent(
                                    activity,
                                    SdkNavHostActivity::class.java,
                                ).putExtra("start_route", QuickMatchScreen.routeFor(sdk.clientCallback.selectedGameVariant())),
                            )
                        }
                    }) {
                    }
                }
            }
        }
    }
}
