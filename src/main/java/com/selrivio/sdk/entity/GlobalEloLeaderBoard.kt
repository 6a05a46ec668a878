/*
 * Holds one player's entry on a global Elo board and folds score changes into it. Both consume
 * overloads bump mCount, add to score and keep hScore as the highest score reached. The
 * entry-based overload also advances lastSyncId, while the raw-number overload stamps
 * lastModificationTime instead.
 */
package com.selrivio.sdk.entity

/**
 * Equality and hashCode depend only on lId, so equal entries hash alike and a mutated entry
 * stays reachable inside a hashed collection.
 */
class GlobalEloLeaderBoard {
    var lId: String

    var uId: String? = null
    var pName: String? = null
    var img: String? = null 
    var avatarId: String? = null
    var score: Long = 0
    var rank: Long = 0
    var hScore: Long = score
    var mCount: Int = 0
    var lastSyncId: Long = 0
    var lastModificationTime: Long = 0

    constructor(
        lId: String,
        uId: String?,
        pName: String?,
        img: String?,
        avatarId: String?,
        score: Long,
        rank: Long,
        hScore: Long,
        mCount: Int,
        lastSyncId: Long,
        lastModificationTime: Long
    ) {
        this.lId = lId
        this.uId = uId
        this.pName = pName
        this.img = img
        this.avatarId = avatarId
        this.score = score
        this.rank = rank
        this.hScore = hScore
        this.mCount = mCount
        this.lastSyncId = lastSyncId
        this.lastModificationTime = lastModificationTime
    }

    /**
     * Example: score 10, hScore 15 and an entry score of -3 give score 7 with hScore still 15.
     * lastSyncId only moves forward, so consuming an entry with an older id leaves it unchanged.
     */
    fun consume(pendingScore:EloLeaderboardUpSyncPendingEntry) {
        mCount++
        score += pendingScore.score
        hScore = if (score <  hScore) hScore else score
        lastSyncId = if (lastSyncId < pendingScore.id) pendingScore.id else lastSyncId
    }

    fun consume(scoreToAdd:Long) {
        mCount++
        score += scoreToAdd
        hScore = if (score <  hScore) hScore else score
        // Unlike the entry overload, this one leaves lastSyncId as it is and moves only the
        // modification time.
        lastModificationTime = System.currentTimeMillis()
    }

    override fun equals(other: Any?): Boolean {
        if (other !== this && lId != (other as GlobalEloLeaderBoard).lId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return lId.hashCode()
    }


}
