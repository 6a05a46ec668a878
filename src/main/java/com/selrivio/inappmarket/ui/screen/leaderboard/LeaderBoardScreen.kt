/*
 * Builds the leaderboard screen: a navigation entry made from a route or back stack arguments, a
 * header with the viewer's avatar, score and rank, a tab strip when there is more than one board,
 * and a scrolling list of leader rows. Content gets a view model keyed by the route and passes its
 * view state down through LeaderBoardScreenContent, LeaderBoardReadyContent and the private
 * composables. Tab taps go up to the model's selectTab, and row taps go up to a tapped state that
 * opens the profile popup. LeaderBoardReadyContent owns one collapse fraction, which a nested
 * scroll connection on the list changes and the header reads to size itself. A loaded tab state,
 * when present, overrides the header's score heading, score and rank.
 */
package com.selrivio.inappmarket.ui.screen.leaderboard

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.navigation.SdkScreenAnalytics
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomScreen
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopup
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupCallback
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.ScreenId
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.screen.profile.AvatarWithClientRim
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.social.rememberSocialTabsContainerModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialTabsSliderModifier
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import kotlin.math.abs

/**
 * The leaderboards of [gameVariant], opened on the tab of [leaderboardType] (a [LeaderboardType]
 * id). A tapped leader opens their profile, from where they can be challenged.
 */
data class LeaderBoardScreen(
    val gameVariant: Int,
    val leaderboardType: Int,
) : BaseScreen() {

    override fun screenId(): ScreenId = ScreenId.LEADERBOARD

    /**
     * Fills the two slots of ROUTE_PATTERN in order, so LeaderBoardScreen(2, 1) gives
     * "leaderboard/2/1". The from function reads the same two slots back by name, so this order
     * and the placeholder names must stay in step.
     */
    override val route: String
        get() = "$ANALYTICS_SOURCE/$gameVariant/$leaderboardType"

    override val routePattern: String
        get() = ROUTE_PATTERN

    override val analyticsSource: String
        get() = ANALYTICS_SOURCE

    override val authRequirement: AuthRequirement
        get() = AuthRequirement.Required()

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        // Keying the view model on route gives each variant and board type pair its own model, so
        // opening another leaderboard does not reuse the first one's state. The factory lambda
        // runs only when no model exists yet for that key.
        val model: LeaderBoardViewModel = viewModel(key = route) { LeaderBoardViewModel(gameVariant, leaderboardType) }
        // Holds the row whose profile popup is open; null means no popup. Dismissing the popup or
        // asking to play sets it back to null.
        var tapped by remember { mutableStateOf<LeaderBoardRow?>(null) }
        // Keyed on Unit, so the screen view is logged once each time this content enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) { SdkScreenAnalytics.logScreenView("SV_Leaderboard") }
        val sdk = SelriVioSDK.getInstance()
        // The variant title is requested only when the client reports that variants are shown;
        // otherwise headerTitle stays null and the toolbar keeps its plain title.
        val headerTitle = if (sdk.client.showGameVariant()) sdk.clientCallback.gameVariantTitle(gameVariant) else null
        LeaderBoardScreenContent(
            model = model,
            onBack = { navigator.popBackStackOrExit(ANALYTICS_SOURCE) },
            onPlayerTap = { row -> tapped = row },
            headerTitle = headerTitle,
        )
        // Copied into a local so the smart cast to non-null holds for the popup arguments, since
        // tapped is a delegated property.
        val row = tapped
        if (row != null) {
            // The popup gets the tapped row's uid, this screen's variant and analytics source, and
            // profile and mini profile seeds built from the row's own fields.
            PlayerProfilePopup(
                playerId = row.uid,
                gameVariant = gameVariant,
                source = ANALYTICS_SOURCE,
                seedProfile = row.populateProfile(),
                seedMini = MiniPlayerProfile(row.uid, row.pn, row.pi, row.ai, row.cc),
                callback = object : PlayerProfilePopupCallback {
                    override fun onDismiss() {
                        tapped = null
                    }

                    override fun onPlayRequest(player: PlayerInfo) {
                        // Clears the popup first, then opens the create room screen for this
                        // variant against the chosen player's uid.
                        tapped = null
                        navigator.navigate(CreateRoomScreen(gameVariant, player.uid, -1, false))
                    }

                    // A follow change leaves this screen's state untouched.
                    override fun onFollowChanged() {}
                },
            )
        }
    }

    companion object {
        const val ANALYTICS_SOURCE = "leaderboard"
        /**
         * The placeholder names here are the exact argument keys that from reads.
         */
        const val ROUTE_PATTERN = "leaderboard/{gameVariant}/{leaderboardTypeId}"

        @JvmStatic
        fun routeFor(gameVariant: Int, leaderboardType: Int): String = LeaderBoardScreen(gameVariant, leaderboardType).route

        /** Missing or unreadable arguments give the client's default variant and the lifetime board. */
        fun from(backStackEntry: NavBackStackEntry): LeaderBoardScreen {
            // Both values are read as strings and parsed with toIntOrNull, because the route
            // carries them as text; a non-numeric segment parses to null and takes the same
            // fallback as a missing one.
            val args = backStackEntry.arguments
            return LeaderBoardScreen(
                gameVariant = args?.getString("gameVariant")?.toIntOrNull()
                    ?: SelriVioSDK.getInstance().client.defaultGameVariant(),
                leaderboardType = args?.getString("leaderboardTypeId")?.toIntOrNull()
                    ?: LeaderboardType.LIFETIME_LEADERBOARD.id(),
            )
        }
    }
}

