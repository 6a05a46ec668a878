/*
 * Plain holders for the single-player hint: its status, the move on show and a generation counter,
 * plus the two features that a payment can buy.
 */
package unnamed

import com.selrivio.checkers.model.Move

/** Where the single-player hint stands. */
enum class HintStatus {
    IDLE,
    SEARCHING,
    SHOWN,
}

/**
 * The hint of the current turn: its status, the move shown, and a generation that every new turn
 * or cancel bumps, so a search result of an older generation is dropped.
 */
class HintState {
    @JvmField
    var status: HintStatus = HintStatus.IDLE

    @JvmField
    var generation: Int = 0

    @JvmField
    var move: Move? = null
}

/** What a gems or rewarded-ad payment buys in a single-player game. */
enum class PaidFeature {
    HINT,
    UNDO,
}
