/*
 * Pairs the caller's own row, which may be null, with the leaders list.
 */
package com.selrivio.sdk.entity

data class LeaderboardData(val ownRow: LeaderBoardRow?, val leaders: List<LeaderBoardRow>)