/**
 * Chooses what to draw from the model's view state: an empty box while loading or when the user is
 * missing, and the full ready layout otherwise. selectedInitialIndex goes to the header only,
 * while the tab strip follows the model's own selected index.
 */
@Composable
fun LeaderBoardScreenContent(
    model: LeaderBoardViewModel,
    onBack: () -> Unit,
    onPlayerTap: (LeaderBoardRow) -> Unit,
    headerTitle: String? = null,
    selectedInitialIndex: Int = 0,
) {
    // collectAsState recomposes this function whenever the model emits a new view state.
    val viewState by model.viewState.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        when (val state = viewState) {
            is LeaderBoardViewState.Loading, is LeaderBoardViewState.UserMissing -> Unit
            is LeaderBoardViewState.Ready -> {
                // Remembered with the model as key, so the same lambda instance is passed on every
                // recomposition and is rebuilt only if the model changes.
                val onTabSelected = remember(model) { { index: Int -> model.selectTab(index) } }
                LeaderBoardReadyContent(
                    ready = state,
                    onBack = onBack,
                    onPlayerTap = onPlayerTap,
                    onTabSelected = onTabSelected,
                    headerTitle = headerTitle,
                    selectedTabIndex = selectedInitialIndex,
                )
            }
        }
    }
}

/**
 * Lays out the header, the tab strip when there is more than one tab, and the leader list that
 * fills the remaining height. It owns the collapse fraction, where 0 is fully expanded and 1 fully
 * collapsed; the nested scroll connection changes it, and the header reads it.
 */
