/*
 * Shows a past weekly or monthly league leaderboard for one game variant, with arrows to page
 * between periods and a player profile popup. The screen object builds its route, parses it back,
 * and in Content gets the view model, starts loading through init and renders from its viewState.
 * PastLeagueScreenContent shows a spinner while the state is Loading and otherwise hands the Ready
 * state to a LazyColumn layout. That layout holds the header (back button, titles, period pill,
 * own row) and the ranked rows. Tapping a row stores it in local state, which keeps
 * PlayerProfilePopup open until one of the popup's callbacks clears it. Paging arrows call the
 * view model, and the state's navLocked flag dims the arrows and lays a spinner over the list.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.league.LeaguePalette
import com.selrivio.inappmarket.ui.theme.league.LeagueTheme
import com.selrivio.inappmarket.ui.theme.league.currentLeagueTheme
import com.selrivio.inappmarket.ui.theme.league.rememberLeaguePalette
import com.selrivio.inappmarket.ui.theme.league.rememberLeaguePeriodPillModifier
import com.selrivio.inappmarket.ui.theme.league.rememberLeagueRankCardModifier
import com.selrivio.inappmarket.ui.theme.league.rememberLeagueSeparatorBrush
import com.selrivio.inappmarket.ui.theme.league.titleBrush
import com.selrivio.sdk.utils.SDKUiUtils

/**
 * Past week/month leaderboard screen.
 */
data class PastLeagueScreen(val gameVariant: Int, val leagueTypeId: Int) : BaseScreen() {

    /**
     * The result of valueOf is only compared with MONTHLY, so any other id, including one valueOf
     * cannot map, reports the weekly screen id; Content and the background fall back to WEEKLY in
     * the same way.
     */
    override fun screenId(): ScreenId =
        if (LeagueType.valueOf(leagueTypeId) == LeagueType.MONTHLY) ScreenId.MONTHLY_PAST_LEAGUE
        else ScreenId.WEEKLY_PAST_LEAGUE

    override val analyticsSource: String
        get() = ANALYTICS_SOURCE

    /**
     * The background follows the resolved league type, and WEEKLY is used when leagueTypeId does
     * not map to a LeagueType.
     */
    override val screenBackgroundDrawableId: Int
        get() = backgroundDrawableId(LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY)

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        navigator.platform
        val leagueType = LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY
        // viewModel() returns the instance held by the current ViewModelStoreOwner, so the loaded
        // state is not lost when this function recomposes.
        val viewModel: PastLeagueViewModel = viewModel()
        // Keyed on both constructor values, so init runs once for this screen and again only if
        // one of them changes, not on every recomposition.
        LaunchedEffect(gameVariant, leagueTypeId) {
            viewModel.init(gameVariant, leagueType, null, null)
        }
        // Non-null while the profile popup is open; a row tap sets it and the popup's callbacks
        // reset it to null.
        var profilePlayer by remember { mutableStateOf<LeaderBoardRow?>(null) }

        PastLeagueScreenContent(
            model = viewModel,
            type = leagueType,
            onRowClick = { profilePlayer = it },
            onBack = { navigator.popBackStackOrExit(ANALYTICS_SOURCE) },
        )

