/*
 * Returns profile sections in display order; badges and offline stats always appear, and the stats
 * type follows the variant.
 */
package com.selrivio.inappmarket.ui.screen.profile

import com.selrivio.sdk.entity.ProfileVariant

fun profileSections(
    variant: ProfileVariant,
    showPurchasedProducts: Boolean,
    onlineGameSupported: Boolean
): List<ProfileSection> = buildList {
    // The header needs ONLINE plus online support: ONLINE without support gives BADGES,
    // ONLINE_STATS, OFFLINE_STATS.
    if (variant == ProfileVariant.ONLINE && onlineGameSupported) {
        add(ProfileSection.HEADER_SOCIAL_COUNTS)
    }
    add(ProfileSection.BADGES)
    if (showPurchasedProducts) {
        add(ProfileSection.PURCHASED_PRODUCTS)
    }
    if (variant == ProfileVariant.ONLINE) {
        add(ProfileSection.ONLINE_STATS)
    } else {
        add(ProfileSection.RANK_STATS)
    }
    add(ProfileSection.OFFLINE_STATS)
}
