/*
 * Names the profile blocks that profileSections picks and orders per variant.
 */
package com.selrivio.inappmarket.ui.screen.profile

enum class ProfileSection {
    HEADER_SOCIAL_COUNTS,
    BADGES,
    PURCHASED_PRODUCTS,
    ONLINE_STATS,
    RANK_STATS,
    OFFLINE_STATS,
}
