package com.selrivio.ads

/**
 * Ad spot selector.
 */
enum class AdSpot {
    /** Spot at game start. */
    GAME_START,

    /** Spot at game finish. */
    GAME_FINISH
}
