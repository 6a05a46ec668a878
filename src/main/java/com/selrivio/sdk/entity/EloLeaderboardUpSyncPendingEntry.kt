package com.selrivio.sdk.entity

/**
 * An Elo change waiting to be sent to the server ("elo_upsync_pending_entry").
 */
class EloLeaderboardUpSyncPendingEntry(
    val id: Long,
    val leaderboardId: String,
    val score: Long,
    val gameResult: Int,
    val gamePlayTime: Long,
)