@Composable
fun LeaderBoardReadyContent(
    ready: LeaderBoardViewState.Ready,
    onBack: () -> Unit,
    onPlayerTap: (LeaderBoardRow) -> Unit,
    onTabSelected: (Int) -> Unit,
    headerTitle: String?,
    selectedTabIndex: Int,
) {
    val t = SelriVioTheme.dimension
    val density = LocalDensity.current
    // Kept within 0 to 1 by both scroll callbacks; it survives recomposition but resets when this
    // content leaves composition.
    var collapseFraction by remember { mutableFloatStateOf(0f) }
    // The header collapses fully over this many pixels of scroll, so each pixel of drag moves the
    // fraction by 1 / collapseDistancePx.
    val collapseDistancePx = with(density) { t.icon_90.toPx() }
    // Hoisted here rather than created inside the list, so the same list state is passed each time
    // the loaded list is shown.
    val listState = rememberLazyListState()
    // Collapses the header before the list scrolls up and expands it again once the list hands back downward scroll.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Runs before the list scrolls, so upward drags (negative y) go to the header first.
             * With collapseDistancePx 300 and fraction 0.9, a drag of -60 gives 0.9 + 0.2 = 1.1,
             * clamped to 1. The delta is 0.1, so 30 px are consumed and the list gets the other
             * 30. Once the header is fully collapsed, nothing is consumed.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val dy = available.y
                if (dy < 0f && collapseFraction < 1f) {
                    // The minus sign turns an upward (negative) drag into a growing fraction.
                    val newFraction = (-dy / collapseDistancePx + collapseFraction).coerceIn(0f, 1f)
                    val delta = newFraction - collapseFraction
                    if (delta > 0f) {
                        collapseFraction = newFraction
                        return Offset(0f, -delta * collapseDistancePx)
                    }
                }
                return Offset.Zero
            }

            /**
             * Runs after the list has scrolled and sees only what it left over, so a downward drag
             * first brings the list back to its top and only then expands the header. From
             * fraction 0.5 with a 300 px distance, 60 px left over gives 0.5 - 0.2 = 0.3. The
             * delta is -0.2, so 60 px are returned as consumed positive y.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                val dy = available.y
                if (dy > 0f && collapseFraction > 0f) {
                    // Here dy is positive, so the same formula lowers the fraction instead of
                    // raising it.
                    val newFraction = (-dy / collapseDistancePx + collapseFraction).coerceIn(0f, 1f)
                    val delta = newFraction - collapseFraction
                    if (delta < 0f) {
                        collapseFraction = newFraction
                        return Offset(0f, -delta * collapseDistancePx)
                    }
                }
                return Offset.Zero
            }
        }
    }
    // The bottom padding from sdkBannerBottomPadding applies to the whole column, so the list ends
    // above that padding too.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .sdkBannerBottomPadding(),
    ) {
        ToolbarAndHeader(
            ready = ready,
            onBack = onBack,
            headerTitle = headerTitle,
            selectedTabIndex = selectedTabIndex,
            collapseProgress = collapseFraction,
        )
        // A single tab gets no strip; ToolbarAndHeader uses that tab's name as the toolbar title
        // instead.
        if (ready.tabs.size > 1) {
            TabsStrip(
                tabs = ready.tabs,
                selectedTabIndex = ready.selectedTabIndex,
                onTabSelected = onTabSelected,
            )
        }
        // weight(1f) gives the list all the height left after the header and strip, and that
        // height grows as the header collapses.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            LeadersContainerContent(
                tabState = ready.tabState,
                onPlayerTap = onPlayerTap,
                listState = listState,
                nestedScrollConnection = nestedScrollConnection,
                collapseProgress = collapseFraction,
            )
        }
    }
}

/**
 * Draws the header background, the fading toolbar with the back button and title, and the avatar
 * block with score, name and rank. The toolbar height, its alpha and the avatar size are all
 * derived from collapseProgress.
 */
