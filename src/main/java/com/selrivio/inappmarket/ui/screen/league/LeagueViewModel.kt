/*
 * Holds one league screen's state for the game variant and league type set by init(). load() shows
 * cached leaders at once if there are any, otherwise Loading, and then runs LoadDataAction with
 * this view model. emitReady() turns leader data plus the reward bands into rows, the player's own
 * standing and the reward strip. A separate flow counts down to the league's end while the screen
 * is in the foreground. A flag lets the next resume reload the board instead.
 */
package com.selrivio.inappmarket.ui.screen.league

import androidx.compose.runtime.Immutable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.LeagueRewardProduct
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.ui.screen.pastleague.LeaderRowUi
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.leaderboard.LeadersCache
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.DateUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The reward slots of the league header, held as one value. */
@Immutable
data class ImmutableRewardStrip(val slots: List<LeagueRewardSlotUi>)

/**
 * The running league of a type (weekly or monthly) for a game variant: its leaders as the server
 * ranks them, the signed-in player's standing with the reward it earns now and the next one up,
 * the rewards by rank, and the time left until the league ends.
 */
class LeagueViewModel : ViewModel() {

    /**
     * Internal rather than private, like cache, emitReady() and startCountdown(), so code in the
     * module, such as the action handed this view model, can reach it.
     */
    internal val _viewState = MutableStateFlow<LeagueViewState>(LeagueViewState.Loading)
    val viewState: StateFlow<LeagueViewState> = _viewState.asStateFlow()

    /**
     * Milliseconds until the league ends, never negative. It is 0 both before the first tick and
     * once the league is over.
     */
    private val _remainingMillis = MutableStateFlow(0L)
    val remainingMillis: StateFlow<Long> = _remainingMillis.asStateFlow()

    internal val cache = LeadersCache()

    private var gameVariant: Int = 0
    private var leagueType: LeagueType = LeagueType.WEEKLY
    /**
     * Until init() runs, onGameVariantChanged() and onForeground() do nothing.
     */
    private var initialized = false
    /**
     * Consumed by the next onForeground(), which then reloads instead of restarting the countdown.
     */
    private var refreshOnNextResume = false
    private var countdownJob: Job? = null

    fun init(gameVariant: Int, type: LeagueType) {
        this.gameVariant = gameVariant
        this.leagueType = type
        initialized = true
        load()
    }

    fun retry() = load()

    fun onGameVariantChanged(gameVariant: Int) {
        if (!initialized) return
        this.gameVariant = gameVariant
        load()
    }

    /** The next resume reloads the board (after "play now", the player's games change it). */
    fun markRefreshOnNextResume() {
        refreshOnNextResume = true
    }

    fun onForeground() {
        if (!initialized) return
        // A reload does not start the countdown here; only a resume onto an existing Ready state
        // does.
        if (refreshOnNextResume) {
            refreshOnNextResume = false
            load()
        } else if (_viewState.value is LeagueViewState.Ready) {
            startCountdown()
        }
    }

    fun onBackground() {
        // The countdown stops while the screen is hidden. The remaining time keeps its last value
        // until the next resume restarts it.
        countdownJob?.cancel()
    }

    private fun leaderboardId(): String {
        val client = SelriVioSDK.getInstance().client
        return if (leagueType == LeagueType.WEEKLY) client.weeklyLeaderboardId(gameVariant)
        else client.monthlyLeaderboardId(gameVariant)
    }

    /** Shows the leaders this screen already has while the server's list loads. */
    private fun load() {
        val id = leaderboardId()
        val cached = cache.getLeaders(id)
        // Cached leaders give a Ready state at once, so reloading a board this view model has
        // already seen shows no Loading.
        if (cached != null) emitReady(cached) else _viewState.value = LeagueViewState.Loading
        LoadDataAction(leagueType.leaderboardType, id, this)()
    }

    internal fun emitReady(data: LeaderboardData) {
        val rewards = rewards()
        val selfUid = SelriVioSDK.getInstance().userId()
        val rows = data.leaders.map { it.toUi(rewards, it.uid == selfUid) }
        _viewState.value = LeagueViewState.Ready(
            leagueType = leagueType,
            rows = rows,
            ownPlayer = ownPlayer(data.ownRow, rewards),
            rewardStrip = rewardStrip(rewards),
            hasPastLeagues = true,
        )
    }

