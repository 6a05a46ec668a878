/*
 * Shows a weekly or monthly league leaderboard as a navigable screen. LeagueScreen is the route
 * object: it forwards pause and resume to LeagueViewModel and wires navigation for play-now, past
 * results and player taps. LeagueScreenContent collects the view model's state and shows either
 * the ready list, a spinner, or an error with retry. The ready list is a LazyColumn whose header
 * holds the titles, the countdown pill, the reward strip and the player's own row, followed by one
 * card per leaderboard row. All drawing reads one LeagueLiveAssets bundle built from the league
 * palette, where a palette icon replaces the built-in drawable or adds one the layout otherwise
 * leaves out.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.screen.pastleague.LeaderRowUi
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.league.LeaguePalette
import com.selrivio.inappmarket.ui.theme.league.LeagueRewardTier
import com.selrivio.inappmarket.ui.theme.league.LeagueTheme
import com.selrivio.inappmarket.ui.theme.league.currentLeagueTheme
import com.selrivio.inappmarket.ui.theme.league.rememberLeaguePalette
import com.selrivio.inappmarket.ui.theme.league.rememberLeagueRankCardModifier
import com.selrivio.inappmarket.ui.theme.league.rememberLeagueRewardCardBgModifier
import com.selrivio.inappmarket.ui.theme.league.rememberLeagueRewardLineBrush
import com.selrivio.inappmarket.ui.theme.league.rememberLeagueSeparatorBrush
import com.selrivio.inappmarket.ui.theme.league.rememberLeagueTimerBgModifier
import com.selrivio.inappmarket.ui.theme.league.titleBrush
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.SDKUiUtils
import kotlinx.coroutines.flow.StateFlow

/**
 * Screen identity is the pair (gameVariant, leagueTypeId). As a data class, its equality and
 * hashing use only these two constructor properties, not the view model or variant state declared
 * in the body.
 */