@Composable
private fun ToolbarAndHeader(
    ready: LeaderBoardViewState.Ready,
    onBack: () -> Unit,
    headerTitle: String?,
    selectedTabIndex: Int,
    collapseProgress: Float,
) {
    val t = SelriVioTheme.dimension
    val helper = ComposeThemeHelper
    val titleColor = helper.color(1)
    val labelColor = helper.color(2)
    val topSafeArea = t.top_safe_area
    // The back button plus the top safe area, matching the row's own top padding below.
    val toolbarHeight = t.back_button_size + topSafeArea
    // The toolbar shrinks away and the avatar shrinks as the header collapses.
    val toolbarSectionHeight = lerp(t.padding_10 + toolbarHeight, 0.dp, collapseProgress)
    // At collapseProgress 0.5 the avatar is halfway between icon_75 and icon_48.
    val avatarSize = lerp(t.icon_75, t.icon_48, collapseProgress)
    Box(modifier = Modifier.fillMaxWidth()) {
        // matchParentSize makes the background follow the header's height without adding to it,
        // and ContentScale.None draws the image at its own size without scaling.
        Image(
            painter = helper.painter(4),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.None,
        )
        Column(modifier = Modifier.fillMaxWidth()) {
            // The fixed height plus clipToBounds cuts off the toolbar row as the section shrinks,
            // while alpha fades it. At progress 1 the section has zero height and is fully
            // transparent.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(toolbarSectionHeight)
                    .alpha(1f - collapseProgress)
                    .clipToBounds(),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = t.padding_12,
                            top = t.top_safe_area,
                            end = t.padding_5,
                            bottom = t.padding_10,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = helper.painter(7),
                        contentDescription = null,
                        modifier = Modifier
                            .size(t.back_button_size)
                            .bouncyClickable { onBack() },
                    )
                    Spacer(modifier = Modifier.width(t.padding_10))
                    // Exactly one tab uses that tab's name as the title; no tabs or several tabs
                    // use the top leaders string. With headerTitle set, the result reads as the
                    // title, a spaced dash, then headerTitle.
                    var title = if (ready.tabs.size <= 1 && ready.tabs.isNotEmpty()) {
                        ready.tabs[0].tabName(LocalContext.current)
                    } else {
                        stringResource(R.string.top_leaders)
                    }
                    if (!headerTitle.isNullOrEmpty()) {
                        title = "$title - $headerTitle"
                    }
                    Text(
                        text = title,
                        color = titleColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = t.text_16.value.sp),
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Given avatarSize and a theme color, it calls back with a modifier and an
                // optional rim color. A non-null rim color selects the PlayerImage overload that
                // takes a rim; null uses the plain one.
                AvatarWithClientRim(
                    avatarSize,
                    helper.color(11),
                    Modifier.size(avatarSize),
                ) { avatarModifier, rimColor, _ ->
                    if (rimColor != null) {
                        ComposeThemeHelper.PlayerImage(ready.header.playerInfo, rimColor, avatarModifier)
                    } else {
                        ComposeThemeHelper.PlayerImage(ready.header.playerInfo, avatarModifier)
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = t.padding_12),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A loaded tab may switch the heading to the Elo string through its
                    // scoreHeadingKey. Before the tab loads, or when the key is null, the plain
                    // score heading is used.
                    val scoreHeadingRes = (ready.tabState as? LeaderBoardTabState.Loaded)
                        ?.scoreHeadingKey
                        ?.toStringRes()
                        ?: R.string.sdk_leaderboard_score_heading
                    val score = stringResource(scoreHeadingRes)
                    // The loaded tab's score and, below, its rank replace the header's own values;
                    // while the tab is loading, the header values are shown.
                    val scoreText = (ready.tabState as? LeaderBoardTabState.Loaded)?.scoreText
                        ?: ready.header.scoreText
                    HeaderSummaryColumn(
                        label = score,
                        value = scoreText,
                        labelColor = labelColor,
                        valueColor = titleColor,
                        modifier = Modifier.weight(1f),
                    )
                    // Three equal weights split the row into thirds, with the name centered
                    // between score and rank.
                    Text(
                        text = ready.header.playerName,
                        modifier = Modifier.weight(1f),
                        color = titleColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = SelriVioTheme.typography.sRegularText.copy(fontSize = t.text_16.value.sp),
                    )
                    val rank = stringResource(R.string.sdk_rank_heading)
                    val rankText = (ready.tabState as? LeaderBoardTabState.Loaded)?.rankText
                        ?: ready.header.rankText
                    HeaderSummaryColumn(
                        label = rank,
                        value = rankText,
                        labelColor = labelColor,
                        valueColor = titleColor,
                        modifier = Modifier.weight(1f),
                    )
                }
                Spacer(modifier = Modifier.height(t.padding_8))
            }
        }
    }
}

/**
 * Stacks a label above a value in one box: both are top centered, and the label is shifted up by
 * padding_14. The offset moves only where the label is drawn, so the box measures as the value
 * alone and the label draws above its top edge.
 */
@Composable
private fun HeaderSummaryColumn(
    label: String,
    value: String,
    labelColor: Color,
    valueColor: Color,
    modifier: Modifier = Modifier,
) {
    val t = SelriVioTheme.dimension
    Box(modifier = modifier) {
        Text(
            text = value,
            modifier = Modifier.align(Alignment.TopCenter),
            color = valueColor,
            maxLines = 1,
            style = SelriVioTheme.typography.sRegularText.copy(fontSize = t.text_16.value.sp),
        )
        Text(
            text = label,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = -t.padding_14),
            color = labelColor,
            maxLines = 1,
            style = SelriVioTheme.typography.xsRegularText.copy(fontSize = t.text_12.value.sp),
        )
    }
}

