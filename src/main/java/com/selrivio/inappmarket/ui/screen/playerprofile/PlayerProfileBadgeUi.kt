/*
 * Holds one badge's display data: icon drawable, count and its text size, recurring flag, list
 * key.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.annotation.DrawableRes

internal data class PlayerProfileBadgeUi(
    val badgeId: Int,
    @DrawableRes val iconRes: Int,
    val isRecurring: Boolean,
    val count: Int,
    val countTextSize: PlayerProfileBadgeCountSize,
    val lazyKey: String,
)