data class LeagueScreen(
    val gameVariant: Int,
    val leagueTypeId: Int,
) : BaseScreen() {

    /**
     * Set from Content on each composition so onPause and onResume can reach the view model. It
     * stays null until Content first runs, so the ?. calls in those callbacks do nothing until
     * then.
     */
    private var viewModel: LeagueViewModel? = null
    /**
     * Starts at the variant the screen was opened with and is replaced by onResume when the SDK
     * reports a different selection. Content reads it as State, so a change recomposes and re-keys
     * the LaunchedEffect that calls init.
     */
    private val selectedVariantState = mutableStateOf(gameVariant)

    /**
     * Built from the constructor values, not the live variant: LeagueScreen(3, 1) gives
     * "league/3/1", which fromRoute parses back to an equal screen.
     */
    override val route: String get() = "league/$gameVariant/$leagueTypeId"
    override val routePattern: String get() = ROUTE_PATTERN

    override val authRequirement: AuthRequirement get() = AuthRequirement.Required()

    /**
     * An id that LeagueType.valueOf cannot map falls back to WEEKLY, the same fallback Content
     * uses for the league type.
     */
    override val screenBackgroundDrawableId: Int
        get() = backgroundDrawableId(LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY)

    override val analyticsSource: String get() = ANALYTICS_SOURCE

    /**
     * Only MONTHLY maps to the monthly screen id; WEEKLY, any other type and an unmapped id (null)
     * all report WEEKLY_LEAGUE.
     */
    override fun screenId(): ScreenId = when (LeagueType.valueOf(leagueTypeId)) {
        LeagueType.MONTHLY -> ScreenId.MONTHLY_LEAGUE
        else -> ScreenId.WEEKLY_LEAGUE
    }

    /**
     * Forwards backgrounding to the view model; what it pauses is decided there.
     */
    override fun onPause() {
        viewModel?.onBackground()
    }

    /**
     * Re-reads the globally selected game variant on each resume, since it may have changed while
     * another screen was on top.
     */
    override fun onResume() {
        val v = SelriVioSDK.getInstance().clientCallback.selectedGameVariant()
        // On a change, the state update makes the LaunchedEffect in Content re-run init with the
        // new variant, and onGameVariantChanged is also called. onForeground is called only when
        // the variant is unchanged, so the two branches never both run.
        if (v != selectedVariantState.value) {
            selectedVariantState.value = v
            viewModel?.onGameVariantChanged(v)
        } else {
            viewModel?.onForeground()
        }
    }

    /**
     * Gets the view model, re-initialises it whenever the variant or league id changes, and layers
     * the player profile popup over the league content while a row is tapped.
     */
    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        val platform = navigator.platform
        // Same WEEKLY fallback as screenBackgroundDrawableId, so an unknown id still renders as a
        // weekly league.
        val type = LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY
        // viewModel() returns the instance held by the current ViewModelStoreOwner, so
        // recompositions get the same object; it is copied into the field for the lifecycle
        // callbacks.
        val vm = viewModel<LeagueViewModel>().also { viewModel = it }
        // Delegated read of the mutable state, so Content recomposes when onResume changes the
        // variant.
        val gameVariant by selectedVariantState
        // Keyed on the variant and league id, so init runs once per distinct pair: on first
        // composition, and again after onResume switches the variant. A plain recomposition does
        // not re-run it.
        LaunchedEffect(gameVariant, leagueTypeId) { vm.init(gameVariant, type) }
        // The tapped leaderboard row drives the popup: a non-null value shows PlayerProfilePopup
        // below, and the popup's callbacks reset it to null to close it.
        var tappedRow by remember { mutableStateOf<LeaderBoardRow?>(null) }
        // Null when the composition context is not an Activity; the play-now handler then skips
        // the client callback and falls through to quick match.
        val activity = LocalContext.current as? Activity

        // On play now, the view model is first told to refresh on the next resume, then the
        // platform is notified, then the host's onLeaguePlayNow gets the first chance to handle
        // it. Only when that returns false, or no Activity is available (null == true is false),
        // does the screen push QuickMatchScreen for the current variant. Past results sends an
        // analytics event before pushing PastLeagueScreen with the same variant and league id.
        LeagueScreenContent(
            viewModel = vm,
            leagueType = type,
            onBack = { navigator.popBackStackOrExit(ANALYTICS_SOURCE) },
            onPlayNow = {
                vm.markRefreshOnNextResume()
                platform.onPlayNow(type)
                routeLeaguePlayNow(
                    clientHandles = { activity?.let { SelriVioSDK.getInstance().clientCallback.onLeaguePlayNow(it) } == true },
                    quickMatch = { navigator.navigate(QuickMatchScreen(gameVariant)) },
                )
            },
            onClickRow = { row -> tappedRow = row },
            onViewPastLeaguesClick = {
                SDKAnalyticsCommon.sendCustomEvent(
                    "LeaguePastResultsClick",
                    "League",
                    "LeaguePastResultsClick",
                    "LeaguePastResultsClick",
                )
                navigator.navigate(PastLeagueScreen(gameVariant, leagueTypeId))
            },
        )

        // The popup is seeded with data already on the row: a profile from populateProfile and a
        // MiniPlayerProfile of uid, pn, pi, ai and cc.
        tappedRow?.let { row ->
            PlayerProfilePopup(
                playerId = row.uid,
                gameVariant = gameVariant,
                source = ANALYTICS_SOURCE,
                seedProfile = row.populateProfile(),
                seedMini = MiniPlayerProfile(row.uid, row.pn, row.pi, row.ai, row.cc),
                callback = object : PlayerProfilePopupCallback {
                    // Clearing the tapped row removes the popup on the next recomposition.
                    override fun onDismiss() { tappedRow = null }
                    // Navigates to CreateRoomScreen only when both showLeagueChallenge and
                    // OnlineGameGate.isSupported are true. If either is false the request is
                    // ignored, and the popup is closed in both cases.
                    override fun onPlayRequest(player: PlayerInfo) {
                        // Open the Create Room flow for the tapped player only when it is allowed.
                        if (SelriVioSDK.getInstance().client.showLeagueChallenge() &&
                            OnlineGameGate.isSupported()
                        ) {
                            // The player is stored in PlayWithFriendsCache before navigating, so
                            // it is already cached when the create-room screen opens with that
                            // opponent uid.
                            PlayWithFriendsCache.getInstance().addPlayerInfo(player)
                            // The opponent is the chosen player's uid. Every request from this
                            // screen passes firstTurn as -1 and isRematch as false.
                            navigator.navigate(
                                CreateRoomScreen(
                                    gameVariant = gameVariant,
                                    opponentUid = player.uid,
                                    firstTurn = -1,
                                    isRematch = false,
                                ),
                            )
                        }
                        // Runs whether or not navigation happened, so the popup always closes
                        // after a play request.
                        tappedRow = null
                    }

                    // Follow changes need no handling here; the leaderboard is not refreshed.
                    override fun onFollowChanged() {}
                },
                leagueType = type,
            )
        }
    }

    /**
     * Route pattern and argument names must agree: from reads the two placeholders in
     * ROUTE_PATTERN by these names.
     */
    companion object {
        const val ARG_GAME_VARIANT = "gameVariant"
        const val ARG_LEAGUE_TYPE_ID = "leagueTypeId"
        /**
         * Expands to "league/{gameVariant}/{leagueTypeId}"; route fills the same two segments with
         * numbers.
         */
        const val ROUTE_PATTERN = "league/{$ARG_GAME_VARIANT}/{$ARG_LEAGUE_TYPE_ID}"
        const val ANALYTICS_SOURCE = "league"

        /**
         * Rebuilds the screen from navigation arguments. Each argument is read as a string and
         * parsed with toIntOrNull. A missing bundle, a missing argument or non-numeric text throws
         * IllegalStateException through error instead of returning null.
         */
        fun from(backStackEntry: NavBackStackEntry): LeagueScreen? {
            val args = backStackEntry.arguments ?: error("Missing arg: gameVariant")
            val gameVariant = args.getString(ARG_GAME_VARIANT)?.toIntOrNull()
                ?: error("Missing arg: gameVariant")
            val leagueTypeId = args.getString(ARG_LEAGUE_TYPE_ID)?.toIntOrNull()
                ?: error("Missing arg: leagueTypeId")
            return LeagueScreen(gameVariant, leagueTypeId)
        }

        /**
         * Parses a route string directly: "league/3/1" gives LeagueScreen(3, 1), while "league/3",
         * "leagues/3/1", "league/3/1/x" and "league/a/1" all return null.
         */
        fun fromRoute(route: String): LeagueScreen? {
            val parts = route.split("/")
            // Requires exactly three segments with the literal "league" first. A trailing slash
            // adds an empty fourth segment, so "league/3/1/" fails this check.
            if (parts.size != 3 || parts[0] != "league") return null
            val gameVariant = parts[1].toIntOrNull() ?: return null
            val leagueTypeId = parts[2].toIntOrNull() ?: return null
            return LeagueScreen(gameVariant, leagueTypeId)
        }
    }
}

/**
 * "Play now" from the league timer pill: if [clientHandles] returns false,
 * fires [quickMatch] so the screen can navigate itself.
 */
internal inline fun routeLeaguePlayNow(
    clientHandles: () -> Boolean,
    quickMatch: () -> Unit,
) {
    // clientHandles always runs first, and quickMatch runs only if it returns false. Because the
    // function is inline, both lambdas are inlined at the call site.
    if (!clientHandles()) quickMatch()
}

/**
 * WEEKLY maps to 8, and every other league type, MONTHLY included, maps to 9.
 */
internal fun backgroundDrawableId(leagueType: LeagueType): Int =
    if (leagueType == LeagueType.WEEKLY) 8 else 9

/**
 * Renders the league screen for the current [LeagueViewState] of [viewModel]:
 * the ready content, a loading spinner, or an error message with retry.
 */
