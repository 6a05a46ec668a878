/*
 * Models the profile screen's states: plain loading, loading with the header and user already
 * resolved, a missing user, and a fully loaded Ready state with each section's data.
 */
package com.selrivio.inappmarket.ui.screen.profile

import com.selrivio.inappmarket.ui.screen.badges.UnlockedBadgeRowUi
import com.selrivio.sdk.entity.User

sealed class ProfileViewState {
    data object Loading : ProfileViewState()

    /** Header is already resolved; the rest of the profile may still be loading. */
    data class LoadingWithHeader(
        val header: ProfileHeaderUi,
        val user: User,
        val isGuestUser: Boolean
    ) : ProfileViewState()

    data object UserMissing : ProfileViewState()

    /**
     * Carries data for every ProfileSection, including both online stats blocks, whichever one the
     * variant shows.
     */
    data class Ready(
        val header: ProfileHeaderUi,
        val offlineStats: StatsBlockUi,
        val onlineMatchStats: StatsBlockUi,
        val onlineRankStats: StatsBlockUi,
        val unlockedBadges: List<UnlockedBadgeRowUi>,
        val purchasedProducts: List<PurchasedProductRowUi>,
        val isGuestUser: Boolean,
        /** Loaded profile user. */
        val user: User
    ) : ProfileViewState()
}