/**
 * Draws one equal-width cell per tab with an animated slider behind the selected one. A tap sends
 * an analytics event and then reports the index through onTabSelected.
 */
@Composable
private fun TabsStrip(
    tabs: List<LeaderboardType>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
) {
    val t = SelriVioTheme.dimension
    val context = LocalContext.current
    // At least 1, so the width division below never divides by zero.
    val tabCount = tabs.size.coerceAtLeast(1)
    // Holds the index from before the latest change. The effect below updates it only after
    // composition, so the recomposition that brings a new index still measures the distance from
    // the old one. Going from tab 0 to tab 2 gives 2 × 280 = 560 ms; an unchanged index is coerced
    // to one step, or 280 ms.
    var prevIndex by remember { mutableStateOf(selectedTabIndex) }
    // The slider takes longer the more tabs it has to travel across.
    val jumpDistance = abs(selectedTabIndex - prevIndex)
    val sliderPosition by animateFloatAsState(
        targetValue = selectedTabIndex.toFloat(),
        animationSpec = tween(
            durationMillis = jumpDistance.coerceAtLeast(1) * 280,
            easing = CubicBezierEasing(0.2f, 0f, 0f, 1f),
        ),
        label = "leaderboardTabsSliderPosition",
    )
    LaunchedEffect(selectedTabIndex) {
        prevIndex = selectedTabIndex
    }
    val containerModifier = rememberSocialTabsContainerModifier()
    val sliderModifier = rememberSocialTabsSliderModifier()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(containerModifier),
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(t.padding_5),
        ) {
            val gap = t.padding_5
            // For example, 300.dp across 3 tabs with a 5.dp gap gives (300 - 10) / 3 ≈ 96.7.dp per
            // tab.
            val tabWidth = (maxWidth - gap * (tabCount - 1)) / tabCount
            // The slider moves one tab width plus one gap per index, so a fractional
            // sliderPosition during the animation places it between cells. At position 2 in the
            // example above it sits at about 203.3.dp.
            val sliderOffset = (tabWidth + gap) * sliderPosition
            // matchParentSize keeps the slider layer from adding to the strip's size, so the row
            // of labels alone sets its height.
            Box(modifier = Modifier.matchParentSize()) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(tabWidth)
                        .offset(x = sliderOffset)
                        .then(sliderModifier),
                )
            }
            // spacedBy uses the same gap as the width formula, and weight(1f) gives every cell
            // equal width, so each label lines up with a slider position.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(gap, Alignment.CenterHorizontally),
            ) {
                // The analytics label is built from the enum constant's name, so renaming a
                // LeaderboardType constant changes the event that is sent.
                tabs.forEachIndexed { index, type ->
                    TabItem(
                        text = type.tabName(context),
                        selected = index == selectedTabIndex,
                        onClick = {
                            SDKAnalyticsCommon.sendCustomEvent(
                                "LeaderboardTabClick",
                                "Leaderboard",
                                "LeaderboardTabClick",
                                "LeaderboardTab_${type.name}",
                            )
                            onTabSelected(index)
                        },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Draws one tab label whose color animates over 250 ms between two theme colors whenever selected
 * changes.
 */
@Composable
private fun TabItem(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val t = SelriVioTheme.dimension
    val labelColor by animateColorAsState(
        targetValue = ComposeThemeHelper.color(if (selected) 13 else 14),
        animationSpec = tween(durationMillis = 250),
        label = "leaderboardTabLabelColor",
    )
    Box(
        modifier = modifier
            .height(t.btn_height_40)
            .bouncyClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = labelColor,
            maxLines = 1,
            style = SelriVioTheme.typography.sRegularText.copy(fontSize = t.text_14.value.sp),
        )
    }
}

/**
 * Shows a centered spinner while the tab loads and the leader list once it is loaded. Only the
 * loaded list carries the nested scroll connection, so the header cannot collapse or expand while
 * loading.
 */
@Composable
private fun LeadersContainerContent(
    tabState: LeaderBoardTabState,
    onPlayerTap: (LeaderBoardRow) -> Unit,
    listState: LazyListState,
    nestedScrollConnection: NestedScrollConnection,
    collapseProgress: Float,
) {
    val t = SelriVioTheme.dimension
    val progressColor = ComposeThemeHelper.color(26)
    when (tabState) {
        is LeaderBoardTabState.Loading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = progressColor)
            }
        }
        is LeaderBoardTabState.Loaded -> {
            Column(modifier = Modifier.fillMaxSize()) {
                // The nested scroll modifier lets the header collapse before this list scrolls and
                // expand only after the list reaches its top.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .nestedScroll(nestedScrollConnection),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = t.padding_12,
                        top = t.padding_6,
                        end = t.padding_12,
                        bottom = t.padding_6,
                    ),
                ) {
                    // Rows are keyed by lazyKey, so Compose tracks each row by that key across
                    // list updates. Two rows with the same key would make the LazyColumn throw.
                    items(
                        items = tabState.leaders,
                        key = LeaderBoardRowUi::lazyKey,
                    ) { player ->
                        LeaderRow(player, onTap = onPlayerTap)
                    }
                }
            }
        }
    }
}

