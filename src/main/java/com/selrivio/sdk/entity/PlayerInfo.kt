/*
 * Describes one player's stored profile and converts it into the smaller PlayerProfile and
 * RecentPlayerInfo objects. The no-argument constructor and mutable properties suit Firebase
 * Realtime Database object mapping, while the nested Builder chains construction of a subset of
 * the fields. badges is kept out of the automatic mapping and goes through a getter and setter
 * pair that accept more than one stored shape. Identity rests on uid alone, since both equals and
 * hashCode look only at it.
 */
package com.selrivio.sdk.entity

import com.google.firebase.database.PropertyName
import com.google.firebase.database.Exclude
import java.util.Calendar

class PlayerInfo() {
    var uid: String = ""
    var playerName: String = ""
    var imgUri: String? = null
    var score: Long = 0L
    var fcmToken: String? = null
    var avatarId: String? = null
    var sdkVersion: Int = 0
    var playerType: Int = 0
    var drawCount: Int = 0
    var lostCount: Int = 0
    var winCount: Int = 0
    var cCode: String? = null
    var elo: Long = 0L
    var lRank: Long = 0L
    var bMRank: Long = 0L
    var bWRank: Long = 0L
    var isBuddy: Boolean = false
    var fc: Int = 0
    var strength: Int = 0
    var nature: String? = null
    var fgc: Int = 0
    /** The Facebook name and picture of a player invited as a Facebook friend. */
    var fbName: String? = null
    var fbImgUrl: String? = null

    /**
     * Excluded so that only getBadgesForDb and setBadgesForDb, named "badges" below, carry this
     * value to and from the database.
     */
    @get:Exclude
    @set:Exclude
    var badges: List<Int>? = null

    /**
     * Covers only part of the fields. strength, nature, fbName and fbImgUrl have no Builder
     * method, so a built PlayerInfo keeps 0 and null for them. dCnt, lCnt and wCnt become
     * drawCount, lostCount and winCount in the constructor.
     */
    class Builder {
        internal var uid: String = ""
        internal var playerName: String = ""
        internal var imgUri: String? = null
        internal var score: Long = 0L
        internal var fcmToken: String? = null
        internal var avatarId: String? = null
        internal var sdkVersion: Int = 0
        internal var playerType: Int = 0
        internal var dCnt: Int = 0
        internal var lCnt: Int = 0
        internal var wCnt: Int = 0
        internal var cCode: String? = null
        internal var elo: Long = 0L
        internal var lRank: Long = 0L
        internal var bMRank: Long = 0L
        internal var bWRank: Long = 0L
        internal var badges: List<Int>? = null
        internal var isBuddy: Boolean = false
        internal var fc: Int = 0
        internal var fgc: Int = 0

        fun uid(uid: String): Builder {
            this.uid = uid
            return this
        }

        fun playerName(playerName: String): Builder {
            this.playerName = playerName
            return this
        }

        fun imgUri(imgUri: String?): Builder {
            this.imgUri = imgUri
            return this
        }

        fun score(score: Long): Builder {
            this.score = score
            return this
        }

        fun fcmToken(fcmToken: String?): Builder {
            this.fcmToken = fcmToken
            return this
        }

        fun avatarId(avatarId: String?): Builder {
            this.avatarId = avatarId
            return this
        }

        fun sdkVersion(sdkVersion: Int): Builder {
            this.sdkVersion = sdkVersion
            return this
        }

        fun playerType(playerType: Int): Builder {
            this.playerType = playerType
            return this
        }

        fun dCnt(dCnt: Int): Builder {
            this.dCnt = dCnt
            return this
        }

        fun lCnt(lCnt: Int): Builder {
            this.lCnt = lCnt
            return this
        }

        fun wCnt(wCnt: Int): Builder {
            this.wCnt = wCnt
            return this
        }

        fun cCode(cCode: String?): Builder {
            this.cCode = cCode
            return this
        }

        fun elo(elo: Long): Builder {
            this.elo = elo
            return this
        }

        fun lRank(lRank: Long): Builder {
            this.lRank = lRank
            return this
        }

