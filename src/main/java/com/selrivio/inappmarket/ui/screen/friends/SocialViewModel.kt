/*
 * Holds the social screen as four StateFlows: one screen-wide SocialViewState and one
 * SocialTabState per tab, each changed only by replacing its value. Init chooses between
 * UserMissing and a Loaded header. It then fills the following and recent tabs at once from local
 * tables, starts the first followers fetch and pushes pending follow changes. Every tab is built
 * through tabState, which turns PlayerInfo rows into cards with relation and head-to-head marks,
 * so those marks are recomputed whenever a tab is rebuilt. Search wraps the current Loaded state
 * in Searching and restores it on close.
 */
package com.selrivio.inappmarket.ui.screen.friends

import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.QuerySnapshot
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.social.FollowersCursor
import com.selrivio.sdk.social.FollowersPage
import com.selrivio.sdk.social.SocialRepository
import com.selrivio.sdk.social.SocialSyncCallback
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of the social screen: the signed-in player, the followers (paged from the server),
 * following (the local follow table, kept in step by the social sync) and recent players tabs,
 * each row marked with its follow relation and the head-to-head record, and the player search.
 */
class SocialViewModel(defaultTab: SocialTab) : ViewModel() {

    private val _viewState = MutableStateFlow<SocialViewState>(SocialViewState.Loading)
    val viewState: StateFlow<SocialViewState> = _viewState.asStateFlow()

    private val _followersTab = MutableStateFlow<SocialTabState<SocialPlayerCard>>(SocialTabState.Idle)
    val followersTab: StateFlow<SocialTabState<SocialPlayerCard>> = _followersTab.asStateFlow()

    private val _followingTab = MutableStateFlow<SocialTabState<SocialPlayerCard>>(SocialTabState.Idle)
    val followingTab: StateFlow<SocialTabState<SocialPlayerCard>> = _followingTab.asStateFlow()

    private val _recentTab = MutableStateFlow<SocialTabState<SocialPlayerCard>>(SocialTabState.Idle)
    val recentTab: StateFlow<SocialTabState<SocialPlayerCard>> = _recentTab.asStateFlow()

    /**
     * Followers paging state: the cursor of the last page received and every row gathered so far.
     * loadFollowers replaces both, loadMoreFollowers extends them, and followersState rebuilds the
     * tab from them.
     */
    private var followersCursor: FollowersCursor = FollowersCursor.INITIAL
    private var followerRows: List<PlayerInfo> = emptyList()

    init {
        val user = SelriVioSDK.getInstance().getUser()
        // A null user and a user with an empty uid both count as missing; then no tab is loaded,
        // and every action that needs loaded() returns early.
        if (user?.uid.isNullOrEmpty()) {
            _viewState.value = SocialViewState.UserMissing
        } else {
            // The non-null assertion holds because the check above only passes with a non-empty
            // uid, which needs a non-null user.
            _viewState.value = loadedState(user!!, defaultTab)
            loadFollowing()
            loadRecent()
            loadFollowers()
            syncFollowing()
        }
    }

    fun currentGameVariant(): Int = SelriVioSDK.getInstance().clientCallback.selectedGameVariant()

    fun selectTab(tab: SocialTab) {
        // While searching, loaded() yields the saved tabs, so choosing a tab replaces the
        // Searching state and ends the search.
        val loaded = loaded() ?: return
        _viewState.value = loaded.copy(selectedTab = tab)
    }

    /** Fetches the next followers page when the server said there is one and none is running. */
    fun loadMoreFollowers() {
        // Only a Loaded followers tab can page, so Idle, Loading and Empty return here. That
        // includes an empty first page that still reported more.
        val tab = _followersTab.value as? SocialTabState.Loaded ?: return
        if (!tab.hasMore || tab.isLoadingMore) return
        // The flag is set before the fetch, so a second call during it returns above.
        // followersState builds a Loaded with the default isLoadingMore of false, which clears the
        // flag when the page arrives.
        _followersTab.value = tab.copy(isLoadingMore = true)
        SocialRepository.fetchNextFollowersPage(followersCursor) { page ->
            followersCursor = page.cursor
            // distinctBy keeps the first row per uid, so rows A, B plus a page of B, C give A, B,
            // C, with B taken from the earlier page.
            followerRows = (followerRows + page.rows).distinctBy { it.uid }
            _followersTab.value = followersState()
        }
    }

