/*
 * Adds a flag emoji, a nullable next-reward quantity and a separate has-next-reward flag to a
 * LeaderRowUi.
 */
package com.selrivio.inappmarket.ui.screen.league

import com.selrivio.inappmarket.ui.screen.pastleague.LeaderRowUi

data class LeagueOwnPlayerUi(
    val base: LeaderRowUi,
    val flagEmoji: String,
    val nextRewardQuantity: Long?,
    val hasNextReward: Boolean,
)
