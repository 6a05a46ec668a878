package com.selrivio.sdk.social

/*
 * Backend response for a followers page. One instance covers both the first-page
 * fetch and every subsequent next-page fetch.
 *
 *  - nextCursorUid / nextLmt are the cursor for requesting the next page.
 */
/*
 *  If [upFc] is true, [ufc] and [ufgc] hold fresh follower and following counts for the current
 *  user. The client writes them to the user record.
 */
internal data class SocialFollowersPageResponse(
    val isSuccess: Boolean,
    val errorMessage: String?,
    val pageSize:Int,
    val nextLmt: Long,
    val nextCursorUid: String?,
    val followers: List<SocialRelation>?,
    val ufc: Int = 0,
    val ufgc: Int = 0,
    val upFc: Boolean = false,
)