        fun bMRank(bMRank: Long): Builder {
            this.bMRank = bMRank
            return this
        }

        fun bWRank(bWRank: Long): Builder {
            this.bWRank = bWRank
            return this
        }

        fun badges(badges: List<Int>?): Builder {
            this.badges = badges
            return this
        }

        fun isBuddy(isBuddy: Boolean): Builder {
            this.isBuddy = isBuddy
            return this
        }

        fun fc(fc: Int): Builder {
            this.fc = fc
            return this
        }

        fun fgc(fgc: Int): Builder {
            this.fgc = fgc
            return this
        }

        fun build(): PlayerInfo {
            return PlayerInfo(this)
        }
    }

    constructor(b: Builder) : this() {
        uid = b.uid
        playerName = b.playerName
        imgUri = b.imgUri
        score = b.score
        fcmToken = b.fcmToken
        avatarId = b.avatarId
        sdkVersion = b.sdkVersion
        playerType = b.playerType
        drawCount = b.dCnt
        lostCount = b.lCnt
        winCount = b.wCnt
        cCode = b.cCode
        elo = b.elo
        lRank = b.lRank
        bMRank = b.bMRank
        bWRank = b.bWRank
        badges = b.badges
        isBuddy = b.isBuddy
        fc = b.fc
        fgc = b.fgc
    }

    /**
     * Passes every argument by position, so the order must match the PlayerProfile constructor
     * exactly. winCount, lostCount and drawCount are all Int, so swapping two of them would still
     * compile. The slot after elo always gets a literal 0L, and fcmToken, isBuddy, fbName and
     * fbImgUrl are not carried over.
     */
    fun buildPlayerInfoLite(): PlayerProfile {
        return PlayerProfile(
            uid,
            playerName,
            imgUri,
            avatarId,
            cCode,
            score,
            sdkVersion,
            playerType,
            winCount,
            lostCount,
            drawCount,
            elo,
            0L,
            lRank,
            bMRank,
            bWRank,
            badges,
            fc,
            fgc,
            strength,
            nature
        )
    }

    /**
     * playTime is read from the clock on each call, so two calls on the same player give different
     * values.
     */
    fun buildRecentPlayerInfo(): RecentPlayerInfo {
        return RecentPlayerInfo.Builder()
            .uid(uid)
            .playerName(playerName)
            .imgUri(imgUri)
            .fcmToken(fcmToken)
            .playerType(playerType)
            .avatarId(avatarId)
            .score(score)
            .playTime(Calendar.getInstance().timeInMillis)
            .wCnt(winCount)
            .dCnt(drawCount)
            .lCnt(lostCount)
            .elo(elo)
            .build()
    }

    /**
     * Two PlayerInfo objects are equal when their uids match, whatever their other fields hold.
     * For any other argument, null included, the identity check is false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PlayerInfo) uid == other.uid else this === other
    }

    /**
     * Stored form of badges. The stored value may come back as a list or as a map keyed by
     * index strings; the setter turns either into a list of ints.
     */
    @PropertyName("badges")
    fun getBadgesForDb(): List<Int>? = badges

    @PropertyName("badges")
    fun setBadgesForDb(raw: Any?) {
        // Any exception during conversion leaves badges null instead of reaching the caller.
        badges = try {
            // A list keeps its Number elements in order as Ints and drops the rest, so [4, "x",
            // 2.9] becomes [4, 2]. A map is ordered by its keys read as ints, with non-numeric
            // keys sorting as 0, so {"1": 7, "0": 3} becomes [3, 7] and {"0": 3, "2": 9} becomes
            // [3, 9]. Any other value gives null.
            when (raw) {
                is List<*> -> raw.mapNotNull { (it as? Number)?.toInt() }
                is Map<*, *> -> raw.entries
                    .sortedBy { (it.key as? String)?.toIntOrNull() ?: 0 }
                    .mapNotNull { (it.value as? Number)?.toInt() }
                else -> null
            }
        } catch (_: Exception) { null }
    }

    /**
     * Returns the hash of uid alone, so that players equal by uid share a hash code.
     */
    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
