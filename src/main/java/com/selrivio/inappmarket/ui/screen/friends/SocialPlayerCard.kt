/*
 * Data for one player's row: their info, relation, head-to-head record and whether follow is
 * offered.
 */
package com.selrivio.inappmarket.ui.screen.friends

import com.selrivio.sdk.entity.PlayerInfo

data class SocialPlayerCard(
    val playerInfo: PlayerInfo,
    val relation: SocialRelationKind,
    val headToHeadWins: Int,
    val headToHeadLosses: Int,
    val followAvailable: Boolean = false
)
