package com.selrivio.inappmarket.ui.screen.playerprofile

import com.selrivio.sdk.entity.ProfileVariant

/**
 * Which sections the player profile popup shows for a profile variant and its CTA flags.
 */
fun playerProfilePopupSections(
    variant: ProfileVariant,
    showChallenge: Boolean,
    onlineGameSupported: Boolean,
): Set<PlayerProfilePopupSection> =
    buildSet {
        // ONLINE variant alone is not enough; without online game support every online-only
        // section is dropped.
        val online = variant == ProfileVariant.ONLINE && onlineGameSupported
        if (online) add(PlayerProfilePopupSection.SOCIAL_COUNTS)
        if (online) add(PlayerProfilePopupSection.BUDDY_BADGE)
        // BADGES and RANK_STATS are always present, so the set is never empty.
        add(PlayerProfilePopupSection.BADGES)
        if (online) add(PlayerProfilePopupSection.ONLINE_STATS)
        add(PlayerProfilePopupSection.RANK_STATS)
        if (online) add(PlayerProfilePopupSection.FOLLOW_ACTION)
        // Challenge ignores the variant, so a non-online profile can still offer it when online
        // games are supported.
        if (showChallenge && onlineGameSupported) {
            add(PlayerProfilePopupSection.CHALLENGE_ACTION)
        }
    }

/** Footer row when follow/challenge controls are present. */
fun Set<PlayerProfilePopupSection>.hasFooterActions(): Boolean =
    contains(PlayerProfilePopupSection.FOLLOW_ACTION) ||
        contains(PlayerProfilePopupSection.CHALLENGE_ACTION)