        // Copied into a local val because a delegated var cannot be smart-cast to non-null.
        val profileRow = profilePlayer
        if (profileRow != null) {
            PlayerProfilePopup(
                playerId = profileRow.uid,
                gameVariant = gameVariant,
                source = ANALYTICS_SOURCE,
                seedProfile = profileRow.populateProfile(),
                seedMini = MiniPlayerProfile(profileRow.uid, profileRow.pn, profileRow.pi, profileRow.ai, profileRow.cc),
                callback = object : PlayerProfilePopupCallback {
                    override fun onDismiss() {
                        profilePlayer = null
                    }

                    // The player is added to PlayWithFriendsCache before CreateRoomScreen is
                    // pushed with the player's uid. This happens only when the client allows
                    // league challenges and OnlineGameGate reports support. In both branches the
                    // popup is closed.
                    override fun onPlayRequest(player: PlayerInfo) {
                        if (SelriVioSDK.getInstance().client.showLeagueChallenge() && OnlineGameGate.isSupported()) {
                            PlayWithFriendsCache.getInstance().addPlayerInfo(player)
                            navigator.navigate(CreateRoomScreen(gameVariant, player.uid, -1, false))
                            profilePlayer = null
                        } else {
                            profilePlayer = null
                        }
                    }

                    override fun onFollowChanged() {}
                },
                leagueType = leagueType
            )
        }
    }

    /**
     * Has the same shape that ROUTE_PATTERN declares and fromRoute parses; variant 3 and type id 2
     * give "pastleague/3/2".
     */
    override val route: String get() = "pastleague/$gameVariant/$leagueTypeId"

    override val routePattern: String get() = ROUTE_PATTERN

    override val authRequirement: AuthRequirement get() = AuthRequirement.Required()

    companion object {
        const val ANALYTICS_SOURCE = "past_league"
        const val ARG_GAME_VARIANT = "gameVariant"
        const val ARG_LEAGUE_TYPE_ID = "leagueTypeId"

        const val ROUTE_PATTERN = "pastleague/{$ARG_GAME_VARIANT}/{$ARG_LEAGUE_TYPE_ID}"

        // Does the reverse of route. It needs exactly three slash-separated segments, the first
        // being "pastleague" and the other two integers. "pastleague/3/2" gives
        // PastLeagueScreen(3, 2), while "pastleague/3" or "pastleague/x/2" give null instead of
        // throwing. The type id is not checked against LeagueType here.
        fun fromRoute(route: String): PastLeagueScreen? {
            val segments = route.split("/")
            if (segments.size != 3 || segments[0] != "pastleague") return null
            val gameVariant = segments[1].toIntOrNull() ?: return null
            val leagueTypeId = segments[2].toIntOrNull() ?: return null
            return PastLeagueScreen(gameVariant, leagueTypeId)
        }

        // Both navigation arguments are read as strings and parsed. A missing or non-numeric value
        // throws IllegalStateException through error(), where fromRoute would return null. Since
        // error() returns Nothing, both values are smart-cast to Int afterwards.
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

/**
 * Weekly / Monthly past-leaderboard screen with period paging.
 */
@Composable
internal fun PastLeagueScreenContent(
    model: PastLeagueViewModel,
    type: LeagueType,
    onRowClick: (LeaderBoardRow) -> Unit = {},
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collecting the view model's state flow recomposes this function each time a new state is
    // published.
    val state by model.viewState.collectAsState()
    // The theme is worked out again only when the league type changes.
    val theme = remember(type) { currentLeagueTheme(type) }

    when (val current = state) {
        // Loading (initial fetch): just show a back button + progress spinner.
        is PastLeagueViewState.Loading -> {
            // Only the palette is built here, not the full LeagueAssets, since loading shows just
            // the back button and the spinner.
            val palette = rememberLeaguePalette(type, theme)
            val dims = SelriVioTheme.dimension
            Box(modifier = modifier.fillMaxSize()) {
                BackButton(
                    type,
                    palette,
                    onBack,
                    Modifier
                        .align(Alignment.TopStart)
                        .padding(start = dims.padding_12, top = dims.top_safe_area),
                )
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = palette.accent,
                )
            }
        }

        is PastLeagueViewState.Ready -> PastLeagueReadyContent(
            ready = current,
            type = type,
            onRowClick = onRowClick,
            onBack = onBack,
            onPrevious = model::navigateToPreviousPeriod,
            onNext = model::navigateToNextPeriod,
            modifier = modifier,
            theme = theme,
        )
    }
}

/**
 * Lays out a Ready state: the header as the first lazy item, one item per leaderboard row, a
 * trailing spacer, and a centred spinner above the list while navLocked is true.
 */
