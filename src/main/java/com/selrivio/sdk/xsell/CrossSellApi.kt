/*
 * Declares the two contracts that cross-sell screens work against. CrossSellApi fetches player
 * signals and campaigns and takes reports of what happens to a shown campaign. XsellFirstSync
 * waits on the first stored lists. Results come back through callbacks rather than return values,
 * and both waiting methods of XsellFirstSync return a function that the caller runs to cancel or
 * to stop listening.
 */
package com.selrivio.sdk.xsell

import android.app.Activity

/**
 * What the host app and the SDK screens ask of cross-sell. Results are delivered on the main
 * thread.
 */
interface CrossSellApi {
    fun playerSignals(onResult: (XsellPlayerSignals) -> Unit)

    /** The campaign to show in [placement] now, or null. */
    fun requestCampaign(placement: XsellPlacement, onResult: (XsellPlacementCampaign?) -> Unit)

    /** Up to [limit] campaigns of [placement]. */
    fun requestCampaigns(placement: XsellPlacement, limit: Int, onResult: (List<XsellPlacementCampaign>) -> Unit)

    fun openMoreGames(activity: Activity)

    fun onCampaignShown(campaign: XsellPlacementCampaign)

    /** Opens the store page of the promoted app and remembers the click. */
    fun onCampaignClicked(activity: Activity, campaign: XsellPlacementCampaign)

    fun onCampaignDismissed(campaign: XsellPlacementCampaign)
}

/**
 * The first product sync that stores the cross-sell lists, as the more-games loader waits on it.
 */
interface XsellFirstSync {
    /**
     * Checked apart from hasSyncedLists: a disabled sync and a sync that has no lists yet are
     * separate states.
     */
    fun isEnabled(): Boolean

    fun hasSyncedLists(): Boolean

    /** Reports the placement's status when a screen showing it opens. */
    fun reportOpened(placement: XsellPlacement)

    /** Calls [onDone] with whether lists were stored, at the latest after [timeoutMs]; returns a cancel action. */
    fun awaitLists(timeoutMs: Long, onDone: (Boolean) -> Unit): () -> Unit

    /** Calls [onStored] whenever lists get stored; returns an action that stops listening. */
    fun listenForLists(onStored: () -> Unit): () -> Unit
}