/**
 * Draws one leader as a tappable card. Elo rows drop the avatar and name and show only the score
 * line and rank. Other rows show avatar, name, score and rank. A tap passes the underlying
 * LeaderBoardRow, not the UI wrapper.
 */
@Composable
internal fun LeaderRow(player: LeaderBoardRowUi, onTap: (LeaderBoardRow) -> Unit) {
    val t = SelriVioTheme.dimension
    val helper = ComposeThemeHelper
    val primaryColor = helper.color(5)
    val secondaryColor = helper.color(12)
    // Falls back to theme color 11 when optionalColor returns null.
    val rimColor = helper.optionalColor(53) ?: helper.color(11)
    val youText = stringResource(R.string.sdk_you_text)
    // The label is placed directly before the formatted value, with no separator added here; the
    // same holds for the rank label.
    val scoreLabel = stringResource(if (player.isEloRow) R.string.sdk_elo else R.string.sdk_score)
    val rankLabel = stringResource(R.string.sdk_rank_text)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = t.padding_4)
            .then(helper.modifier(1003))
            .bouncyClickable { onTap(player.row) },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(t.padding_10),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (!player.isEloRow) {
                    helper.PlayerImage(player.row, rimColor, Modifier.size(t.icon_48))
                }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = if (player.isEloRow) 0.dp else t.padding_8),
                ) {
                    if (!player.isEloRow) {
                        Text(
                            text = when {
                                player.isSelf && player.flagEmoji.isNotEmpty() ->
                                    "${player.playerName}$youText ${player.flagEmoji}"

                                player.isSelf ->
                                    "${player.playerName}$youText"

                                player.flagEmoji.isNotEmpty() ->
                                    "${player.playerName} ${player.flagEmoji}"

                                else ->
                                    player.playerName
                            },
                            color = primaryColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = t.text_16.value.sp),
                        )
                    }
                    Text(
                        text = "$scoreLabel${player.scoreFormatted}",
                        color = secondaryColor,
                        maxLines = 1,
                        style = SelriVioTheme.typography.xsRegularText.copy(fontSize = t.text_12.value.sp),
                    )
                }
                // Only rn values 1, 2 and 3 show a drawable under the rank text; any other value
                // shows the text alone.
                val rankIcon = when (player.row.rn) {
                    1L -> R.drawable.rank_1
                    2L -> R.drawable.rank_2
                    3L -> R.drawable.rank_3
                    else -> null
                }
                Column(
                    modifier = Modifier.padding(start = t.padding_5),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "$rankLabel${player.rankFormatted}",
                        color = secondaryColor,
                        maxLines = 1,
                        style = SelriVioTheme.typography.xsRegularText.copy(fontSize = t.text_12.value.sp),
                    )
                    if (rankIcon != null) {
                        Image(
                            painter = painterResource(rankIcon),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = t.padding_3)
                                .height(t.icon_24),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps each heading label to its string resource. The when is exhaustive, so adding a
 * ScoreHeadingLabel value fails to compile until it is mapped here.
 */
private fun ScoreHeadingLabel.toStringRes(): Int = when (this) {
    ScoreHeadingLabel.SCORE -> R.string.sdk_leaderboard_score_heading
    ScoreHeadingLabel.ELO -> R.string.leaderboard_elo
}
