package com.selrivio.inappmarket.ui.screen.league

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.screen.pastleague.PastLeagueScreen
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopup
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupCallback
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchScreen
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomScreen
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import unnamed.instance

data class LeagueScreen(
    val gameVariant: Int,
    val leagueTypeId: Int,
) : BaseScreen() {

    private var viewModel: LeagueViewModel? = null
    /**
     * Held as Compose state so Content recomposes when onResume picks up a new variant; starts
     * from the route's variant.
     */
    private val selectedVariantState = mutableStateOf(gameVariant)

    override val route: String get() = "league/$gameVariant/$leagueTypeId"
    override val routePattern: String get() = ROUTE_PATTERN

    override val authRequirement: AuthRequirement get() = AuthRequirement.Required()

    override val screenBackgroundDrawableId: Int
        get() = backgroundDrawableId(LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY)

    override val analyticsSource: String get() = ANALYTICS_SOURCE

    override fun screenId(): ScreenId = when (LeagueType.valueOf(leagueTypeId)) {
        LeagueType.MONTHLY -> ScreenId.MONTHLY_LEAGUE
        else -> ScreenId.WEEKLY_LEAGUE
    }

    override fun onPause() {
        viewModel?.onBackground()
    }

    override fun onResume() {
        // The variant may have been changed on another screen while this one was paused; a change
        // triggers a variant reload, otherwise only a foreground resume.
        val v = SelriVioSDK.instance().clientCallback.selectedGameVariant()
        if (v != selectedVariantState.value) {
            selectedVariantState.value = v
            viewModel?.onGameVariantChanged(v)
        } else {
            viewModel?.onForeground()
        }
    }

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        val platform = navigator.platform
        // Unknown type ids fall back to WEEKLY, matching the background and screen id choices.
        val type = LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY
        // The view model is cached in a field so onPause and onResume, which run outside
        // composition, can reach it; it stays null until Content first composes, and those calls
        // are skipped until then.
        val vm = viewModel<LeagueViewModel>().also { viewModel = it }
        val gameVariant by selectedVariantState
        // Re-runs init whenever the selected variant changes, so onResume updating
        // selectedVariantState reloads the board for the new variant.
        LaunchedEffect(gameVariant, leagueTypeId) { vm.init(gameVariant, type) }
        var tappedRow by remember { mutableStateOf<LeaderBoardRow?>(null) }
        val activity = LocalContext.current as? Activity

        LeagueScreenContent(
            viewModel = vm,
            leagueType = type,
            onBack = { navigator.popBackStackOrExit(ANALYTICS_SOURCE) },
            onPlayNow = {
                vm.markRefreshOnNextResume()
                platform.onPlayNow(type)
                routeLeaguePlayNow(
                    openClientCallback = { activity?.let { SelriVioSDK.instance().clientCallback.onLeaguePlayNow(it) } == true },
                    navigateToQuickMatch = { navigator.navigate(QuickMatchScreen(gameVariant)) },
                )
            },
            onPlayerTap = { row -> tappedRow = row },
            onPastLeaguesClick = {
                SDKAnalyticsCommon.sendCustomEvent(
                    "LeaguePastResultsClick",
                    "League",
                    "LeaguePastResultsClick",
                    "LeaguePastResultsClick",
                )
                navigator.navigate(PastLeagueScreen(gameVariant, leagueTypeId))
            },
        )

        tappedRow?.let { row ->
            PlayerProfilePopup(
                myPlayerID = row.uid,
                gameVariant = gameVariant,
                screenId = ANALYTICS_SOURCE,
                populateArguments = row.populateProfile(),
                miniPlayerProfile = MiniPlayerProfile(row.uid, row.pn, row.pi, row.ai, row.cc),
                callback = object : PlayerProfilePopupCallback {
                    override fun onDismiss() { tappedRow = null }
                    override fun onPlayRequest(player: PlayerInfo) {
                        // Open the Create Room flow for the tapped player only when it is allowed.
                        if (SelriVioSDK.instance().client.showLeagueChallenge() &&
                            OnlineGameGate.isSupported()
                        ) {
                            // The player is cached before navigating because CreateRoomScreen only
                            // receives the uid.
                            PlayWithFriendsCache.getInstance().addPlayerInfo(player)
                            navigator.navigate(
                                CreateRoomScreen(
                                    gameVariant = gameVariant,
                                    playerID = player.uid,
                                    invitationType = -1,
                                    isPopupVisible = false,
                                ),
                            )
                        }
                        // The popup closes after a play request whether or not the challenge was
                        // allowed.
                        tappedRow = null
                    }
                },
                leagueType = type,
            )
        }
    }

    companion object {
        const val ARG_GAME_VARIANT = "gameVariant"
        const val ARG_LEAGUE_TYPE_ID = "leagueTypeId"
        /**
         * Route arguments are read back as strings in from, then converted to Int.
         */
        const val ROUTE_PATTERN = "league/{$ARG_GAME_VARIANT}/{$ARG_LEAGUE_TYPE_ID}"
        const val ANALYTICS_SOURCE = "league"

        fun from(backStackEntry: NavBackStackEntry): LeagueScreen? {
            // A missing bundle or a non-numeric argument throws rather than returning null.
            val args = backStackEntry.arguments ?: error("Missing arg: gameVariant")
            val gameVariant = args.getString(ARG_GAME_VARIANT)?.toIntOrNull()
                ?: error("Missing arg: gameVariant")
            val leagueTypeId = args.getString(ARG_LEAGUE_TYPE_ID)?.toIntOrNull()
                ?: error("Missing arg: leagueTypeId")
            return LeagueScreen(gameVariant, leagueTypeId)
        }

        /**
         * Parses the inverse of route: exactly "league/<int>/<int>", for example "league/2/1"
         * gives variant 2 and type id 1; any other shape or a non-numeric part gives null.
         */
        fun fromRoute(route: String): LeagueScreen? {
            val parts = route.split("/")
            if (parts.size != 3 || parts[0] != "league") return null
            val gameVariant = parts[1].toIntOrNull() ?: return null
            val leagueTypeId = parts[2].toIntOrNull() ?: return null
            return LeagueScreen(gameVariant, leagueTypeId)
        }
    }
}
