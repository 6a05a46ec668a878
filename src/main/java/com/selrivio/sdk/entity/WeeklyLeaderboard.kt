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
    /**
     * Applies one pending result locally: a loss bumps only lCnt and adds no score, while a win or
     * any other result adds pendingScore.score.
     */
    fun consume(pendingScore: LeaderboardUpSyncPendingEntry){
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
    /**
     * Equality compares only lId, so two entries for the same board are equal even if their counts
     * differ; a non-WeeklyLeaderboard argument throws ClassCastException.
     */
    override fun equals(other: Any?): Boolean {
        if (other !== this) {
            if (lId != (other as WeeklyLeaderboard).lId) {
                return false
            }
        }
        return true
    }

    /**
     * Every field feeds the hash, so equal objects can hash differently.
     */
    override fun hashCode(): Int {
        return (((((((((score.hashCode() * 31 + wCnt) * 31 + lCnt) * 31 + dCnt) * 31 + weekNum) * 31 + year) * 31 +
            lastPlayTime.hashCode()) * 31) + rank.hashCode()) * 31)
            .let { (it + (lId?.hashCode() ?: 0)) * 31 }
            .let { (it + (uId?.hashCode() ?: 0)) * 31 }
            .let { (it + (pName?.hashCode() ?: 0)) * 31 }
            .let { (it + (img?.hashCode() ?: 0)) * 31 }
            .let { (it + (avatarId?.hashCode() ?: 0)) * 31 }
            .let { lastModificationTime.hashCode() + it }
    }
}
