/*
 * Play-button action for portrait rows: it sends a fixed analytics event, then calls onPlayClick
 * with the card's playerInfo and a flag.
 */
package com.selrivio.inappmarket.ui.screen.friends

import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

internal class SocialPortraitPlayClickAction(
    private val onPlayClick: (PlayerInfo, Boolean) -> Unit,
    private val card: SocialPlayerCard,
    private val state: SocialViewState.Loaded
) : () -> Unit {
    override fun invoke() {
        SDKAnalyticsCommon.sendCustomEvent(
            "ChallengeClick",
            "Social",
            "ChallengeClick",
            "ChallengeClick_social"
        )
        // The flag is true only when RecentPlayers is the selected tab; for example, it is false
        // on Followers.
        onPlayClick(card.playerInfo, state.selectedTab == SocialTab.RecentPlayers)
    }

}