    /** Counts down to the league's end once a second while the screen is shown. */
    internal fun startCountdown() {
        // Cancelling first keeps exactly one loop running across repeated resumes.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            while (true) {
                val end = if (leagueType == LeagueType.WEEKLY) LeaderboardClient.weeklyLeagueEndTime()
                else LeaderboardClient.monthlyLeagueEndTime()
                // The end time is re-read each tick. For example, an end 2.5 s away emits 2500,
                // 1500 and 500; the next tick gives -500, which is coerced to 0, and the loop
                // stops.
                val left = (end - DateUtils.currentServerTimeClientTimeZone().timeInMillis).coerceAtLeast(0L)
                _remainingMillis.value = left
                if (left == 0L) break
                delay(1_000L)
            }
        }
    }

    /**
     * Read afresh on every emitReady(), so each rebuild uses the current reward products for the
     * league type.
     */
    private fun rewards(): List<Pair<LeagueRewardProduct, IAMProduct>> =
        IAMHelperService.getLeagueRewardUserProducts(
            if (leagueType == LeagueType.WEEKLY) IAMRewardType.WEEKLY_LEAGUE_REWARD else IAMRewardType.MONTHLY_LEAGUE_REWARD
        )

    private fun ownPlayer(ownRow: LeaderBoardRow?, rewards: List<Pair<LeagueRewardProduct, IAMProduct>>): LeagueOwnPlayerUi {
        val user = SelriVioSDK.getInstance().getUser()
        val info = user?.let {
            PlayerInfo.Builder().uid(it.uid ?: "").playerName(it.playerName ?: "").imgUri(it.playerImg)
                .avatarId(it.avatarId).cCode(it.countryCode).build()
        }
        // A rank of 0 or below counts as unranked. Such a player has no current reward, and the
        // next reward is the easiest band to reach.
        val rank = ownRow?.rn?.takeIf { it > 0 }
        val current = rank?.let { rewardFor(it, rewards) }
        val next = nextReward(rank, rewards)
        // The server row's country code wins over the profile's. The name likewise falls back from
        // the row to the profile to an empty string.
        val countryCode = ownRow?.cc ?: user?.countryCode
        return LeagueOwnPlayerUi(
            base = LeaderRowUi(
                row = ownRow,
                playerInfo = info,
                uid = user?.uid ?: "",
                lazyKey = "own:${user?.uid}",
                playerName = ownRow?.pn ?: user?.playerName ?: "",
                countryCode = countryCode,
                isOwnRow = true,
                scoreAmount = ownRow?.sc ?: 0L,
                rank = rank,
                rewardQuantity = current?.let { quantity(it.second) },
                hasRewardsConfigured = rewards.isNotEmpty(),
                hasReward = current != null,
            ),
            flagEmoji = countryCode?.takeIf { it.isNotEmpty() && it != "GL" }?.let { CountryCodeUtils.getFlagEmoji(it) }.orEmpty(),
            nextRewardQuantity = next?.let { quantity(it.second) },
            hasNextReward = next != null,
        )
    }

    private fun LeaderBoardRow.toUi(rewards: List<Pair<LeagueRewardProduct, IAMProduct>>, isOwnRow: Boolean): LeaderRowUi {
        // Leaders carry no PlayerInfo. Their key joins uid and rank, as in "u1|4", which keeps it
        // apart from the own row's "own:" key.
        val match = rewardFor(rn, rewards)
        return LeaderRowUi(
            row = this,
            playerInfo = null,
            uid = uid,
            lazyKey = "$uid|$rn",
            playerName = pn,
            countryCode = cc,
            isOwnRow = isOwnRow,
            scoreAmount = sc,
            rank = rn,
            rewardQuantity = match?.let { quantity(it.second) },
            hasRewardsConfigured = rewards.isNotEmpty(),
            hasReward = match != null,
        )
    }

    /**
     * Worked example with bands 1-1, 2-3 and 4-10. rewardFor(3) gives 2-3. nextReward(7) keeps the
     * bands wholly above rank 7, 1-1 and 2-3, and picks 2-3. nextReward(1) is null, while
     * nextReward(50) and nextReward(null) both give 4-10. rewardStrip matches ranks 1, 2, 3 and
     * 10, then stops at 100, giving four slots; a gap at rank 2 would end it after one slot.
     */
    companion object {
        /** The ranks of the header's reward cards: the podium, then top 10, 100 and 500. */
        val SLOT_RANKS = listOf(1L, 2L, 3L, 10L, 100L, 500L)

        /**
         * For example, quantity 100 with extraQuantity 20 gives 120.
         */
        fun quantity(product: IAMProduct): Long = product.quantity + product.extraQuantity

        /** The reward band holding [rank]; bands don't overlap, so the first match is the one. */
        fun rewardFor(rank: Long, rewards: List<Pair<LeagueRewardProduct, IAMProduct>>): Pair<LeagueRewardProduct, IAMProduct>? =
            rewards.firstOrNull { (band, _) -> rank >= band.minRank() && rank <= band.maxRank() }

        /**
         * The closest better band than [rank]'s: of the bands above it, the one with the highest
         * minRank; without a rank, the easiest band to reach (highest maxRank).
         */
        fun nextReward(rank: Long?, rewards: List<Pair<LeagueRewardProduct, IAMProduct>>): Pair<LeagueRewardProduct, IAMProduct>? =
            if (rank == null) rewards.maxByOrNull { (band, _) -> band.maxRank() }
            else rewards.filter { (band, _) -> rank > band.maxRank() }.maxByOrNull { (band, _) -> band.minRank() }

        /** One slot per card rank, up to the first rank no band pays. */
        fun rewardStrip(rewards: List<Pair<LeagueRewardProduct, IAMProduct>>): List<LeagueRewardSlotUi> =
            SLOT_RANKS.map { rank -> rewardFor(rank, rewards) }
                .takeWhile { it != null }
                .map { LeagueRewardSlotUi(quantity(it!!.second)) }
    }
}