@Composable
fun LeagueScreenContent(
    viewModel: LeagueViewModel,
    leagueType: LeagueType,
    onBack: () -> Unit,
    onPlayNow: () -> Unit,
    onClickRow: (LeaderBoardRow) -> Unit,
    onViewPastLeaguesClick: () -> Unit,
    modifier: Modifier = Modifier,
    ) {
    // collectAsState subscribes while this composable is in composition; each new view state
    // recomposes the when below.
    val state by viewModel.viewState.collectAsState()
    // The theme is recomputed only when the league type changes and is shared by all three
    // branches, so loading, error and ready use the same palette inputs.
    val leagueTheme = remember(leagueType) { currentLeagueTheme(leagueType) }
    Box(modifier = modifier.fillMaxSize()) {
        // Binding state to s lets each branch smart-cast to its subtype. The Loading branch passes
        // a null primaryText, which LeagueStateContent takes as the signal to show the spinner.
        when (val s = state) {
            is LeagueViewState.Ready ->
                LeagueReadyContent(
                    ready = s,
                    remainingMillis = viewModel.remainingMillis,
                    leagueType = leagueType,
                    onBack = onBack,
                    onPlayNow = onPlayNow,
                    onClickRow = onClickRow,
                    onViewPastLeaguesClick = onViewPastLeaguesClick,
                    leagueTheme = leagueTheme,
                )

            is LeagueViewState.Loading ->
                LeagueStateContent(
                    leagueType = leagueType,
                    palette = rememberLeaguePalette(leagueType, leagueTheme),
                    onBack = onBack,
                    primaryText = null,
                    onRetry = null,
                )

            is LeagueViewState.Error ->
                LeagueStateContent(
                    leagueType = leagueType,
                    palette = rememberLeaguePalette(leagueType, leagueTheme),
                    onBack = onBack,
                    primaryText = stringResource(R.string.league_load_error),
                    onRetry = { viewModel.retry() },
                )
        }
    }
}

/**
 * Lays out the loaded league as one scrolling list: a single header item, then one item per
 * leaderboard row or an empty-list message, then a trailing spacer.
 */
@Composable
fun LeagueReadyContent(
    ready: LeagueViewState.Ready,
    remainingMillis: StateFlow<Long>,
    leagueType: LeagueType,
    onBack: () -> Unit,
    onPlayNow: () -> Unit,
    onClickRow: (LeaderBoardRow) -> Unit,
    onViewPastLeaguesClick: () -> Unit,
    modifier: Modifier = Modifier,
    leagueTheme: LeagueTheme? = currentLeagueTheme(leagueType),
) {
    val dimension = SelriVioTheme.dimension
    // The palette comes from the league type and theme; rememberLeagueLiveAssets then builds every
    // brush, modifier and painter from it, reused while the palette is unchanged.
    val palette = rememberLeaguePalette(leagueType, leagueTheme)
    val liveAssets = rememberLeagueLiveAssets(palette)

    val ownPlayerUi = ready.ownPlayer
    // Wraps the raw reward strip for Header. The wrapper is never null here, so only ownPlayerUi
    // decides whether Header draws the rewards and own-player block.
    val strip = ImmutableRewardStrip(ready.rewardStrip)
    // Keys must be unique within this list: "header", each row's lazyKey, "empty" and
    // "trailing-spacer". LazyColumn throws on a duplicate key, so two rows sharing a lazyKey would
    // fail.
    LazyColumn(
        modifier = modifier.fillMaxSize().sdkBannerBottomPadding(),
    ) {
        // The whole header is one lazy item, so it scrolls away with the list instead of staying
        // pinned.
        item(key = "header", contentType = "header") {
            // The parameterless graphicsLayer gives the header its own drawing layer.
            Box(modifier = Modifier.graphicsLayer()) {
                Header(
                    leagueType = leagueType,
                    assets = liveAssets,
                    ownPlayerUi = ownPlayerUi,
                    rewardStrip = strip,
                    hasPastLeagues = ready.hasPastLeagues,
                    remainingMillis = remainingMillis,
                    onBack = onBack,
                    onPlayNow = onPlayNow,
                    onViewPastLeaguesClick = onViewPastLeaguesClick,
                )
            }
        }
        // An empty row list still shows the full header, followed by the league_empty message in
        // place of rows.
        if (ready.rows.isNotEmpty()) {
            // Every row shares one contentType, so composed row slots can be reused between rows
            // while scrolling.
            items(
                ready.rows,
                key = { it.lazyKey },
                contentType = { "league_row" },
            ) { row ->
                LeagueListRow(
                    ui = row,
                    assets = liveAssets,
                    onClickRow = onClickRow,
                )
            }
        } else {
            item(key = "empty", contentType = "empty") {
                Text(
                    text = stringResource(R.string.league_empty),
                    color = liveAssets.palette.textSecondary,
                    style = SelriVioTheme.typography.sRegularText.copy(textAlign = TextAlign.Center),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimension.padding_24, vertical = dimension.padding_24),
                )
            }
        }
        // Leaves padding_8 below the last row or below the empty message.
        item(key = "trailing-spacer", contentType = "spacer") {
            Spacer(modifier = Modifier.height(dimension.padding_8))
        }
    }
}

/**
 * Back button top left, centred icon and two title lines, an optional past-results link top right,
 * the countdown pill, then the reward strip and own-player row when both data parts exist.
 */