@Composable
internal fun PastLeagueReadyContent(
    ready: PastLeagueViewState.Ready,
    type: LeagueType,
    onRowClick: (LeaderBoardRow) -> Unit = {},
    onBack: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
    theme: LeagueTheme? = currentLeagueTheme(type),
) {
    val palette = rememberLeaguePalette(type, theme)
    val assets = rememberLeagueAssets(palette)
    val dims = SelriVioTheme.dimension

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxSize().sdkBannerBottomPadding()) {
            // Being a lazy item, the header scrolls away with the rows rather than staying fixed
            // above them.
            item(key = "header", contentType = "header") {
                Box(modifier = Modifier.graphicsLayer()) {
                    Header(
                        state = ready,
                        type = type,
                        assets = assets,
                        onBack = onBack,
                        onPrevious = onPrevious,
                        onNext = onNext,
                    )
                }
            }
            if (ready.rows.isNotEmpty()) {
                // Keys from lazyKey tie each item to its row instead of its position, so Compose
                // can reuse matching items when the row list changes, for example after paging to
                // another period.
                items(ready.rows, key = { it.lazyKey }, contentType = { "past_league_row" }) { row ->
                    PastLeagueRow(ui = row, assets = assets, onRowClick = onRowClick)
                }
            }
            item(key = "trailing-spacer", contentType = "spacer") {
                Spacer(Modifier.height(dims.padding_8))
            }
        }
        // Placed after the LazyColumn in the same Box, so it is drawn on top of the list.
        if (ready.navLocked) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = palette.accent,
            )
        }
    }
}

/**
 * Gathers the palette-based brushes, card modifiers and gem painter into one LeagueAssets shared
 * by the header and every row. The helpers and painterResource run on each composition, but the
 * LeagueAssets object is rebuilt only when one of the remember keys changes. Accent and gem tint
 * are not keys, yet both come from palette, which is.
 */
@Composable
private fun rememberLeagueAssets(palette: LeaguePalette): LeagueAssets {
    val separatorBrush = rememberLeagueSeparatorBrush(palette)
    val timerBg = rememberLeaguePeriodPillModifier(palette)
    val rowCard = rememberLeagueRankCardModifier(palette)
    val ownCard = rememberLeagueRankCardModifier(palette, true)
    val accent = palette.accent
    val gemIcon = palette.gemIcon
    // A gem icon from the palette takes precedence; R.drawable.ic_gem is used when the palette has
    // none.
    val gemPainter = painterResource(id = gemIcon?.res ?: R.drawable.ic_gem)
    return remember(palette, separatorBrush, timerBg, rowCard, ownCard, gemPainter) {
        LeagueAssets(
            palette = palette,
            separatorBrush = separatorBrush,
            timerBgModifier = timerBg,
            rankCardModifier = rowCard,
            meRowCardModifier = ownCard,
            avatarStrokeColor = accent,
            gemPainter = gemPainter,
            gemTint = palette.gemIcon?.tint,
        )
    }
}

/**
 * Accepts any PastLeagueViewState. For a state that is not Ready it shows an empty period label
 * and hidden arrows (both flags false give alpha 0), treats navigation as locked, and leaves out
 * the own-player row and the second separator.
 */
