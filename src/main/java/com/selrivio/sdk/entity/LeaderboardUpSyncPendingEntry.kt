/*
 * Stores one pending game result as plain numbers. gameResult() and gameResultMethod() turn the
 * stored Ints into SDK enums through valueOf, and the method lookup may return null.
 */
package com.selrivio.sdk.entity

class LeaderboardUpSyncPendingEntry(
    val id: Long,
    var gameVariant: Int,
    val score: Long,
    val gameResult: Int,
    val weekNum: Int,
    val weekYear: Int,
    val month: Int,
    val monthYear: Int,
    val gamePlayTime: Long,
    val opponentUid: String?,
    val oppPType: Int,
    val gameUid: String,
    val gameResultMethod:Int
) {
    fun gameResult(): SDKGameResult {
        return SDKGameResult.valueOf(gameResult)
    }

    fun gameResultMethod(): SDKGameResultMethod? {
        return SDKGameResultMethod.valueOf(gameResultMethod)
    }
}