@Composable
private fun Header(
    leagueType: LeagueType,
    assets: LeagueLiveAssets,
    ownPlayerUi: LeagueOwnPlayerUi?,
    rewardStrip: ImmutableRewardStrip?,
    hasPastLeagues: Boolean,
    remainingMillis: StateFlow<Long>,
    onBack: () -> Unit,
    onPlayNow: () -> Unit,
    onViewPastLeaguesClick: () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    Column(modifier = Modifier.fillMaxWidth()) {
        // The back button, centred title column and past-results link overlap in one Box and are
        // aligned separately, so the titles centre on the full width regardless of the side
        // controls.
        Box(modifier = Modifier.fillMaxWidth()) {
            BackButton(
                leagueType,
                assets.palette,
                onBack,
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = dimension.padding_12, top = dimension.top_safe_area),
            )

            // Uses the same top_safe_area padding as the back button, so the icon and titles start
            // level with it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimension.top_safe_area),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LeagueHeaderIcon(palette = assets.palette)
                // WEEKLY shows league_weekly and any other type shows league_monthly. Title sizes
                // are dimension values passed through .value and used as plain sp numbers.
                LeagueTitleText(
                    if (leagueType == LeagueType.WEEKLY) stringResource(id = R.string.league_weekly) else stringResource(
                        id = R.string.league_monthly
                    ),
                    dimension.text_20.value,
                    assets.palette,
                    Modifier.fillMaxWidth(),
                )
                LeagueTitleText(
                    stringResource(R.string.championship),
                    dimension.text_24.value,
                    assets.palette,
                    Modifier.fillMaxWidth(),
                )
            }

            // The link is drawn only when ready.hasPastLeagues is true.
            if (hasPastLeagues) {
                // The box is as tall as the back button and centres the link vertically, so the
                // link lines up with the back icon on the other side.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = dimension.top_safe_area, end = dimension.padding_8)
                        .height(dimension.back_button_size),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    ViewPastResultsLink(onViewPastLeaguesClick, assets.palette.link)
                }
            }
        }

        // The timer pill is always shown, even when rewards or the own player are absent; the
        // whole pill is also the play-now button.
        TimerPill(
            remainingMillis = remainingMillis,
            assets = assets,
            onPlayNow = onPlayNow,
        )

        // The reward strip and own-player row appear together or not at all. If either part is
        // null, both are hidden along with their two separators.
        if (rewardStrip != null && ownPlayerUi != null) {
            RewardsStrip(
                slots = rewardStrip.slots,
                assets = assets,
            )

            Spacer(modifier = Modifier.height(dimension.padding_8))
            // A full-width bar of height padding_2 painted with the separator brush; an identical
            // bar closes the own-player block below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimension.padding_2)
                    .background(assets.separatorBrush)
            )

            OwnPlayerRow(ownPlayerUi, assets)

            Spacer(modifier = Modifier.height(dimension.padding_10))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimension.padding_2)
                    .background(assets.separatorBrush)
            )
            Spacer(modifier = Modifier.height(dimension.padding_6))
        }
    }
}

/**
 * Shared layout for loading and error. The back button stays usable, and the remaining height
 * shows either a spinner or a message with an optional retry button.
 */
