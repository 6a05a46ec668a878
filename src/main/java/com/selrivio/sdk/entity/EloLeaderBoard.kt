package com.selrivio.sdk.entity

class EloLeaderBoard(
    var lId: String,
    var uId: String?,
    var pName: String?,
    var img: String?,
    var avatarId: String?,
    var rank: Long,
    var score: Long,
    var hScore: Long,
    var mCount: Int,
    var lastSyncId: Long,
    var lastModificationTime: Long
) {
    // Applies a pending score entry: counts the match, adds its score and
    // tracks the high score and the newest synced entry id.
    fun consume(pendingScore: EloLeaderboardUpSyncPendingEntry) {
        mCount += 1
        score += pendingScore.score
        // Example: score 100 plus pending 20 gives 120, so a high score of 110 becomes 120; a
        // negative pending score can lower score but never hScore.
        if (score >= hScore) hScore = score
        // lastSyncId only moves forward, so applying an entry with a lower id keeps the newest id.
        if (lastSyncId < pendingScore.id) lastSyncId = pendingScore.id
    }

    // Equality is based on the leaderboard id only.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return lId == (other as EloLeaderBoard).lId
    }

    override fun hashCode(): Int {
        return lId.hashCode()
    }
}
