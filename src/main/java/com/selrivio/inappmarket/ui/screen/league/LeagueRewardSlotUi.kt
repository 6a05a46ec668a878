/*
 * Holds one reward slot as a single Long quantity, with no other data.
 */
package com.selrivio.inappmarket.ui.screen.league

data class LeagueRewardSlotUi(
    val quantity: Long
)
