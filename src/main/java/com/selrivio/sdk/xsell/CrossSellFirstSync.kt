/*
 * Adapts the CrossSell singleton to XsellFirstSync, passing each call straight through. Opening a
 * placement reports status from the synced lists only when cross-sell is enabled and lists exist;
 * otherwise it uses the plain status report.
 */
package com.selrivio.sdk.xsell

internal object CrossSellFirstSync : XsellFirstSync {
    override fun isEnabled(): Boolean = CrossSell.isEnabled

    override fun hasSyncedLists(): Boolean = CrossSell.hasSyncedLists()

    override fun reportOpened(placement: XsellPlacement) {
        if (CrossSell.isEnabled && CrossSell.hasSyncedLists()) {
            CrossSell.reportPlacementStatusFromLists(placement)
        } else {
            CrossSell.reportPlacementStatus(placement)
        }
    }

    override fun awaitLists(timeoutMs: Long, onDone: (Boolean) -> Unit): () -> Unit =
        CrossSell.awaitLists(timeoutMs, onDone)

    override fun listenForLists(onStored: () -> Unit): () -> Unit =
        CrossSell.listenForLists(onStored)
}