@Composable
private fun LeagueStateContent(
    leagueType: LeagueType,
    palette: LeaguePalette,
    onBack: () -> Unit,
    primaryText: String?,
    onRetry: (() -> Unit)?,
) {
    val dimension = SelriVioTheme.dimension
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            BackButton(
                leagueType,
                palette,
                onBack,
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = dimension.padding_12, top = dimension.top_safe_area),
            )
        }
        // weight(1f) gives this box all the height left after the back-button row, so its content
        // centres in the space below it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // A null primaryText means loading: the spinner is shown, and onRetry is ignored even
            // if one were passed.
            if (primaryText == null) {
                CircularProgressIndicator(color = palette.accent)
            } else {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = primaryText,
                        color = palette.textSecondary,
                        style = SelriVioTheme.typography.sRegularText.copy(textAlign = TextAlign.Center),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimension.padding_24),
                    )
                    // Retry appears only when a callback is given; the Error branch always passes
                    // one that calls viewModel.retry.
                    if (onRetry != null) {
                        Spacer(modifier = Modifier.height(dimension.padding_16))
                        // Reuses the timer pill's background modifier, so the retry button matches
                        // the play-now pill.
                        Box(
                            modifier = Modifier
                                .bouncyClickable(onClick = onRetry)
                                .then(rememberLeagueTimerBgModifier(palette)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = stringResource(R.string.league_retry),
                                color = palette.onCta,
                                style = SelriVioTheme.typography.mSemiBoldText.copy(
                                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                                ),
                                modifier = Modifier
                                    .padding(horizontal = dimension.padding_24, vertical = dimension.padding_8)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The palette's back icon wins when present and may carry a tint. Otherwise the built-in weekly or
 * monthly back drawable is drawn untinted.
 */
@Composable
private fun BackButton(
    leagueType: LeagueType,
    palette: LeaguePalette,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimension = SelriVioTheme.dimension
    val backIcon = palette.backIcon
    // The Elvis operator picks the palette resource first; only when backIcon is null does the
    // league type choose between the two built-in drawables.
    val res = backIcon?.res ?: if (leagueType == LeagueType.WEEKLY) {
        R.drawable.sdk_ic_back_league_weekly
    } else {
        R.drawable.sdk_ic_back_league_monthly
    }
    // bouncyClickable comes after size, so the tap target is exactly back_button_size square.
    Image(
        painter = painterResource(id = res),
        contentDescription = null,
        modifier =
            modifier
                .size(dimension.back_button_size)
                .bouncyClickable(onClick = onBack),
        colorFilter = backIcon?.tint?.let { ColorFilter.tint(it) },
    )
}

/**
 * Uses the palette's league icon with its optional tint, or the built-in trophy drawable untinted.
 * Both are sized to the back button's height with their natural width.
 */
@Composable
private fun LeagueHeaderIcon(
    palette: LeaguePalette,
) {
    val dimension = SelriVioTheme.dimension
    val headerIcon = palette.leagueIcon
    if (headerIcon == null) {
        Image(
            painter = painterResource(R.drawable.trophy),
            contentDescription = null,
            modifier = Modifier
                .height(dimension.back_button_size)
                .wrapContentWidth(),
        )
    } else {
        Image(
            painter = painterResource(id = headerIcon.res),
            contentDescription = null,
            modifier = Modifier
                .height(dimension.back_button_size)
                .wrapContentWidth(),
            colorFilter = headerIcon.tint?.let { ColorFilter.tint(it) },
        )
    }
}

/** Title text drawn with the palette's gradient brush, sized by [fontSize] in sp. */
@Composable
private fun LeagueTitleText(
    text: String,
    fontSize: Float,
    palette: LeaguePalette,
    modifier: Modifier = Modifier,
) {
    // The font size is converted to pixels with the current density because titleBrush takes a
    // pixel size: at density 2.0 and font scale 1, a 20 sp title gives 40 px.
    val density = LocalDensity.current
    val fontSizePx = with(density) { fontSize.sp.toPx() }
    // Remembered on palette and pixel size, so the brush is rebuilt only when one of them changes,
    // for example after a font-scale change.
    val brush = remember(palette, fontSizePx) { palette.titleBrush(fontSizePx) }
    val selriVioBoldFont = FontFamily(Font(R.font.selrivio_font_bold, FontWeight.Normal))
    // The brush paints the glyphs instead of a flat colour, and includeFontPadding false drops the
    // extra platform padding above and below the text.
    Text(
        text = text,
        modifier = modifier,
        style =
            TextStyle(
                brush = brush,
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Bold,
                fontStyle = FontStyle.Italic,
                fontFamily = selriVioBoldFont,
                shadow = palette.titleShadow,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
    )
}

/**
 * Centred play-now pill: the whole pill is one tap target for onPlayNow and shows the play label
 * above an optional clock icon and the countdown.
 */
@Composable
private fun TimerPill(
    remainingMillis: StateFlow<Long>,
    assets: LeagueLiveAssets,
    onPlayNow: () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    // Resolved here in composable scope and passed down; CountdownText only chooses between this
    // label and the formatted time.
    val endedLabel = stringResource(R.string.league_ended_label)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimension.padding_6),
        contentAlignment = Alignment.Center,
    ) {
        // bouncyClickable sits before the background modifier, so the tap and bounce cover the
        // whole pill, background included.
        Box(
            modifier =
                Modifier
                    .bouncyClickable(onClick = onPlayNow)
                    .then(assets.timerBgModifier),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.padding(horizontal = dimension.padding_24, vertical = dimension.padding_8),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The play label and countdown both use the palette's onCta colour, drawn over the
                // timer background.
                Text(
                    text = stringResource(R.string.league_play_now),
                    color = assets.palette.onCta,
                    style = SelriVioTheme.typography.mSemiBoldText.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val clockPainter = assets.clockPainter
                    // The clock icon and its spacer appear only when the palette supplies one;
                    // otherwise the countdown stands alone.
                    if (clockPainter != null) {
                        Image(
                            painter = clockPainter,
                            contentDescription = null,
                            modifier = Modifier.size(dimension.icon_12),
                            colorFilter = assets.clockTint?.let { ColorFilter.tint(it) },
                        )
                        Spacer(modifier = Modifier.width(dimension.padding_4))
                    }
                    // Only CountdownText collects the millisecond flow, so per-tick recomposition
                    // stays inside that text.
                    CountdownText(remainingMillis, endedLabel, assets.palette.onCta)
                }
            }
        }
    }
}

/** Countdown to the end of the current league; collects [remainingMillis] here so only this text recomposes on each tick. */
@Composable
private fun CountdownText(
    remainingMillis: StateFlow<Long>,
    endedLabel: String,
    textColor: Color
) {
    val dimension = SelriVioTheme.dimension
    // Collected here rather than higher up, so each new value recomposes only this Text.
    val remaining by remainingMillis.collectAsState()

    // Zero or a negative remaining time shows the ended label; any positive value is formatted by
    // LeaderboardClient.formatRemainingTime.
    Text(
        text = if (remaining <= 0L) endedLabel else LeaderboardClient.formatRemainingTime(remaining),
        color = textColor,
        style = SelriVioTheme.typography.mSemiBoldText.copy(
            fontSize = dimension.text_12.value.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
    )
}

/** "Rewards" header, the top three rank reward cards and the lower tier reward cards. */
@Composable
private fun RewardsStrip(
    slots: List<LeagueRewardSlotUi>,
    assets: LeagueLiveAssets
) {
    val palette = assets.palette
    val labelColor = palette.textSecondary
    val dimension = SelriVioTheme.dimension
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.league_rewards),
            color = labelColor,
            style = SelriVioTheme.typography.sRegularText.copy(textAlign = TextAlign.Center),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimension.padding_16,
                        top = dimension.padding_6,
                        end = dimension.padding_16
                    )
        )

        Spacer(modifier = Modifier.height(dimension.padding_12))

        // The top row always holds three cells in rank order. getOrNull yields null for a missing
        // slot, and TopRewardCard then draws a spacer of the same width so the other cards keep
        // their places.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimension.padding_12),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Slot 0 is first place, drawn with gold ink, gold card background and gold underline;
            // slots 1 and 2 follow with silver and bronze.
            TopRewardCard(
                slot = slots.getOrNull(0),
                label = stringResource(R.string.league_first_rank),
                color = palette.tierInk.gold,
                modifier = assets.rewardCardGoldModifier,
                underline = assets.rewardLineGoldBrush,
                assets = assets
            )
            TopRewardCard(
                slot = slots.getOrNull(1),
                label = stringResource(R.string.league_second_rank),
                color = palette.tierInk.silver,
                modifier = assets.rewardCardSilverModifier,
                underline = assets.rewardLineSilverBrush,
                assets = assets
            )
            TopRewardCard(
                slot = slots.getOrNull(2),
                label = stringResource(R.string.league_third_rank),
                color = palette.tierInk.bronze,
                modifier = assets.rewardCardBronzeModifier,
                underline = assets.rewardLineBronzeBrush,
                assets = assets
            )
        }
        Spacer(modifier = Modifier.height(dimension.padding_4))

        // Reward-only strip slots (top 10 / top 100 / top 500)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimension.padding_12),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only existing indices 3 to 5 reach here. Index 3 gets the top-10 label, index 4 the
            // top-100 label, and the else branch gives index 5 the top-500 label.
            visibleBottomRewardSlots(slots).forEach { (slotIndex, ui) ->
                val label = stringResource(
                    when (slotIndex) {
                        3 -> R.string.league_reward_top_10
                        4 -> R.string.league_reward_top_100
                        else -> R.string.league_reward_top_500
                    },
                )
                // Each lower-tier card shows its label, a gem and the formatted quantity in one
                // row.
                BottomRewardCard(
                    ui = ui,
                    text = label,
                    assets = assets,
                    labelColor = labelColor
                )
            }
        }
    }
}

