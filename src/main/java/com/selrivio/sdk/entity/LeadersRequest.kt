/*
 * Requests one leaderboard. month and week default to -1, and year defaults to 0.
 */
package com.selrivio.sdk.entity

data class LeadersRequest (
    val leaderboardId: String,
    val month: Int = -1,
    val week: Int = -1,
    val year: Int = 0,
)
