package com.selrivio.sdk.client.profile

import com.selrivio.AppHolder
import com.selrivio.badges.model.BadgeData

import badges.BadgeRepository

/**
 * Only unlocked badges are returned, in the order computeBadges gives them.
 */
suspend fun loadUnlockedBadges(): List<BadgeData> {
    val badgeData =
        AppHolder.getInstance().clientCallback().badgeComputationData()
    return BadgeRepository.computeBadges(badgeData)
        .filter { it.isUnlocked }
}
