/*
 * Screen state for the leaderboard. The view model replaces a whole Ready copy on each tab switch
 * or answer, so tabs, selection, tab content and header always change together.
 */
package com.selrivio.inappmarket.ui.screen.leaderboard

import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.PlayerInfo

/** The leaderboard screen: loading, without a user, or its tabs with the selected one's rows. */
sealed class LeaderBoardViewState {
    /**
     * Only the flow's initial value; the constructor replaces it at once with UserMissing or
     * Ready.
     */
    data object Loading : LeaderBoardViewState()
    data object UserMissing : LeaderBoardViewState()

    /**
     * selectedTabIndex always lies within tabs, and tabState belongs to that tab only.
     */
    data class Ready(
        val tabs: List<LeaderboardType>,
        val selectedTabIndex: Int,
        val tabState: LeaderBoardTabState,
        val header: LeaderBoardHeaderUi,
    ) : LeaderBoardViewState()
}

/** The signed-in player at the top of the screen, with their lifetime score and rank. */
data class LeaderBoardHeaderUi(
    val playerInfo: PlayerInfo,
    val playerName: String,
    val scoreText: String,
    val rankText: String,
)

/**
 * A tab's content: Loading while its leaders are requested, and Loaded once the answer or a
 * failure arrives.
 */
sealed class LeaderBoardTabState {
    data object Loading : LeaderBoardTabState()

    /** The tab's leaders in rank order and the player's own score and rank on it ("-" when unranked). */
    data class Loaded(
        val leaders: List<LeaderBoardRowUi>,
        val scoreHeadingKey: ScoreHeadingLabel,
        val scoreText: String,
        val rankText: String,
    ) : LeaderBoardTabState()
}

/** What heads the player's score in the header. */
enum class ScoreHeadingLabel { SCORE, ELO }

/** One leader row, its texts formatted; [lazyKey] is unique in the list. */
data class LeaderBoardRowUi(
    val row: LeaderBoardRow,
    val playerName: String,
    val flagEmoji: String,
    val isSelf: Boolean,
    val isEloRow: Boolean,
    val scoreFormatted: String,
    val rankFormatted: String,
    val lazyKey: String,
)
