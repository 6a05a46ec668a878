package com.selrivio.sdk.xsell

import android.app.Activity

/**
 * Close, CTA and report handling for a cross-sell popup.
 */
class XsellPopupFlow internal constructor(
    private val activity: Activity,
    private val campaign: XsellPlacementCampaign,
    private val api: CrossSellApi,
    private val source: Source,
    /** Invoked after the popup is closed or its CTA is tapped. */
    private val onClosed: () -> Unit,
) {

    /** Only [AUTO] popups report shown and dismissed events here. */
    enum class Source { AUTO, FROM_VIEW }

    /** Called once the popup is on screen. */
    fun opened() {
        if (source == Source.AUTO) api.onCampaignShown(campaign)
    }

    /**
     * Order is dismiss, then report, then onClosed. Only AUTO popups report the dismissal, so
     * FROM_VIEW closes send no event.
     */
    fun close(dismiss: () -> Unit) {
        dismiss()
        if (source == Source.AUTO) api.onCampaignDismissed(campaign)
        onClosed()
    }

    /**
     * The click is reported for both sources, unlike the shown and dismissed events.
     */
    fun cta(dismiss: () -> Unit) {
        dismiss()
        api.onCampaignClicked(activity, campaign)
        onClosed()
    }
}
