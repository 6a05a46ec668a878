/*
 * Builds the leaderboard screen's state once when constructed and then refreshes one tab at a
 * time. The constructor checks for a signed-in uid, picks the client's tabs and the opening one,
 * fills the header from the lifetime leaderboard, and requests the opening tab's leaders.
 * selectTab() swaps in a Loading tab state and requests again. Each answer passes through
 * onLeaders(), which maps it with tabState() only if its tab is still selected.
 */
package com.selrivio.inappmarket.ui.screen.leaderboard

import androidx.lifecycle.ViewModel
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.SDKUiUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The leaderboards of [gameVariant]: the client's tabs (lifetime, monthly, weekly, Elo), opened on
 * [leaderboardTypeId], each tab's leaders as the server ranks them (cached ones first), and the
 * signed-in player's own score and rank.
 */
class LeaderBoardViewModel(private val gameVariant: Int, leaderboardTypeId: Int) : ViewModel() {

    private val _viewState = MutableStateFlow<LeaderBoardViewState>(LeaderBoardViewState.Loading)
    val viewState: StateFlow<LeaderBoardViewState> = _viewState.asStateFlow()

    init {
        val user = SelriVioSDK.getInstance().getUser()
        // A null or empty uid stops here, leaving no tabs, no header and no requests.
        if (user?.uid.isNullOrEmpty()) {
            _viewState.value = LeaderBoardViewState.UserMissing
        } else {
            // An empty tab list from the client falls back to the lifetime board alone, so
            // tabs[index] below always has an entry.
            val tabs = SelriVioSDK.getInstance().client.leaderboardTabs().ifEmpty { listOf(LeaderboardType.LIFETIME_LEADERBOARD) }
            val wanted = LeaderboardType.valueOf(leaderboardTypeId)
            // A requested type that is not among the tabs gives indexOf -1, which is coerced to 0.
            // For example, tabs [LIFETIME, WEEKLY] with a monthly request open on lifetime.
            val index = tabs.indexOf(wanted).coerceAtLeast(0)
            // A missing lifetime entry shows a score of 0 and a rank of "-" in the header.
            val lifetime = LeaderboardClient.lifetimeLeaderboard(true, gameVariant)
            val self = PlayerInfo.Builder()
                .uid(user!!.uid ?: "")
                .playerName(user.playerName ?: "")
                .imgUri(user.playerImg)
                .avatarId(user.avatarId)
                .cCode(user.countryCode)
                .build()
            // Set before loadTab(), which reads the state back for its tab list and returns early
            // unless it is Ready.
            _viewState.value = LeaderBoardViewState.Ready(
                tabs = tabs,
                selectedTabIndex = index,
                tabState = LeaderBoardTabState.Loading,
                header = LeaderBoardHeaderUi(
                    playerInfo = self,
                    playerName = self.playerName,
                    scoreText = SDKUiUtils.formatAmount(lifetime?.score ?: 0L),
                    rankText = rankText(lifetime?.rank ?: 0L),
                ),
            )
            loadTab(index)
        }
    }

    fun selectTab(index: Int) {
        val ready = _viewState.value as? LeaderBoardViewState.Ready ?: return
        // Out-of-range indexes and the tab already shown are ignored, so a repeated tap starts no
        // second request.
        if (index !in ready.tabs.indices || index == ready.selectedTabIndex) return
        _viewState.value = ready.copy(selectedTabIndex = index, tabState = LeaderBoardTabState.Loading)
        loadTab(index)
    }

    private fun loadTab(index: Int) {
        val ready = _viewState.value as? LeaderBoardViewState.Ready ?: return
        val type = ready.tabs[index]
        // The failure callback maps to empty data, so the tab still reaches Loaded, with no rows
        // and "-" for score and rank.
        LeaderboardClient.requestLeadersList(
            type,
            leaderboardId(type),
            { data -> onLeaders(index, type, data) },
            { onLeaders(index, type, LeaderboardData(null, emptyList())) },
        )
    }

    /** A late answer for a tab no longer selected is dropped. */
    private fun onLeaders(index: Int, type: LeaderboardType, data: LeaderboardData) {
        val ready = _viewState.value as? LeaderBoardViewState.Ready ?: return
        // For example, select tab 1, then tab 2 before tab 1 answers. Tab 1's answer is dropped,
        // and tab 2 stays Loading until its own answer arrives.
        if (ready.selectedTabIndex != index) return
        _viewState.value = ready.copy(tabState = tabState(type, data))
    }

    private fun leaderboardId(type: LeaderboardType): String {
        val client = SelriVioSDK.getInstance().client
        return when (type) {
            LeaderboardType.MONTHLY_LEADERBOARD -> client.monthlyLeaderboardId(gameVariant)
            LeaderboardType.WEEKLY_LEADERBOARD -> client.weeklyLeaderboardId(gameVariant)
            // Reads the global Elo board when the client shows global Elo, and otherwise the
            // variant's own Elo board.
            LeaderboardType.ELO_LEADERBOARD ->
                if (client.showGlobalElo()) client.globalEloLeaderboardId(gameVariant) else client.eloLeaderboardId(gameVariant)
            else -> client.lifetimeLeaderboardId(gameVariant)
        }
    }

    companion object {
        /**
         * Ranks of 0 or below read "-"; a rank of 12 reads as the formatted amount.
         */
        fun rankText(rank: Long): String = if (rank > 0L) SDKUiUtils.formatAmount(rank) else "-"

        /** The rows of a loaded tab; the player's own row is marked and gives the header's figures. */
        fun tabState(type: LeaderboardType, data: LeaderboardData): LeaderBoardTabState.Loaded {
            val selfUid = SelriVioSDK.getInstance().getUser()?.uid
            val elo = type == LeaderboardType.ELO_LEADERBOARD
            // Each key includes the row's position, so a uid listed twice still gets distinct
            // keys. A country code that is empty or "GL" gets no flag.
            val rows = data.leaders.mapIndexed { position, row ->
                LeaderBoardRowUi(
                    row = row,
                    playerName = row.pn,
                    flagEmoji = row.cc.takeIf { it.isNotEmpty() && it != "GL" }?.let { CountryCodeUtils.getFlagEmoji(it) }.orEmpty(),
                    isSelf = row.uid == selfUid,
                    isEloRow = elo,
                    scoreFormatted = SDKUiUtils.formatAmount(row.sc),
                    rankFormatted = rankText(row.rn),
                    lazyKey = "leader:$position:${row.uid}",
                )
            }
            // Score and rank here come from the server's own-row entry, not from the list; without
            // that entry both read "-".
            val own = data.ownRow
            return LeaderBoardTabState.Loaded(
                leaders = rows,
                scoreHeadingKey = if (elo) ScoreHeadingLabel.ELO else ScoreHeadingLabel.SCORE,
                scoreText = own?.let { SDKUiUtils.formatAmount(it.sc) } ?: "-",
                rankText = rankText(own?.rn ?: 0L),
            )
        }
    }
}