@Composable
private fun Header(
    state: PastLeagueViewState,
    type: LeagueType,
    assets: LeagueAssets,
    onBack: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
) {
    val dims = SelriVioTheme.dimension
    Column(modifier = Modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxWidth()) {
            val palette = assets.palette
            BackButton(
                type,
                palette,
                onBack,
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = dims.padding_12, top = dims.top_safe_area),
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dims.top_safe_area),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LeagueHeaderIcon(palette)
                // Two stacked gradient titles, the league name at text_20 and then the
                // championship text at text_24. Each size goes in as a plain sp float because
                // LeagueTitleText builds its own brush from it.
                LeagueTitleText(
                    text = stringResource(
                        if (type == LeagueType.WEEKLY) R.string.league_weekly else R.string.league_monthly,
                    ),
                    size = dims.text_20.value,
                    palette = palette,
                    modifier = Modifier.fillMaxWidth(),
                )
                LeagueTitleText(
                    text = stringResource(R.string.championship),
                    size = dims.text_24.value,
                    palette = palette,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        val ready = state as? PastLeagueViewState.Ready
        // Weekly labels take the week number and year, monthly labels the month name and year;
        // with no Ready state the label is empty.
        val label = when (val l = ready?.periodLabel) {
            is PeriodLabel.Weekly -> stringResource(R.string.league_week_format, l.weekNum, l.year)
            is PeriodLabel.Monthly -> stringResource(R.string.league_month_format, l.monthName, l.year)
            null -> ""
        }
        val canPrev = ready?.canGoPrevious ?: false
        val canNext = ready?.canGoNext ?: false
        // Without a Ready state navigation counts as locked, so neither arrow can fire.
        val navLocked = ready?.navLocked ?: true
        TimerPill(
            label = label,
            type = type,
            assets = assets,
            canPrevious = canPrev,
            canNext = canNext,
            navLocked = navLocked,
            onPrevious = onPrevious,
            onNext = onNext,
        )

        Spacer(Modifier.height(dims.padding_6))
        // A thin full-width strip painted with the separator brush sits under the pill, and
        // another follows the own-player row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dims.padding_2)
                .background(assets.separatorBrush),
        )
        if (ready != null) {
            OwnPlayerRow(ui = ready.ownPlayer, assets = assets)
            Spacer(Modifier.height(dims.padding_10))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dims.padding_2)
                    .background(assets.separatorBrush),
            )
            Spacer(Modifier.height(dims.padding_6))
        }
    }
}

@Composable
private fun BackButton(type: LeagueType, palette: LeaguePalette, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val dims = SelriVioTheme.dimension
    val backIcon = palette.backIcon
    // A back icon from the palette takes precedence; otherwise a weekly or a monthly back drawable
    // is chosen by type. The tint is applied only when the palette supplies one, so the default
    // drawables keep their own colours.
    val iconResId = (backIcon?.res ?: if (type == LeagueType.WEEKLY) R.drawable.sdk_ic_back_league_weekly else R.drawable.sdk_ic_back_league_monthly)
    val iconTint = backIcon?.tint?.let { ColorFilter.tint(it) }
    Image(
        painter = painterResource(id = iconResId),
        contentDescription = null,
        modifier = modifier
            .size(dims.back_button_size)
            .clickableNoRipple(onClick),
        colorFilter = iconTint,
    )
}

@Composable
private fun LeagueHeaderIcon(palette: LeaguePalette) {
    val dims = SelriVioTheme.dimension
    val leagueIcon = palette.leagueIcon
    // With no palette league icon the trophy drawable is shown untinted. Both branches use the
    // same height and wrapped width, so the header lays out the same way either way.
    if (leagueIcon == null) {
        Image(
            painter = painterResource(id = R.drawable.trophy),
            contentDescription = null,
            modifier = Modifier.height(dims.back_button_size).wrapContentWidth(),
        )
    } else {
        val tint = leagueIcon.tint?.let { ColorFilter.tint(it) }
        Image(
            painter = painterResource(id = leagueIcon.res),
            contentDescription = null,
            modifier = Modifier.height(dims.back_button_size).wrapContentWidth(),
            colorFilter = tint,
        )
    }
}

