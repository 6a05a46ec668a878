/*
 * Loading stands for the first fetch. Ready holds one period's rows, the viewer's own row, whether
 * paging is possible each way, and navLocked, which dims the arrows.
 */
package com.selrivio.inappmarket.ui.screen.pastleague

import com.selrivio.inappmarket.data.entity.LeagueType

/** UI state for the past weekly/monthly leaderboard screen. */
sealed class PastLeagueViewState {
    data object Loading : PastLeagueViewState()

    data class Ready(
        val leagueType: LeagueType,
        val periodLabel: PeriodLabel,
        val rows: List<LeaderRowUi>,
        val ownPlayer: LeaderRowUi,
        val canGoPrevious: Boolean,
        val canGoNext: Boolean,
        val navLocked: Boolean,
    ) : PastLeagueViewState()
}
