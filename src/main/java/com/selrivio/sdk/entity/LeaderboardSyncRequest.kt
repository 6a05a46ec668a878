/*
 * Carries a user's pending standard and Elo score entries for upload, together with nested maps
 * keyed by Int and then String, optional game data and an optional revision.
 */
package com.selrivio.sdk.entity

class LeaderboardSyncRequest (
    val user: User,
    val leaderboardPendingList: List<LeaderboardUpSyncPendingEntry>,
    val eloPendingList: List<EloLeaderboardUpSyncPendingEntry>,
    val lmtMap: Map<Int, Map<String, Long>>,
    val rankMap: Map<Int, Map<String, Long>>,
    val gCntWRankMap: Map<Int, Map<String, Long>>,
    val gameData:String? = null,
    val rev:Long? = null,
    val legacyLifetime: LegacyLifetime? = null,
    val botAffinity: Int
)