@Composable
private fun LeagueTitleText(text: String, size: Float, palette: LeaguePalette, modifier: Modifier = Modifier) {
    // size is in sp and is converted to pixels for titleBrush; 20sp at density 2.0 and font scale
    // 1.0 is 40px. The brush is remembered per palette and pixel size, so a change of density or
    // font scale rebuilds it.
    val sizePx = with(LocalDensity.current) { size.sp.toPx() }
    val brush = remember(palette, sizePx) { palette.titleBrush(sizePx) }
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            brush = brush,
            fontSize = size.sp,
            fontWeight = FontWeight.ExtraBold,
            fontStyle = FontStyle.Italic,
            fontFamily = FontFamily(Font(R.font.selrivio_font_bold, FontWeight.Bold)),
            shadow = palette.titleShadow,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
    )
}

@Composable
private fun TimerPill(
    label: String,
    type: LeagueType,
    assets: LeagueAssets,
    canPrevious: Boolean,
    canNext: Boolean,
    navLocked: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
) {
    val dims = SelriVioTheme.dimension
    val typography = SelriVioTheme.typography
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dims.padding_4),
        contentAlignment = Alignment.Center,
    ) {
        Box(modifier = assets.timerBgModifier, contentAlignment = Alignment.Center) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val palette = assets.palette
                // When navigation is locked, both arrows become non-interactive at once, while the
                // period label stays visible.
                val interactive = !navLocked
                ArrowButton(
                    palette = palette,
                    isPrevious = true,
                    enabled = canPrevious,
                    interactive = interactive,
                    onClick = onPrevious,
                )
                Text(
                    text = label,
                    modifier = Modifier.padding(vertical = dims.padding_10),
                    color = assets.palette.periodText,
                    textAlign = TextAlign.Center,
                    style = typography.mSemiBoldText.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                )
                ArrowButton(
                    palette = assets.palette,
                    isPrevious = false,
                    enabled = canNext,
                    interactive = interactive,
                    onClick = onNext,
                )
            }
        }
    }
}

/**
 * Paging arrow. A disabled arrow is invisible; while [interactive] is false
 * (navigation locked) it is dimmed and ignores clicks.
 */
@Composable
private fun ArrowButton(
    palette: LeaguePalette,
    isPrevious: Boolean,
    enabled: Boolean,
    interactive: Boolean,
    onClick: () -> Unit,
) {
    val dims = SelriVioTheme.dimension
    // Disabled takes precedence over locked. An arrow that cannot move gets alpha 0 whatever the
    // lock; an allowed but locked arrow gets 0.4; an allowed, unlocked arrow gets 1. An invisible
    // arrow still takes up its box, so the label stays centred.
    val alpha = when {
        !enabled -> 0f
        !interactive -> 0.4f
        else -> 1f
    }
    // Each arrow gets padding_12 on its outer side and padding_16 on the side facing the label.
    // The previous arrow takes start 12 and end 16, and the next arrow the reverse.
    val h = if (isPrevious) Pair(dims.padding_12, dims.padding_16) else Pair(dims.padding_16, dims.padding_12)
    val pl = h.first
    val pr = h.second
    Box(
        modifier = Modifier
            .size(dims.icon_52, dims.icon_44)
            .padding(start = pl, top = dims.padding_10, end = pr, bottom = dims.padding_10)
            .alpha(alpha)
            .clickableNoRipple {
                // The box is still clickable at alpha 0 or while locked, so this check is what
                // stops the callback.
                if (enabled && interactive) {
                    onClick()
                }
            },
    ) {
        ChevronArrow(pointingLeft = isPrevious, palette = palette, modifier = Modifier.fillMaxSize())
    }
}