/**
 * Card for one of the top three places: the label in tier colour, an underline bar, then a gem and
 * the reward amount.
 */
@Composable
private fun TopRewardCard(
    slot: LeagueRewardSlotUi?,
    label: String,
    color: Color,
    modifier: Modifier,
    underline: Brush,
    assets: LeagueLiveAssets,
) {
    val dimension = SelriVioTheme.dimension
    // A missing slot still takes icon_90 of width, so the SpaceEvenly spacing of the remaining
    // cards does not shift.
    if (slot == null) {
        Spacer(modifier = Modifier.width(dimension.icon_90))
        return
    }
    // The fixed width comes first and the caller's tier modifier is applied inside it, so all
    // three tier cards have the same width.
    Box(
        modifier = Modifier
            .width(dimension.icon_90)
            .then(modifier),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimension.padding_4),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = label,
                color = color,
                style = SelriVioTheme.typography.xsRegularText,
            )
            Spacer(modifier = Modifier.height(dimension.padding_4))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimension.padding_2)
                    .background(underline)
            )

            Spacer(modifier = Modifier.height(dimension.padding_4))

            Row(verticalAlignment = Alignment.CenterVertically) {
                GemIcon(assets, dimension.padding_12)
                Spacer(modifier = Modifier.width(dimension.padding_1))
                Text(
                    text = SDKUiUtils.formatAmount(slot.quantity),
                    color = assets.palette.textPrimary,
                    style = SelriVioTheme.typography.sRegularText,
                )
            }
        }
    }
}

/**
 * The bottom strip surfaces only the three lower tiers (top 10 / top 100 / top 500).
 * Slots missing from [strip] are left out.
 */
internal fun visibleBottomRewardSlots(
    strip: List<LeagueRewardSlotUi>,
): List<Pair<Int, LeagueRewardSlotUi>> =
    (3..5).mapNotNull { index ->
        strip.getOrNull(index)?.let { index to it }
    }

/**
 * Single-row card for a lower reward tier. The label colour is passed in; the amount uses the
 * palette's primary text colour.
 */
@Composable
private fun BottomRewardCard(
    ui: LeagueRewardSlotUi,
    text: String,
    assets: LeagueLiveAssets,
    labelColor: Color
) {
    val dimension = SelriVioTheme.dimension
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = labelColor,
            style = SelriVioTheme.typography.xsRegularText,
        )
        Spacer(modifier = Modifier.width(dimension.padding_4))
        GemIcon(assets, dimension.padding_10)
        Spacer(modifier = Modifier.width(dimension.padding_2))
        Text(
            text = SDKUiUtils.formatAmount(ui.quantity),
            color = assets.palette.textPrimary,
            style = SelriVioTheme.typography.xsRegularText,
        )
    }
}

/**
 * The gem painter and tint come from the palette when it supplies a gem icon, otherwise the
 * built-in gem drawable untinted. FillBounds stretches the image to the square size given.
 */
@Composable
private fun GemIcon(
    assets: LeagueLiveAssets,
    size: Dp
){
    Image(
        painter = assets.gemPainter,
        contentDescription = null,
        modifier = Modifier.size(size),
        contentScale = ContentScale.FillBounds,
        colorFilter = assets.gemTint?.let { ColorFilter.tint(it) },
    )
}

// --- List + own-player rows ------------------------------------------------

@Composable
private fun OwnPlayerRow(ui: LeagueOwnPlayerUi, assets: LeagueLiveAssets) {
    val dimension = SelriVioTheme.dimension
    val palette = assets.palette
    // The secondary colour is used for the score, rank and reward lines; only the name uses
    // primary text colour.
    val secondary = palette.textSecondary
    val base = ui.base
    // The player's own summary under the reward strip: avatar, name with the you suffix and flag,
    // score, rank, and current and next reward.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = dimension.padding_12,
                    top = dimension.padding_10,
                    end = dimension.padding_12,
                ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val avatarModifier = Modifier.size(dimension.icon_48)
        val playerInfo = base.playerInfo
        // The avatar comes from base.playerInfo when present, otherwise from base.row. With
        // neither, no avatar is drawn and the name column starts right after the row padding.
        if (playerInfo != null) {
            ComposeThemeHelper.PlayerImage(playerInfo, assets.avatarStrokeColor, avatarModifier)
        } else {
            base.row?.let {
                ComposeThemeHelper.PlayerImage(it, assets.avatarStrokeColor, avatarModifier)
            }
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = dimension.padding_8)
        )
        {
            // The you text is appended directly after the name with no separator. The flag is
            // added only when flagEmoji is non-empty, preceded by one space.
            val ownPlayerName = buildString {
                append(base.playerName)
                append(stringResource(R.string.sdk_you_text))
                if (ui.flagEmoji.isNotEmpty()) {
                    append(' ')
                    append(ui.flagEmoji)
                }
            }
            Text(
                text = ownPlayerName,
                color = palette.textPrimary,
                style = SelriVioTheme.typography.mSemiBoldText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            ScoreLine(base.scoreAmount, assets, secondary)
        }
        Column(
            modifier = Modifier.padding(start = dimension.padding_5),
            horizontalAlignment = Alignment.End,
        ) {
            // A null, zero or negative rank shows "-"; only a positive rank is formatted, so rank
            // 0 never appears as a number here.
            val rankText = stringResource(R.string.sdk_rank_text) +
                (base.rank?.takeIf { it > 0 }?.let(SDKUiUtils::formatAmount) ?: "-")
            Text(
                text = rankText,
                color = secondary,
                style = SelriVioTheme.typography.xsRegularText,
                textAlign = TextAlign.End,
            )

            // The current-reward line appears only when rewards are configured. Its amount is "-"
            // when rewardQuantity is null, and the gem is added only when hasReward is true.
            if (base.hasRewardsConfigured) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.league_current_reward) + " " +
                            (base.rewardQuantity?.let(SDKUiUtils::formatAmount) ?: "-"),
                        color = secondary,
                        style = SelriVioTheme.typography.xsRegularText,
                        textAlign = TextAlign.End,
                    )
                    if (base.hasReward){
                        Spacer(modifier = Modifier.size(dimension.padding_2))
                        GemIcon(assets, dimension.padding_12)
                    }
                }
            }

            // Needs both the flag and a non-null quantity; a next reward flagged without a
            // quantity is hidden instead of being shown as "-".
            if (ui.hasNextReward && ui.nextRewardQuantity != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.league_next_reward) + " " +
                            SDKUiUtils.formatAmount(ui.nextRewardQuantity),
                        color = secondary,
                        style = SelriVioTheme.typography.xsRegularText,
                        textAlign = TextAlign.End,
                    )
                    Spacer(modifier = Modifier.size(dimension.padding_2))
                    GemIcon(assets, dimension.padding_12)
                }
            }

        }

    }
}

