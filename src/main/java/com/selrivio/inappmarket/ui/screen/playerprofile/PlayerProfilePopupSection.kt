package com.selrivio.inappmarket.ui.screen.playerprofile

/**
 * Sections that the player profile popup can show.
 */
enum class PlayerProfilePopupSection {
    /**
     * Declaration order matches the order sections are added.
     */
    SOCIAL_COUNTS,
    BUDDY_BADGE,
    BADGES,
    ONLINE_STATS,
    RANK_STATS,
    FOLLOW_ACTION,
    CHALLENGE_ACTION,
}