@Composable
private fun ChevronArrow(pointingLeft: Boolean, palette: LeaguePalette, modifier: Modifier = Modifier) {
    // The stroke and glow colours are remembered per palette.
    val colors = remember(palette) { Pair(palette.accent, palette.chevronGlow) }
    val stroke = colors.first
    val glow = colors.second
    // One Path is remembered and reset on each draw, so the draw pass does not allocate a new one.
    val path = remember { Path() }
    Box(
        modifier = modifier.drawBehind {
            // The chevron is defined on a 24x24 grid, scaled to fit and centred.
            val scale = size.minDimension / 24f
            // In a 40 by 30 box, minDimension 30 gives scale 1.25, side 30, left 5 and top 0.
            val side = 24f * scale
            val left = (size.width - side) / 2f
            val top = (size.height - side) / 2f
            path.reset()
            // The pair holds the arm x and the tip x on the grid. Pointing left puts the arms at
            // 15 and the tip at 8; pointing right puts the arms at 9 and the tip at 16. With scale
            // 1.25 and left 5, the left chevron runs from (23.75, 23.75) through (15, 15) to
            // (23.75, 6.25).
            val tip = if (pointingLeft) Pair(15f, 8f) else Pair(9f, 16f)
            val armX = tip.first * scale + left
            path.moveTo(armX, 19f * scale + top)
            path.lineTo(tip.second * scale + left, 12f * scale + top)
            path.lineTo(armX, 5f * scale + top)
            // The glow is drawn first and wider, 3 grid units against the 2 of the stroke painted
            // over it, so about half a unit of glow shows on each side of the line.
            drawPath(
                path,
                color = glow,
                style = Stroke(width = scale * 3f, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
            drawPath(
                path,
                color = stroke,
                style = Stroke(width = scale * 2f, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        },
    )
}

@Composable
private fun OwnPlayerRow(ui: LeaderRowUi, assets: LeagueAssets) {
    val palette = assets.palette
    val dims = SelriVioTheme.dimension
    val typography = SelriVioTheme.typography
    val secondary = palette.textSecondary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = dims.padding_12, top = dims.padding_10, end = dims.padding_12),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar uses playerInfo first and falls back to the leaderboard row. If both are null
        // no avatar is drawn, and the name column starts at the row's start padding.
        val avatarModifier = Modifier.size(dims.icon_48)
        val playerInfo = ui.playerInfo
        if (playerInfo != null) {
            ComposeThemeHelper.PlayerImage(playerInfo, assets.avatarStrokeColor, avatarModifier)
        } else {
            val row = ui.row
            if (row != null) {
                ComposeThemeHelper.PlayerImage(row, assets.avatarStrokeColor, avatarModifier)
            }
        }
        Column(modifier = Modifier.weight(1f).padding(start = dims.padding_8)) {
            // The own name is followed by a space and the you text.
            Text(
                "${ui.playerName} ${stringResource(R.string.sdk_you_text)}",
                color = palette.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.mSemiBoldText,
            )
            Text(
                "${stringResource(R.string.sdk_score)} ${SDKUiUtils.formatAmount(ui.scoreAmount)}",
                color = secondary,
                maxLines = 1,
                style = typography.xsRegularText,
            )
        }
        Column(modifier = Modifier.padding(start = dims.padding_5), horizontalAlignment = Alignment.End) {
            // A null rank shows the sdk_na string; otherwise SDKUiUtils.formatAmount formats the
            // rank.
            val rankText = ui.rank?.let { SDKUiUtils.formatAmount(it.toLong()) }
                ?: stringResource(R.string.sdk_na)
            Text(
                "${stringResource(R.string.sdk_rank_text)} $rankText",
                color = secondary,
                textAlign = TextAlign.End,
                maxLines = 1,
                style = typography.xsRegularText,
            )
            // The reward line appears only when rewards are configured. A null quantity shows
            // sdk_na, and the gem appears only when hasReward is set.
            if (ui.hasRewardsConfigured) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val rewardText = ui.rewardQuantity?.let { SDKUiUtils.formatAmount(it.toLong()) }
                        ?: stringResource(R.string.sdk_na)
                    Text(
                        "${stringResource(R.string.league_reward)} $rewardText",
                        color = secondary,
                        textAlign = TextAlign.End,
                        style = typography.xsRegularText,
                    )
                    if (ui.hasReward) {
                        Spacer(Modifier.size(dims.padding_2))
                        GemIcon(assets)
                    }
                }
            }
        }
    }
}

