package com.selrivio.inappmarket.ui.screen.playerprofile

/**
 * Presentation values for the mini player profile.
 */
internal data class MiniPlayerProfileUi(
    val playerName: String,
    /** Avatar id for the profile picture; may be null. */
    val avatarId: String?,
    val imageUrl: String?,
    val countryCode: String?,
    val countryFlagEmoji: String,
    /** Pre-formatted follower count, or null when absent. */
    val followerCountFormatted: String?,
    /** Pre-formatted following count, or null when absent. */
    val followingCountFormatted: String?,
)
