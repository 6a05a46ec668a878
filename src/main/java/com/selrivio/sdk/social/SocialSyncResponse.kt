package com.selrivio.sdk.social

import com.selrivio.sdk.entity.User

/**
 * The social sync answer: the follow rows changed since the request's `followingLmt` (at most
 * [pageSize] of them) and the user record with its fresh follower counts.
 */
data class SocialSyncResponse(
    val isSuccess: Boolean,
    val errorMessage: String? = null,
    val pageSize: Int = 0,
    val following: List<SocialRelation>? = null,
    val user: User? = null,
)