@Composable
private fun PastLeagueRow(
    ui: LeaderRowUi,
    assets: LeagueAssets,
    onRowClick: (LeaderBoardRow) -> Unit,
) {
    val dims = SelriVioTheme.dimension
    val typography = SelriVioTheme.typography
    val rowDataSource = ui.row
    // A row with no backing LeaderBoardRow gets no click handler. With a null interaction source
    // and a null indication, taps show no ripple.
    val clickModifier = rowDataSource?.let { row ->
        Modifier.clickable(interactionSource = null, indication = null) { onRowClick(row) }
    } ?: Modifier
    val palette = assets.palette
    val isMe = isOwnRow(ui)
    // The highlight card and primary text colour need both an own row and a palette that defines
    // meRowFill. Otherwise an own row uses the normal card and secondary colour, though its name
    // is still marked.
    val highlight = isMe && palette.meRowFill != null
    val textColor = if (highlight) palette.textPrimary else palette.textSecondary
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dims.padding_8)
            .then(clickModifier)
            .then(if (highlight) assets.meRowCardModifier else assets.rankCardModifier),
    ) {
        // Two padding calls stack here, adding the padding_4 and padding_3 insets to padding_10 on
        // every side.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dims.padding_4, vertical = dims.padding_3)
                .padding(dims.padding_10),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val row = ui.row
            if (row != null) {
                ComposeThemeHelper.PlayerImage(row, assets.avatarStrokeColor, Modifier.size(dims.icon_48))
            }
            Column(modifier = Modifier.weight(1f).padding(start = dims.padding_8)) {
                Text(
                    listRowName(ui, isMe),
                    color = palette.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.mSemiBoldText,
                )
                Text(
                    text = "${stringResource(R.string.sdk_score)} ${SDKUiUtils.formatAmount(ui.scoreAmount)}",
                    color = textColor,
                    maxLines = 1,
                    style = typography.xsRegularText,
                )
            }
            Column(modifier = Modifier.padding(start = dims.padding_5), horizontalAlignment = Alignment.End) {
                val rankTxt = ui.rank?.let { SDKUiUtils.formatAmount(it.toLong()) }
                    ?: stringResource(R.string.sdk_na)
                Text(
                    text = "${stringResource(R.string.sdk_rank_text)} $rankTxt",
                    color = textColor,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    style = typography.xsRegularText,
                )
                if (ui.hasRewardsConfigured) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        val rewardTxt = ui.rewardQuantity?.let { SDKUiUtils.formatAmount(it.toLong()) }
                            ?: stringResource(R.string.sdk_na)
                        Text(
                            "${stringResource(R.string.league_reward)} $rewardTxt",
                            color = textColor,
                            textAlign = TextAlign.End,
                            style = typography.xsRegularText,
                        )
                        if (ui.hasReward) {
                            Spacer(Modifier.size(dims.padding_2))
                            GemIcon(assets)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun GemIcon(assets: LeagueAssets) {
    val dims = SelriVioTheme.dimension
    val tint = assets.gemTint?.let { ColorFilter.tint(it) }
    Image(
        painter = assets.gemPainter,
        contentDescription = null,
        modifier = Modifier.size(dims.padding_12, dims.padding_12),
        contentScale = ContentScale.Fit,
        colorFilter = tint,
    )
}

/**
 * Returns 8 for WEEKLY and 9 for any other league type.
 */
private fun backgroundDrawableId(leagueType: LeagueType): Int =
    if (leagueType == LeagueType.WEEKLY) 8 else 9

@Composable
private fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier {
    // The interaction source is remembered at each call site, so it stays the same object across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}

@Composable
private fun isOwnRow(ui: LeaderRowUi): Boolean =
    ui.isOwnRow || ui.uid == SelriVioSDK.getInstance().userId()

@Composable
private fun listRowName(ui: LeaderRowUi, isOwn: Boolean): String =
    if (isOwn) ui.playerName + stringResource(R.string.sdk_you_text) else ui.playerName
