/*
 * Supplies inputs for hidden online ratings. opponentRating gives the opponent's Elo or a fixed
 * 400 default, and shouldCount decides whether a finished result is rated by its kind and length.
 */
package com.selrivio.checkers.model

import com.selrivio.sdk.entity.PlayerProfile

object HiddenOnlineElo {

    private const val MIN_ARTIFICIAL_RESULT_PLIES = 10
    const val UNKNOWN_OPPONENT_ELO = 400L

    fun opponentRating(opponent: PlayerProfile?, eloSdkMin: Int): Long {
        if (opponent == null) return UNKNOWN_OPPONENT_ELO
        // Opponents on an older SDK are not trusted unless their player type is 4
        if (opponent.pt != 4 && opponent.sv < eloSdkMin) {
            return UNKNOWN_OPPONENT_ELO
        }
        // A missing or non-positive Elo, for example 0, becomes 400.
        return if (opponent.elo <= 0L) UNKNOWN_OPPONENT_ELO else opponent.elo
    }

    /**
     * Leave, disconnect and draw results count only after at least 10 plies, so 9 plies is not
     * rated. Outright wins always count, and NONE and IN_PROCESS never do.
     */
    fun shouldCount(result: GameResult, plies: Int): Boolean =
        when (result) {
            GameResult.PLAYER_ONE_LEFT,
            GameResult.PLAYER_TWO_LEFT,
            GameResult.CONNECTION_LOST,
            GameResult.DRAW -> plies >= MIN_ARTIFICIAL_RESULT_PLIES
            GameResult.PLAYER_ONE_WON,
            GameResult.PLAYER_TWO_WON -> true
            else -> false
        }
}
