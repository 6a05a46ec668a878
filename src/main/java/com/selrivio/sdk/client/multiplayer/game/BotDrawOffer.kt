package com.selrivio.sdk.client.multiplayer.game

import kotlin.random.Random

object BotDrawOffer {

    /**
     * Stances that decide how willing the bot is to accept a player's draw request.
     */
    const val UNSPECIFIED: Int = 0
    const val BEHIND: Int = 1
    const val LEVEL_ENDING_STALLED: Int = 2
    const val LEVEL_ENDING: Int = 3
    const val LEVEL_MIDDLEGAME: Int = 4
    const val AHEAD: Int = 5

    /**
     * Acceptance probabilities per stance.
     */
    const val ACCEPT_BEHIND = 0.9
    const val ACCEPT_LEVEL_ENDING_STALLED = 0.8
    const val ACCEPT_LEVEL_ENDING = 0.5
    const val ACCEPT_LEVEL_MIDDLEGAME = 0.1
    const val ACCEPT_AHEAD = 0.03

    /** Artificial reply-delay floor (8 s) and the random spread above it. */
    const val REPLY_FLOOR_MS = 8_000L
    const val REPLY_SPREAD_MS = 4_000L

    /**
     * Unknown stances, including UNSPECIFIED, map to 0.0, so such a request is never accepted.
     */
    fun acceptProbability(stance: Int): Double = when (stance) {
        BEHIND -> ACCEPT_BEHIND
        LEVEL_ENDING_STALLED -> ACCEPT_LEVEL_ENDING_STALLED
        LEVEL_ENDING -> ACCEPT_LEVEL_ENDING
        LEVEL_MIDDLEGAME -> ACCEPT_LEVEL_MIDDLEGAME
        AHEAD -> ACCEPT_AHEAD
        else -> 0.0
    }

    /** Rolls whether the bot accepts a draw request for the given stance. */
    fun accepts(stance: Int, random: Random): Boolean =
        random.nextDouble() < acceptProbability(stance)

    /** A randomized reply delay: [REPLY_FLOOR_MS] plus a random amount. */
    fun replyDelayMs(random: Random): Long =
        REPLY_FLOOR_MS + random.nextLong(REPLY_SPREAD_MS)
}
