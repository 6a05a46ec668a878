package com.selrivio.badges.model

/** A badge as the game's API stores it; status 1 is unlocked. */
data class RemoteBadge(
    val badgeId: Int,
    val badgeKey: String,
    val status: Int,
    val badgeTypeId: Int,
    val lastModificationTime: Long,
)

/** The badges sync call: the badges to upload and the time of the newest badge already here. */
data class BadgesSyncRequest(
    val userId: String,
    val clientBadges: List<RemoteBadge>,
    val lastModificationTime: Long,
    val sdkVersion: Int,
)

/** The badges the API has for the player, changed since the request's time. */
data class BadgesSyncResponse(
    val isSuccess: Boolean,
    val errorMessage: String? = null,
    val badgeList: List<RemoteBadge> = emptyList(),
)