/**
 * Card for one leaderboard entry: avatar, name, score, rank text and, for ranks 1 to 3, a medal
 * icon. Tapping it reports the underlying LeaderBoardRow when there is one.
 */
@Composable
private fun LeagueListRow(ui: LeaderRowUi, assets: LeagueLiveAssets, onClickRow: (LeaderBoardRow) -> Unit) {

    val dimension = SelriVioTheme.dimension
    val palette = assets.palette
    val ownRow = isOwnRow(ui)
    // The own row is highlighted only when the palette defines meRowFill. Without it, the own row
    // gets the ordinary card and secondary colour like any other row, but still gets the you
    // suffix.
    val highlight = ownRow && palette.meRowFill != null
    val nameColor =
        if (highlight) palette.textPrimary else palette.textSecondary
    val rowModifier =
        if (highlight) assets.meRowCardModifier else assets.rankCardModifier

    val tappable = ui.row
    // Rows without an underlying LeaderBoardRow get no click modifier. The others are clickable
    // with no ripple, because indication is null.
    val clickModifier = tappable?.let { row ->
        Modifier.clickable(interactionSource = null, indication = null) { onClickRow(row) }
    }
    // Padding comes before the click and card modifiers, so the horizontal padding_8 gutter is
    // neither clickable nor painted by the card.
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = dimension.padding_8)
            .then(clickModifier ?: Modifier)
            .then(rowModifier),
    ) {
        // Two paddings stack: first padding_4 horizontal and padding_3 vertical, then padding_10
        // on every side inside them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimension.padding_4, vertical = dimension.padding_3)
                .padding(dimension.padding_10),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ui.row?.let {
                ComposeThemeHelper.PlayerImage(it, assets.avatarStrokeColor, Modifier.size(dimension.icon_48))
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = dimension.padding_8)
            ) {
                // The name always uses primary text colour; only the score line and rank text
                // switch with the highlight.
                Text(
                    text = listRowName(ui, ownRow),
                    color = palette.textPrimary,
                    style = SelriVioTheme.typography.mSemiBoldText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                ScoreLine(ui.scoreAmount, assets, nameColor)

            }

            // Only ranks 1, 2 and 3 get a medal; any other rank, or null, gets none.
            val rankDrawable = when (ui.rank) {
                1L -> R.drawable.rank_1
                2L -> R.drawable.rank_2
                3L -> R.drawable.rank_3
                else -> null
            }
            // The tint comes from the palette's tier ink for this rank and is applied only to the
            // palette's rank icon, never to the built-in drawables.
            val rankTint =
                palette.tierInk.forRank(ui.rank)?.let { ColorFilter.tint(it) }
            Column(
                modifier = Modifier.padding(start = dimension.padding_5),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Unlike OwnPlayerRow, a rank of zero or below is formatted as it is; only null
                // shows "-".
                val rankText = stringResource(R.string.sdk_rank_text) +
                    (ui.rank?.let(SDKUiUtils::formatAmount) ?: "-")

                Text(
                    text = rankText,
                    color = nameColor,
                    style = SelriVioTheme.typography.xsRegularText,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                )

                // For a medal rank, the palette's rank icon is drawn with the tier tint; without
                // one, the built-in rank_1, rank_2 or rank_3 drawable is drawn untinted. The
                // palette icon is one painter for all three ranks, so only the tint tells them
                // apart.
                val rankIconPainter = assets.rankIconPainter
                if (rankDrawable != null && rankIconPainter != null) {
                    Image(
                        painter = rankIconPainter,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = dimension.padding_3)
                            .height(dimension.icon_24),
                        contentScale = ContentScale.Fit,
                        colorFilter = rankTint,
                    )
                } else if (rankDrawable != null) {
                    Image(
                        painter = painterResource(rankDrawable),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = dimension.padding_3)
                            .height(dimension.icon_24),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}

/**
 * With no palette score icon, the score is one text: the sdk_score label followed by the amount.
 * With an icon, the label is dropped and the icon sits on a rounded tile before the amount.
 */
@Composable
private fun ScoreLine(
    score: Long,
    assets: LeagueLiveAssets,
    textColor: Color
) {
    val dimension = SelriVioTheme.dimension
    val painter = assets.scoreIconPainter
    if (painter == null) {
        Text(
            text = stringResource(R.string.sdk_score) + SDKUiUtils.formatAmount(score),
            color = textColor,
            style = SelriVioTheme.typography.xsRegularText,
            maxLines = 1,
        )
        return
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The tile background falls back to Color.Unspecified when the palette gives no tile
        // colour.
        Box(
            modifier = Modifier
                .size(dimension.icon_16)
                .background(
                    assets.scoreTileBg ?: Color.Unspecified,
                    RoundedCornerShape(dimension.radius_4),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is icon_12 centred inside an icon_16 tile, leaving a margin on each side.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(dimension.icon_12),
                colorFilter = assets.scoreIconTint?.let { ColorFilter.tint(it) },
            )
        }
        Spacer(Modifier.width(dimension.padding_4))
        Text(
            text = SDKUiUtils.formatAmount(score),
            color = textColor,
            style = SelriVioTheme.typography.xsRegularText,
            maxLines = 1,
        )
    }
}

/** "View past results" link helper. */
@Composable
private fun ViewPastResultsLink(onClick: () -> Unit, linkColor: Color) {
    // Underlined text at text_14 size; bouncyClickable comes before padding, so the padding_4
    // around the text is part of the tap target.
    val dimension = SelriVioTheme.dimension

    Text(
        text = stringResource(R.string.league_past_results),
        color = linkColor,
        style = SelriVioTheme.typography.xsRegularText.copy(
            fontSize = dimension.text_14.value.sp,
            textDecoration = TextDecoration.Underline,
        ),
        modifier = Modifier
            .bouncyClickable(onClick = onClick)
            .padding(dimension.padding_4),
    )
}


// --- Helpers ---------------------------------------------------------------

/** A row is the player's own when flagged so or when its uid matches the signed-in user. */
@Composable
private fun isOwnRow(ui: LeaderRowUi): Boolean =
    ui.isOwnRow || ui.uid == SelriVioSDK.getInstance().userId()

/**
 * Builds the row label: the name, the you suffix for the own row, then a space and the flag emoji.
 * A null, empty or "GL" country code gives no flag, so such rows show only the name and suffix.
 */
@Composable
private fun listRowName(ui: LeaderRowUi, isOwn: Boolean): String {
    val base = if (isOwn) ui.playerName + stringResource(R.string.sdk_you_text) else ui.playerName
    // The getFlagEmoji result is also checked for emptiness, so a code it turns into an empty
    // string adds no trailing space. For example, an own row "Ana" with a non-"GL" code becomes
    // "Ana" + you text + " " + flag.
    val flag =
        ui.countryCode?.takeIf { it.isNotEmpty() && it != "GL" }?.let { CountryCodeUtils.getFlagEmoji(it) }.orEmpty()
    return if (flag.isNotEmpty()) base + " " + flag else base
}

/** Paint set + resolved icon painters for the parameterized league theme. */
@Composable
private fun rememberLeagueLiveAssets(palette: LeaguePalette): LeagueLiveAssets {
    // Every helper below runs on each composition in the same order, so each keeps its own
    // remembered slot; the results are bundled at the end.
    val separatorBrush = rememberLeagueSeparatorBrush(palette)
    val timerBgModifier = rememberLeagueTimerBgModifier(palette)
    // Both card modifiers come from the same helper and differ only by the extra true argument.
    // LeagueListRow uses the first for the highlighted own row and the second for all other rows.
    val meRowCardModifier = rememberLeagueRankCardModifier(palette)
    val rankCardModifier = rememberLeagueRankCardModifier(palette, true)
    val rewardCardGoldModifier =
        rememberLeagueRewardCardBgModifier(palette, LeagueRewardTier.GOLD)
    val rewardCardSilverModifier =
        rememberLeagueRewardCardBgModifier(palette, LeagueRewardTier.SILVER)
    val rewardCardBronzeModifier =
        rememberLeagueRewardCardBgModifier(palette, LeagueRewardTier.BRONZE)
    // The underline brushes depend only on the tier, not on the palette.
    val rewardLineGoldBrush = rememberLeagueRewardLineBrush(LeagueRewardTier.GOLD)
    val rewardLineSilverBrush = rememberLeagueRewardLineBrush(LeagueRewardTier.SILVER)
    val rewardLineBronzeBrush = rememberLeagueRewardLineBrush(LeagueRewardTier.BRONZE)
    // The gem always has a painter, falling back to ic_gem. The clock, rank and score painters are
    // null when the palette has no matching icon, and TimerPill, LeagueListRow and ScoreLine each
    // check for that.
    val gemPainter = painterResource(palette.gemIcon?.res ?: R.drawable.ic_gem)
    val clockPainter = palette.clockIcon?.let { painterResource(it.res) }
    val rankIconPainter = palette.rankIcon?.let { painterResource(it.res) }
    val scoreIconPainter = palette.scoreIcon?.let { painterResource(it.res) }
    // Keyed on the palette and every computed value, so the same LeagueLiveAssets instance is
    // returned until one of them changes, and a new one is built then.
    return remember(
        palette,
        separatorBrush,
        timerBgModifier,
        meRowCardModifier,
        rankCardModifier,
        rewardCardGoldModifier,
        rewardCardSilverModifier,
        rewardCardBronzeModifier,
        rewardLineGoldBrush,
        rewardLineSilverBrush,
        rewardLineBronzeBrush,
        gemPainter,
        clockPainter,
        rankIconPainter,
        scoreIconPainter,
    ) {
        // Tints and the score tile colour are read straight from the palette icons, and the avatar
        // stroke always uses palette.accent.
        LeagueLiveAssets(
            palette = palette,
            separatorBrush = separatorBrush,
            timerBgModifier = timerBgModifier,
            meRowCardModifier = meRowCardModifier,
            rankCardModifier = rankCardModifier,
            avatarStrokeColor = palette.accent,
            rewardCardGoldModifier = rewardCardGoldModifier,
            rewardCardSilverModifier = rewardCardSilverModifier,
            rewardCardBronzeModifier = rewardCardBronzeModifier,
            rewardLineGoldBrush = rewardLineGoldBrush,
            rewardLineSilverBrush = rewardLineSilverBrush,
            rewardLineBronzeBrush = rewardLineBronzeBrush,
            gemPainter = gemPainter,
            gemTint = palette.gemIcon?.tint,
            clockPainter = clockPainter,
            clockTint = palette.clockIcon?.tint,
            rankIconPainter = rankIconPainter,
            scoreIconPainter = scoreIconPainter,
            scoreIconTint = palette.scoreIcon?.tint,
            scoreTileBg = palette.scoreIcon?.tileBg,
        )
    }
}
