/*
 * Holds the state used to continue a followers listing; INITIAL is the zeroed start with hasMore
 * false.
 */
package com.selrivio.sdk.social

data class FollowersCursor(
    val hasMore: Boolean,
    val nextLmt: Long,
    val nextUid: String,
    val nextPageIndex: Int,
) {
    companion object {
        val INITIAL = FollowersCursor(
            hasMore = false,
            nextLmt = 0L,
            nextUid = "",
            nextPageIndex = 0,
        )
    }
}
