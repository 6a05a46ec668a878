package com.selrivio.inappmarket.ui.screen.pastleague

import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.PlayerInfo

/**
 * Immutable, UI-agnostic view of one leaderboard row, carrying its source [LeaderBoardRow]
 * and/or [PlayerInfo] together with the resolved name, country, score, rank and reward fields.
 * Holds no Compose dependencies.
 */
data class LeaderRowUi(
    val row: LeaderBoardRow?,
    val playerInfo: PlayerInfo?,
    val uid: String,
    val lazyKey: String,
    val playerName: String,
    val countryCode: String?,
    val isOwnRow: Boolean,
    val scoreAmount: Long,
    val rank: Long?,
    val rewardQuantity: Long?,
    val hasRewardsConfigured: Boolean,
    val hasReward: Boolean,
)
