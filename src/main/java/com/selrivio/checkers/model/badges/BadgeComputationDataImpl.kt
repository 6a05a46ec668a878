/*
 * Carries the statistics that the badge library evaluates: per-variant counts for computer and
 * local play, plus single totals for online play, streaks and capture records.
 */
package com.selrivio.checkers.model.badges

import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.checkers.model.GameVariant

class BadgeComputationDataImpl(
        val computerVariantWiseWinCount: Map<GameVariant, Int>,
        val computerVariantWisePlayCount: Map<GameVariant, Int>,
        val localMultiplayerVariantWisePlayCount: Map<GameVariant, Int>,
        val onlineModeWinCount: Int,
        val onlineModePlayCount: Int,
        val onlineModeConsecutiveWinCount: Int,
        val consecutiveDaysWhilePlaying: Int,
        val computerModeMaxCapturedPiecesInAMove: Int,
        val consecutiveWinCount: Int,
        val grandMasterWinCount: Int
) : BadgeComputationData {

    /**
     * Totals the counts over all variants: an empty map gives 0, and counts of 3 and 2 for two
     * variants give 5. The win total and the local multiplayer total below work the same way.
     */
    fun computerPlayCount(): Int =
        computerVariantWisePlayCount.values.sum()

    fun computerWinCount(): Int =
        computerVariantWiseWinCount.values.sum()

    fun localMultiplayerPlayCount(): Int =
        localMultiplayerVariantWisePlayCount.values.sum()

}
