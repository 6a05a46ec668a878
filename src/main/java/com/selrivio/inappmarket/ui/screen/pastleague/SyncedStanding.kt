package com.selrivio.inappmarket.ui.screen.pastleague

/**
 * A period's standing as last synced.
 *
 * @property score The player's synced score.
 * @property rank The player's synced rank.
 */
data class SyncedStanding(val score: Long, val rank: Long)
