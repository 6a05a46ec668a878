/*
 * Puts a campaign popup on top of an activity by adding a full-size ComposeView to its content
 * frame. The popup's buttons go through an XsellPopupFlow, which is handed the remove action, so
 * the view leaves the tree only when the flow calls it.
 */
package com.selrivio.sdk.xsell

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/**
 * Shows cross-sell campaigns over an activity: the home popup the dashboard asks for and the
 * popup a more-games card opens.
 */
object XsellHosts {

    /** Asks for the home-popup campaign and shows it when there is one. */
    @JvmStatic
    fun showHomePopup(activity: Activity) {
        // The answer may arrive after the activity has finished; showCampaignPopup checks for that
        // before it touches any views.
        CrossSell.requestCampaign(XsellPlacement.HOME_POPUP) { campaign ->
            if (campaign != null) showCampaignPopup(activity, campaign, CrossSell, XsellPopupFlow.Source.AUTO)
        }
    }

    /** Shows [campaign] in the cross-sell popup over [activity]'s content. */
    @JvmStatic
    @JvmOverloads
    fun showCampaignPopup(
        activity: Activity,
        campaign: XsellPlacementCampaign,
        api: CrossSellApi,
        source: XsellPopupFlow.Source = XsellPopupFlow.Source.FROM_VIEW,
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val host = ComposeView(activity)
        // Because the composition is disposed on detach, root.removeView also tears the
        // composition down.
        host.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        val remove = { root.removeView(host) }
        val flow = XsellPopupFlow(activity, campaign, api, source) {}
        host.setContent {
            SelriVioTheme {
                XsellPopup(
                    campaign = campaign,
                    onDownloadClick = { flow.cta(remove) },
                    onDismissClick = { flow.close(remove) },
                )
            }
        }
        root.addView(host, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Called after addView, so the opening is reported only for a popup that is already in the
        // view tree.
        flow.opened()
    }
}
