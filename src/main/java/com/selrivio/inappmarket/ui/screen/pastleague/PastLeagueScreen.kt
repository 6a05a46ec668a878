package com.selrivio.inappmarket.ui.screen.pastleague

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomScreen
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopup
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupCallback
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.ScreenId
import unnamed.sdkInstance

/**
 * Past week/month leaderboard screen.
 */
data class PastLeagueScreen(val gameVariant: Int, val leagueTypeId: Int) : BaseScreen() {

    /**
     * Only MONTHLY maps to the monthly screen id; any other value, including an unknown id,
     * reports as weekly.
     */
    override fun screenId(): ScreenId =
        if (LeagueType.valueOf(leagueTypeId) == LeagueType.MONTHLY) ScreenId.MONTHLY_PAST_LEAGUE
        else ScreenId.WEEKLY_PAST_LEAGUE

    override val analyticsSource: String
        get() = ANALYTICS_SOURCE

    override val screenBackgroundDrawableId: Int
        get() = backgroundDrawableId(LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY)

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        navigator.platform
        // Same WEEKLY fallback as the background, so content and background agree for unknown ids.
        val leagueType = LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY
        val viewModel: PastLeagueViewModel = viewModel()
        // Keyed on both route values, so init runs again only when the variant or league type
        // changes, not on every recomposition.
        LaunchedEffect(gameVariant, leagueTypeId) {
            viewModel.init(gameVariant, leagueType, null, null)
        }
        // Non-null while the profile popup is shown; clearing it hides the popup.
        var profilePlayer by remember { mutableStateOf<LeaderBoardRow?>(null) }

        PastLeagueScreenContent(
            viewModel = viewModel,
            leagueTypeId = leagueType,
            onBack = { navigator.popBackStackOrExit(ANALYTICS_SOURCE) },
            onPlayerTap = { profilePlayer = it }
        )

        // Copied to a local so the smart cast to non-null holds inside the popup call.
        val profileRow = profilePlayer
        if (profileRow != null) {
            PlayerProfilePopup(
                userId = profileRow.uid,
                gameVariant = gameVariant,
                source = ANALYTICS_SOURCE,
                populateInfo = profileRow.populateProfile(),
                preloadedProfile = MiniPlayerProfile(profileRow.uid, profileRow.pn, profileRow.pi, profileRow.ai, profileRow.cc),
                callback = object : PlayerProfilePopupCallback {
                    override fun onDismiss() {
                        profilePlayer = null
                    }

                    override fun onPlayRequest(player: PlayerInfo) {
                        // Both checks must pass before navigating; otherwise the request is
                        // dropped and the popup just closes.
                        if (SelriVioSDK.sdkInstance().getClient().showLeagueChallenge() && OnlineGameGate.isSupported()) {
                            // The player is cached before navigating so the create-room screen can
                            // find it.
                            PlayWithFriendsCache.getInstance().addPlayerInfo(player)
                            navigator.navigate(CreateRoomScreen(gameVariant, player.uid, -1, false))
                            profilePlayer = null
                        } else {
                            profilePlayer = null
                        }
                    }
                },
                leagueType = leagueType
            )
        }
    }

    /**
     * Must match ROUTE_PATTERN and the segment order fromRoute expects, e.g. "pastleague/3/1".
     */
    override fun getRoute(): String = "pastleague/$gameVariant/$leagueTypeId"

    override fun getRoutePattern(): String = ROUTE_PATTERN

    override fun getAuthRequirement(): AuthRequirement = AuthRequirement.Required()

    companion object {
        const val ANALYTICS_SOURCE = "past_league"
        const val ARG_GAME_VARIANT = "gameVariant"
        const val ARG_LEAGUE_TYPE_ID = "leagueTypeId"

        const val ROUTE_PATTERN = "pastleague/{$ARG_GAME_VARIANT}/{$ARG_LEAGUE_TYPE_ID}"

        fun fromRoute(route: String): PastLeagueScreen? {
            val segments = route.split("/")
            // Exactly three segments are required, so extra or missing parts yield null rather
            // than a partial screen.
            if (segments.size != 3 || segments[0] != "pastleague") return null
            val gameVariant = segments[1].toIntOrNull() ?: return null
            val leagueTypeId = segments[2].toIntOrNull() ?: return null
            return PastLeagueScreen(gameVariant, leagueTypeId)
        }

        // Unlike fromRoute, a missing or non-numeric argument throws instead of returning null.
        fun from(backStackEntry: NavBackStackEntry): PastLeagueScreen {
            val arguments = backStackEntry.arguments
            val gameVariant = arguments?.getString(ARG_GAME_VARIANT)?.toIntOrNull()
            if (gameVariant == null) {
                error("Missing arg: $ARG_GAME_VARIANT")
            }
            val leagueTypeId = arguments?.getString(ARG_LEAGUE_TYPE_ID)?.toIntOrNull()
            if (leagueTypeId == null) {
                error("Missing arg: $ARG_LEAGUE_TYPE_ID")
            }
            return PastLeagueScreen(gameVariant, leagueTypeId)
        }
    }
}
