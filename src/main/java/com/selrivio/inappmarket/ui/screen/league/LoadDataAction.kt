/*
 * Requests a leaderboard list for the given type and id. On success it caches the data under that
 * id, emits the ready state and starts the countdown. On failure it sets the view state to Error.
 */
package com.selrivio.inappmarket.ui.screen.league

import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType

internal class LoadDataAction(
    private val leaderboardType: LeaderboardType,
    private val leaderboardId: String,
    private val model: LeagueViewModel,
) {
    operator fun invoke() {
        LeaderboardClient.requestLeadersList(
            leaderboardType,
            leaderboardId,
            { data ->
                onLoaded(data)
            },
            {
                onFailed()
            }
        )
    }

    private fun onLoaded(data: LeaderboardData) {
        // The countdown starts only after a successful load, never on failure.
        with(model) {
            cache.saveLeaders(leaderboardId, data)
            emitReady(data)
            startCountdown()
        }
    }

    private fun onFailed() {
        model._viewState.value = LeagueViewState.Error
    }
}
