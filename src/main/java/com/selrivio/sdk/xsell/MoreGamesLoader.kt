/*
 * Loads campaigns for the more-games placement and passes them to onState. start reports the
 * opening and reads the sync state on io, then decides on main: if disabled it emits an empty
 * list, if lists exist it loads at once, and otherwise it asks sync to await lists for timeoutMs.
 * stop clears active, which silences emit and load, and cancels any pending wait or listener.
 */
package com.selrivio.sdk.xsell

internal class MoreGamesLoader(
    private val api: CrossSellApi,
    private val sync: XsellFirstSync,
    private val limit: Int,
    private val onState: (List<XsellPlacementCampaign>) -> Unit,
    private val io: (() -> Unit) -> Unit,
    private val main: (() -> Unit) -> Unit,
    private val timeoutMs: Long = 8000L,
) {
    @Volatile
    private var cancelWait: (() -> Unit)? = null

    @Volatile
    private var active = true

    fun start() {
        io {
            sync.reportOpened(XsellPlacement.MORE_GAMES)
            val enabled = sync.isEnabled()
            val hasLists = enabled && sync.hasSyncedLists()
            main {
                if (!enabled) {
                    emit(emptyList())
                } else if (hasLists) {
                    load()
                } else if (active) {
                    // The returned canceller is stored so stop can end the wait. The active check
                    // just above guards against stop having run during the io step.
                    cancelWait = sync.awaitLists(timeoutMs) { synced ->
                        if (synced) {
                            load()
                        } else {
                            emptyUntilListsArrive()
                        }
                    }
                }
            }
        }
    }

    fun stop() {
        active = false
        cancelWait?.invoke()
    }

    private fun emit(campaigns: List<XsellPlacementCampaign>) {
        if (active) onState(campaigns)
    }

    // Shows an empty list now and loads once the lists have been stored.
    private fun emptyUntilListsArrive() {
        emit(emptyList())
        if (active) {
            cancelWait = sync.listenForLists { load() }
        }
    }

    private fun load() {
        // A late callback can still arrive after stop. emit rechecks active when the results come
        // back.
        if (!active) return
        api.requestCampaigns(XsellPlacement.MORE_GAMES, limit) { campaigns ->
            emit(campaigns)
        }
    }
}