    /** Back on the screen (after a game or another screen): the lists may have changed. */
    fun onReturnFromGame() {
        if (loaded() == null) return
        refreshCounts()
        loadFollowing()
        loadRecent()
        // Followers are not fetched again; the cached rows and cursor are only re-marked with
        // current relations and head-to-head counts.
        _followersTab.value = followersState()
    }

    /** After a follow or unfollow in a profile popup: re-read the follow table and send it up. */
    fun refreshAfterFollowChange() {
        // Passes whenever a Loaded state exists, either on screen or saved behind a search, so
        // follow changes made from search results also refresh the tabs.
        if (loaded() == null && _viewState.value !is SocialViewState.Searching) return
        refreshCounts()
        loadFollowing()
        loadRecent()
        _followersTab.value = followersState()
        // Runs last so the change just made locally is pushed up; its completion reloads the
        // counts and the following tab once more.
        syncFollowing()
    }

    // ---------------------------------------------------------------------------------------
    // Player search

    fun openSearch() {
        val loaded = loaded() ?: return
        // Called during a search, this replaces that search with a fresh empty one over the same
        // saved tabs.
        _viewState.value = SocialViewState.Searching("", SearchResultsState.Idle, null, loaded)
    }

    fun closeSearch() {
        val searching = _viewState.value as? SocialViewState.Searching ?: return
        // Returns the saved Loaded, including any counts that refreshCounts updated while the
        // search was open.
        _viewState.value = searching.back
    }

    fun updateSearchQuery(query: String) {
        val searching = _viewState.value as? SocialViewState.Searching ?: return
        _viewState.value = searching.copy(query = query)
    }

    /**
     * Looks players up by the start of their search key (the lowercased name). Queries shorter
     * than [MIN_SEARCH_LENGTH] are not sent. The signed-in player and players on SDK versions
     * before 4 are left out of the results.
     */
    fun runSearch() {
        val searching = _viewState.value as? SocialViewState.Searching ?: return
        // Trimmed and lowercased to match the lowercased search key; for example "  Ab " becomes
        // "ab", two characters, and is not sent.
        val query = searching.query.trim().lowercase()
        if (query.length < MIN_SEARCH_LENGTH) return
        _viewState.value = searching.copy(results = SearchResultsState.Loading)
        val selfUid = SelriVioSDK.getInstance().getUser()?.uid
        // Firestore needs the orderBy on the field that the range filters use. The range runs from
        // the query to the query with the appended character, and the page size comes from remote
        // config.
        SDKRemoteDatabaseHelper.playersTable()
            .orderBy("searchKey")
            .whereGreaterThanOrEqualTo("searchKey", query)
            .whereLessThanOrEqualTo("searchKey", query + "\uf8ff")
            .limit(SDKRemoteConfigHelper.searchPageSize().toLong())
            .get()
            .addOnCompleteListener { task ->
                val rows = ArrayList<PlayerInfo>()
                // A failed task is logged and leaves rows empty, so the user sees Empty rather
                // than an error.
                if (task.isSuccessful) {
                    val snapshot: QuerySnapshot? = task.result
                    snapshot?.documents?.forEach { document ->
                        val player = document.toObject(User::class.java)
                        // A document that maps to null or lacks a uid is skipped as well.
                        if (player?.uid != null && player.uid != selfUid && player.sdkVersion >= 4) {
                            rows.add(player.buildPlayer())
                        }
                    }
                } else {
                    SDKLoggingHelper.logException(TAG, task.exception)
                }
                // Reads the state again instead of using searching: if the search closed meanwhile
                // the results are dropped, and a query edited or a popup opened since is kept.
                val current = _viewState.value as? SocialViewState.Searching ?: return@addOnCompleteListener
                _viewState.value = current.copy(
                    results = if (rows.isEmpty()) SearchResultsState.Empty else SearchResultsState.Loaded(rows)
                )
            }
    }

    fun openSearchPlayerProfile(player: PlayerInfo) {
        val searching = _viewState.value as? SocialViewState.Searching ?: return
        _viewState.value = searching.copy(profilePopupPlayer = player)
    }

    fun dismissSearchPlayerProfile() {
        val searching = _viewState.value as? SocialViewState.Searching ?: return
        _viewState.value = searching.copy(profilePopupPlayer = null)
    }

