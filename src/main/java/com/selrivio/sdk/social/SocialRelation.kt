/*
 * Holds one follow link with short field names. It turns the link into a PlayerInfo for display
 * and strips the profile fields for upload.
 */
package com.selrivio.sdk.social

import com.selrivio.sdk.entity.PlayerInfo

/**
 * The current user's follow link to one player, as stored in `social_follow` and exchanged with
 * the social sync API: [st] 1 while followed and 0 once unfollowed, [lmt] the time of the last
 * change, [ib] whether the two follow each other. The profile fields travel with server rows and
 * are dropped from the rows sent up ([withoutProfile]).
 */
data class SocialRelation(
    val uid: String,
    val st: Int,
    val lmt: Long = 0L,
    val ib: Boolean = false,
    val pn: String? = null,
    val pi: String? = null,
    val ai: String? = null,
    val cc: String? = null,
) {
    /**
     * A missing name becomes an empty string. The other profile fields may stay null.
     */
    fun playerInfo(): PlayerInfo = PlayerInfo.Builder()
        .uid(uid)
        .playerName(pn ?: "")
        .imgUri(pi)
        .avatarId(ai)
        .cCode(cc)
        .isBuddy(ib)
        .build()

    /**
     * copy keeps the uid, status, time and buddy flag unchanged.
     */
    fun withoutProfile(): SocialRelation = copy(pn = null, pi = null, ai = null, cc = null)

    companion object {
        const val FOLLOWING = 1
        const val NOT_FOLLOWING = 0
    }
}
