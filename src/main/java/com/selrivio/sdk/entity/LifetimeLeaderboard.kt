/*
 * Keeps one player's lifetime leaderboard row and folds pending game results into its counters and
 * score.
 */
package com.selrivio.sdk.entity

class LifetimeLeaderboard(
    var lId: String,
    var uId: String?,
    var pName: String?,
    var img: String?,
    var avatarId: String?,
    var score: Long,
    var wCnt: Int,
    var lCnt: Int,
    var dCnt: Int,
    var rank: Long,
    var lastSyncId: Long,
    var lastModificationTime: Long
) {

    fun consume(pendingScore: LeaderboardUpSyncPendingEntry) {
        // A win or a draw adds the entry's score. A loss only raises lCnt and leaves the score
        // unchanged.
        if (pendingScore.gameResult() == SDKGameResult.WIN) {
            wCnt++
            score += pendingScore.score
        } else if (pendingScore.gameResult() == SDKGameResult.LOSE) {
            lCnt++
        } else {
            // Any result other than WIN or LOSE is counted as a draw.
            dCnt++
            score += pendingScore.score
        }
        // Keeps the highest id seen, so consuming 7 then 5 leaves lastSyncId at 7.
        if (this.lastSyncId < pendingScore.id) {
            this.lastSyncId = pendingScore.id
        }
    }


    override fun equals(other: Any?): Boolean {
        return other === this || lId == (other as LifetimeLeaderboard).lId
    }

    override fun hashCode(): Int {
        // Hash rests on lId alone, matching equals.
        return lId.hashCode()
    }
}
