package com.selrivio.sdk.entity

/**
 * The server's answer to a leaders request: the players in rank order and, for a league, the
 * period it covers (week or month, and year; -1 / 0 when not given).
 */
class LeadersResponse(
    @get:JvmName("isSuccess")
    val success: Boolean = false,
    val message: String? = null,
    val players: List<LeaderBoardRow>? = null,
    val week: Int = -1,
    val month: Int = -1,
    val year: Int = 0,
) {
    override fun toString(): String =
        "LeadersResponse(success=$success, message=$message, players=${players?.size}, week=$week, month=$month, year=$year)"
}
