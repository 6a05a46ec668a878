/*
 * Immutable summary of offline game totals, win/loss counts and win percentage.
 */
package com.selrivio.sdk.entity

data class OfflineStats(
    val totalGames: Int,
    val winCount: Int,
    val loseCount: Int,
    val winPercentage: Float
)
