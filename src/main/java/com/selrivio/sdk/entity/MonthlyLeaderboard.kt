/*
 * Keeps one player's leaderboard row for a given month and year, folding pending game results into
 * its counters and score.
 */
package com.selrivio.sdk.entity

class MonthlyLeaderboard(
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
    var month: Int,
    var year: Int,
    var lastPlayTime: Long,
    var lastModificationTime: Long
) {

    fun consume(pendingScore: LeaderboardUpSyncPendingEntry) {
        // consume leaves lastPlayTime and lastModificationTime untouched. Wins and draws add the
        // entry's score, while a loss only raises lCnt.
        if (pendingScore.gameResult() == SDKGameResult.WIN) {
            wCnt++
            score += pendingScore.score
        } else if (pendingScore.gameResult() == SDKGameResult.LOSE) {
            lCnt++
        } else {
            // Anything other than WIN or LOSE lands here as a draw.
            dCnt++
            score += pendingScore.score
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this || lId == (other as MonthlyLeaderboard).lId
    }

    override fun hashCode(): Int {
        // Hash uses only lId, matching equals.
        return lId?.hashCode() ?: 0
    }

}