    // ---------------------------------------------------------------------------------------

    private fun loaded(): SocialViewState.Loaded? = when (val state = _viewState.value) {
        is SocialViewState.Loaded -> state
        is SocialViewState.Searching -> state.back
        else -> null
    }

    private fun loadedState(user: User, tab: SocialTab): SocialViewState.Loaded {
        val self = user.buildPlayer()
        return SocialViewState.Loaded(
            selectedTab = tab,
            selfPlayerInfo = self,
            selfPlayerName = self.playerName,
            followingCount = SocialRepository.displayFollowingCount(user.followingCount),
            buddiesCount = SocialRepository.liveBuddiesCount(),
        )
    }

    /**
     * Takes the counts from the current user and writes them into whichever Loaded exists, the
     * screen's own or the one behind a search. With no user or no Loaded it does nothing.
     */
    private fun refreshCounts() {
        val user = SelriVioSDK.getInstance().getUser() ?: return
        val updated: (SocialViewState.Loaded) -> SocialViewState.Loaded = {
            it.copy(
                followingCount = SocialRepository.displayFollowingCount(user.followingCount),
                buddiesCount = SocialRepository.liveBuddiesCount(),
            )
        }
        when (val state = _viewState.value) {
            is SocialViewState.Loaded -> _viewState.value = updated(state)
            is SocialViewState.Searching -> _viewState.value = state.copy(back = updated(state.back))
            else -> Unit
        }
    }

    private fun syncFollowing() {
        // On failure nothing changes; the following tab keeps what the local table held when it
        // was last read.
        SocialRepository.syncPending(object : SocialSyncCallback {
            override fun onComplete() {
                refreshCounts()
                loadFollowing()
            }

            override fun onFailure() {}
        })
    }

    private fun loadFollowers() {
        // Starts over from the first page, replacing the cursor and every row gathered before.
        _followersTab.value = SocialTabState.Loading
        SocialRepository.fetchFirstFollowersPage { page: FollowersPage ->
            followersCursor = page.cursor
            followerRows = page.rows
            _followersTab.value = followersState()
        }
    }

    private fun loadFollowing() {
        _followingTab.value = tabState(SocialRepository.following(), hasMore = false)
    }

    private fun loadRecent() {
        val recent = PlayerDao.recentPlayerInfoList().map { it.buildPlayerInfo() }
        _recentTab.value = tabState(recent, hasMore = false)
    }

    private fun followersState(): SocialTabState<SocialPlayerCard> =
        tabState(followerRows, hasMore = followersCursor.hasMore)

    private fun tabState(players: List<PlayerInfo>, hasMore: Boolean): SocialTabState<SocialPlayerCard> {
        // An empty list gives Empty whatever hasMore says.
        if (players.isEmpty()) return SocialTabState.Empty
        // Head-to-head counts are read once per call, for the current game variant, and looked up
        // by uid.
        val record = PlayerDao.headToHeadCountsAll(currentGameVariant())
        val following = SocialRepository.activeFollowingUidSet()
        val cards = players.map { player ->
            val counts = record[player.uid]
            SocialPlayerCard(
                playerInfo = player,
                relation = relationOf(player, following),
                headToHeadWins = counts?.getOrNull(0) ?: 0,
                headToHeadLosses = counts?.getOrNull(1) ?: 0,
            )
        }
        return SocialTabState.Loaded(cards, hasMore = hasMore)
    }

    companion object {
        private const val TAG = "SocialViewModel"
        const val MIN_SEARCH_LENGTH = 3

        /** Buddies follow each other; otherwise the link goes one way or not at all. */
        fun relationOf(player: PlayerInfo, following: Set<String>): SocialRelationKind {
            val followed = following.contains(player.uid)
            // The reverse direction counts if any of three sources says so: the row's own isBuddy
            // flag, the repository's follower check or its buddy check.
            val follower = player.isBuddy || SocialRepository.isFollower(player.uid) || SocialRepository.isBuddy(player.uid)
            // For example, a uid in following with all three follower sources false yields
            // FollowedByYou; the same uid with isFollower true yields Buddy.
            return when {
                followed && follower -> SocialRelationKind.Buddy
                followed -> SocialRelationKind.FollowedByYou
                follower -> SocialRelationKind.FollowsYou
                else -> SocialRelationKind.None
            }
        }
    }
}
