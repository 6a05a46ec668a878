/*
 * Describes a league badge, treated as earned whenever its count exceeds zero.
 */
package com.selrivio.sdk.entity

import com.selrivio.inappmarket.data.entity.LeagueType

data class LeagueBadge(
    val badgeId: Int,
    val leagueType: LeagueType,
    val tier: Int,
    val title: String,
    val icon: Int,
    val count: Int
) {
    val earned get() = count > 0
}
