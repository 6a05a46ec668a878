/*
 * Holds one mutable weekly leaderboard row whose counters and score are updated by consume from a
 * pending up-sync entry; equality and hashing compare only lId.
 */
package com.selrivio.sdk.entity

class WeeklyLeaderboard constructor(
    var lId: String?,
    var uId: String?,
    var pName: String?,
    var img: String?,
    var avatarId: String?,
    var score: Long,
    var rank: Long,
    var wCnt: Int,
    var lCnt: Int,
    var dCnt: Int,
    var weekNum: Int,
    var year: Int,
    var lastPlayTime: Long,
    var lastModificationTime: Long
) {
    fun consume(pendingScore: LeaderboardUpSyncPendingEntry){
        // A win bumps wCnt and adds the score, a loss bumps only lCnt without scoring, and every
        // other result counts as a draw that adds the score.
        when(pendingScore.gameResult()){
            SDKGameResult.WIN -> {
                wCnt += 1
                score += pendingScore.score
            }
            SDKGameResult.LOSE -> lCnt += 1
            else -> {
                dCnt += 1
                score += pendingScore.score
            }
        }

    }
    override fun equals(other: Any?): Boolean {
        if (other !== this) {
            if (lId != (other as WeeklyLeaderboard).lId) {
                return false
            }
        }
        return true
    }

    /**
     * The hash uses only lId, matching equals.
     */
    override fun hashCode(): Int {
        return lId?.hashCode() ?: 0
    }
}
