/*
 * Holds header values already formatted as strings for display; the country code may be null.
 */
package com.selrivio.inappmarket.ui.screen.profile

data class ProfileHeaderUi(
    val playerName: String,
    val avatarSource: AvatarSource,
    val rawCountryCode: String?,
    val gemsFormatted: String,
    val followingCountFormatted: String,
    val followersCountFormatted: String,
)
