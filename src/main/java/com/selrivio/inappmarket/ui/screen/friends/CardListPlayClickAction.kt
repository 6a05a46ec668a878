/*
 * Click action for a row's play button: it sends a fixed analytics event, then hands the card's
 * playerInfo to onPlayClick.
 */
package com.selrivio.inappmarket.ui.screen.friends

import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

internal class CardListPlayClickAction(
    private val onPlayClick: (PlayerInfo) -> Unit,
    private val card: SocialPlayerCard
) : () -> Unit {
    override fun invoke() {
        // The event is sent before the callback runs.
        SDKAnalyticsCommon.sendCustomEvent(
            "ChallengeClick", "Social",
            "ChallengeClick",
            "ChallengeClick_social"
        )
        onPlayClick(card.playerInfo)
    }
}
