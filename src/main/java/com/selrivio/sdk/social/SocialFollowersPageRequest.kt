/*
 * Holds the user id, paging cursor and SDK version, serialized to JSON as each followers-page
 * request body.
 */
package com.selrivio.sdk.social

public data class SocialFollowersPageRequest(
    val userId: String,
    val cursorLmt: Long,
    val cursorUid: String,
    val sdkVersion: Int,
)
