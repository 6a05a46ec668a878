/*
 * Describes the whole social screen as one sealed state. Searching carries the Loaded state it
 * came from, so the view model can keep updating the tabs' counts during a search and restore them
 * exactly when it closes.
 */
package com.selrivio.inappmarket.ui.screen.friends

import com.selrivio.sdk.entity.PlayerInfo

/** The social screen as a whole: loading, without a user, the tabs, or the player search. */
sealed class SocialViewState {
    data object Loading : SocialViewState()

    /** No signed-in user to show the social lists of. */
    data object UserMissing : SocialViewState()

    data class Loaded(
        val selectedTab: SocialTab,
        val selfPlayerInfo: PlayerInfo,
        val selfPlayerName: String,
        val followingCount: Int,
        val buddiesCount: Int,
    ) : SocialViewState()

    /** The search over all players; [profilePopupPlayer] is the result whose profile is open. */
    data class Searching(
        val query: String,
        val results: SearchResultsState,
        val profilePopupPlayer: PlayerInfo?,
        /** The tabs to return to when the search closes. */
        val back: Loaded,
    ) : SocialViewState()
}
