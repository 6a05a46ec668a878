package com.selrivio.sdk.client.profile

import com.selrivio.SelriVioSDK
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.badges.model.BadgeData

/**
 * Only unlocked badges are returned, in the order buildBadges gives them.
 */
suspend fun loadUnlockedBadges(): List<BadgeData> {
    val badgeData =
        SelriVioSDK.getInstance().clientCallback.badgeComputationData() as? BadgeComputationData
    return BadgesService.buildBadges(badgeData)
        .filter { it.isUnlocked }
}
