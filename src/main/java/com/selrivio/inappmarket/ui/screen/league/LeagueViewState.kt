/*
 * Models the league screen as exactly one of three states: error, loading, or ready with the rows,
 * the player's own entry, reward slots and a past-leagues flag.
 */
package com.selrivio.inappmarket.ui.screen.league

import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.ui.screen.pastleague.LeaderRowUi

sealed class LeagueViewState {

    data object Error : LeagueViewState()

    data object Loading : LeagueViewState()

    data class Ready(
        val leagueType: LeagueType,
        val rows: List<LeaderRowUi>,
        val ownPlayer: LeagueOwnPlayerUi,
        val rewardStrip: List<LeagueRewardSlotUi>,
        val hasPastLeagues: Boolean,
    ) : LeagueViewState()
}
