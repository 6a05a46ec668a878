package com.selrivio.sdk.utils

import com.selrivio.sdk.entity.SDKGameResult
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Elo rating updates for online matches.
 */
object ELOUtils {
    /** The rating a new player starts from. */
    const val START_ELO = 1200L

    /**
     * The rating after one match against [opponentElo]: the usual Elo step, K * (score - expected),
     * with K = 40 for a player's first 30 matches, 20 below a highest rating of 2400 and 10 from
     * then on. A win scores 1, a draw 0.5, a loss 0; the rating never drops below 0.
     */
    @JvmStatic
    fun calculateUpdatedELO(
        currentElo: Long,
        highestElo: Long,
        matchCount: Int,
        gameResult: SDKGameResult,
        opponentElo: Long
    ): Long {
        val k = when {
            matchCount < 30 -> 40.0
            highestElo < 2400 -> 20.0
            else -> 10.0
        }
        val expected = 1.0 / (1.0 + 10.0.pow((opponentElo - currentElo) / 400.0))
        val score = when (gameResult) {
            SDKGameResult.WIN -> 1.0
            SDKGameResult.DRAW -> 0.5
            else -> 0.0
        }
        return max(0L, currentElo + (k * (score - expected)).roundToLong())
    }
}
