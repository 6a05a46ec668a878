/*
 * Builds the social screen as a navigation destination: the route carries the starting tab, a
 * title mode and whether the join-by-code sheet opens at once, and Content turns these into a
 * SocialViewModel whose view state drives everything below it. FriendsFlowContent switches between
 * the player search and the friends list. The friends list picks one of two layouts by
 * orientation: in portrait, a lazy list sits under a toolbar block and tab strip that slide away
 * with scrolling; in landscape, a profile panel sits beside tabbed card lists. Both layouts end in
 * a room bar. Player taps open a profile popup, while challenges, room creation, joining by code
 * and quick match all leave through the navigator. In portrait, the two overlays and their
 * backgrounds share one scroll offset, and the draw helpers paint gradients anchored to the screen
 * so the sliding panels blend with the screen behind them.
 */
package com.selrivio.inappmarket.ui.screen.friends

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomScreen
import com.selrivio.inappmarket.ui.screen.joinroom.JoinRoomScreen
import com.selrivio.inappmarket.ui.screen.joinroom.RoomCodeInput
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopup
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupCallback
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchScreen
import com.selrivio.inappmarket.ui.theme.ComposeDrawableId
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.LocalSelriVioDimension
import com.selrivio.inappmarket.ui.theme.SelriVioDimension
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.social.rememberBuddiesCountPillBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSearchBarBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialBuddyBadgeModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialChallengeButtonBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialCreateRoomButtonBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialJoinRoomButtonBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialPlayerCardBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialRoomBarBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialTabsContainerModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialTabsSliderModifier
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.SDKUiUtils
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The social screen: followers, following and recent players, the player search, and the way to
 * rooms (create, join by code) and online play. [defaultTab] is the index of the tab it opens on
 * ([SocialTab] order), [entryPoint] picks its title (1: the lobby), [openJoinRoom] opens the
 * join-by-code sheet at once.
 */
data class SocialScreen(
    val defaultTab: Int = DEFAULT_TAB,
    val entryPoint: Int = ENTRY_LOBBY,
    val openJoinRoom: Boolean = false,
) : BaseScreen() {

    /**
     * The id is the same for every argument combination, unlike route, which changes with the
     * three constructor values.
     */
    override fun screenId(): ScreenId = ScreenId.SOCIAL_SCREEN

    /**
     * Builds the concrete route in the same segment order as ROUTE_PATTERN; with the defaults it
     * is friends/1/1/false. A change here must be mirrored in the pattern and in from(), which
     * reads the segments back by name.
     */
    override val route: String
        get() = "$ANALYTICS_SOURCE/$defaultTab/$entryPoint/$openJoinRoom"

    /**
     * Returns the shared pattern constant, so every instance registers under the same destination
     * whatever its arguments.
     */
    override val routePattern: String
        get() = ROUTE_PATTERN

    override val analyticsSource: String
        get() = ANALYTICS_SOURCE

    /**
     * The background is the same theme drawable for every tab and entry point.
     */
    override val screenBackgroundDrawableId: Int
        get() = ComposeDrawableId.SOCIAL_BG

    /**
     * Sign-in is required for this screen; a new Required object is created on each read.
     */
    override val authRequirement: AuthRequirement
        get() = AuthRequirement.Required()

    /**
     * Builds the view model, wires every navigation callback and hosts the join sheet and
     * first-turn popup. All list and search state lives in the view model; only the sheet flag and
     * the pending opponent are held here.
     */
    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        // An index outside SocialTab.entries, such as a negative value or one past the last entry,
        // falls back to Following instead of throwing.
        val tab = SocialTab.entries.getOrElse(defaultTab) { SocialTab.Following }
        // Keyed on the route, so each combination of arguments gets its own view model. The
        // starting tab is read only when that instance is first created, and later recompositions
        // reuse it.
        val viewModel: SocialViewModel = viewModel(key = route) { SocialViewModel(tab) }
        // Every state change recomposes Content, and the same state object is what the first-turn
        // check below reads.
        val state by viewModel.viewState.collectAsState()
        // This flag is saveable, so an open join sheet survives rotation. The openJoinRoom
        // argument seeds it only on first composition, so recomposition does not reopen a sheet
        // the user closed.
        var showJoinRoom by rememberSaveable { mutableStateOf(openJoinRoom) }
        // Holds the opponent waiting for a first-turn choice; null means no popup. It uses plain
        // remember, so a pending choice is dropped on a configuration change.
        var firstTurnFor by remember { mutableStateOf<PlayerInfo?>(null) }
        // Read once per composition and shared by every navigation lambda below, so all
        // destinations receive the same game variant.
        val gameVariant = viewModel.currentGameVariant()

        // A challenge opens a room for the player; clients that let the inviter pick who moves
        // first ask that first.
        val challenge: (PlayerInfo) -> Unit = { player ->
            // CreateRoomScreen only receives the uid: it reads the player from this cache.
            PlayWithFriendsCache.getInstance().addPlayerInfo(player)
            if (SelriVioSDK.getInstance().client.canShowFirstTurnPopup()) {
                // Navigation is deferred here. The popup further down takes over once the Loaded
                // state holds the player's own info.
                firstTurnFor = player
            } else {
                // Without the popup, the room is created straight away, with -1 in the slot where
                // the popup path passes the chosen turn. The cache write above happens in both
                // branches.
                navigator.navigate(CreateRoomScreen(gameVariant, player.uid, -1, false))
            }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // The numbered actions are, in order, back, open search, quick match, create room and
            // open join sheet. They travel by position through FriendsFlowContent down to both
            // layouts, so reordering the parameters changes which button does what.
            FriendsFlowContent(
                state = state,
                model = viewModel,
                screenConfig = entryPoint,
                onFirstAction = { navigator.popBackStackOrExit(ANALYTICS_SOURCE) },
                onSecondAction = { viewModel.openSearch() },
                onThirdAction = { navigator.navigate(QuickMatchScreen(gameVariant)) },
                onFourthAction = { navigator.navigate(CreateRoomScreen(gameVariant, null, -1, false)) },
                onFifthAction = { showJoinRoom = true },
                onCloseSearch = { viewModel.closeSearch() },
                onPlayClick = { player, _ -> challenge(player) },
                onSearchPlayerClick = { player ->
                    viewModel.dismissSearchPlayerProfile()
                    challenge(player)
                },
            )
            // The check button sends the code even when it is empty. Only a non-empty code closes
            // the sheet and navigates; an empty one leaves the sheet open.
            if (showJoinRoom) {
                JoinRoomBottomSheet(
                    onJoinRoomClick = { code ->
                        if (code.isNotEmpty()) {
                            // The flag is cleared before navigating, so the sheet is already
                            // closed when navigation starts.
                            showJoinRoom = false
                            // This goes through the raw controller with a route string from
                            // JoinRoomScreen.routeFor, unlike the other destinations, which pass a
                            // screen object to navigator.navigate.
                            navigator.navController().navigate(JoinRoomScreen.routeFor(gameVariant, code, gameVariant))
                        }
                    },
                    onDismiss = { showJoinRoom = false },
                )
            }
            // Copied to a local val so the null check below smart-casts it, and the lambdas
            // capture this exact player.
            val opponent = firstTurnFor
            // Only Loaded carries the player's own info. In Searching or Loading this is null, so
            // the popup waits and firstTurnFor stays set until the state is Loaded again.
            val self = (state as? SocialViewState.Loaded)?.selfPlayerInfo
            if (opponent != null && self != null) {
                // Both outcomes clear firstTurnFor first, which removes the popup from
                // composition. onNext then opens the room with the turn value the popup returns.
                SelectFirstTurnPopup(
                    opponent,
                    self,
                    onNext = { turn ->
                        firstTurnFor = null
                        navigator.navigate(CreateRoomScreen(gameVariant, opponent.uid, turn, false))
                    },
                    onDismiss = { firstTurnFor = null },
                )
            }
        }
    }

    companion object {
        /**
         * Serves as the first route segment and as the tag passed to popBackStackOrExit.
         */
        const val ANALYTICS_SOURCE = "friends"
        /**
         * Tab index into SocialTab.entries, used when the argument is absent or does not parse.
         */
        const val DEFAULT_TAB = 1
        /**
         * Entry point 1 gives the lobby title in the toolbar; any other value gives the
         * play-with-friends title.
         */
        const val ENTRY_LOBBY = 1
        /**
         * The braced names must match the keys read in from() and the segment order built by
         * route.
         */
        const val ROUTE_PATTERN = "friends/{defaultTab}/{entryPoint}/{openJoinRoom}"

        /**
         * JvmOverloads gives Java callers versions with zero to three arguments. Each one builds a
         * screen object only to read its route.
         */
        @JvmStatic
        @JvmOverloads
        fun routeFor(defaultTab: Int = DEFAULT_TAB, entryPoint: Int = ENTRY_LOBBY, openJoinRoom: Boolean = false): String =
            SocialScreen(defaultTab, entryPoint, openJoinRoom).route

        /** Missing or unreadable arguments fall back to the defaults. */
        fun from(backStackEntry: NavBackStackEntry): SocialScreen {
            // Each value is read as a string and parsed here. Text that does not parse, such as
            // "abc" for a tab or "True" for the flag, gives the default, because
            // toBooleanStrictOrNull accepts only exact lowercase true or false.
            val args = backStackEntry.arguments
            return SocialScreen(
                defaultTab = args?.getString("defaultTab")?.toIntOrNull() ?: DEFAULT_TAB,
                entryPoint = args?.getString("entryPoint")?.toIntOrNull() ?: ENTRY_LOBBY,
                openJoinRoom = args?.getString("openJoinRoom")?.toBooleanStrictOrNull() ?: false,
            )
        }
    }
}

/** The join-by-code sheet; taps on its content stay on it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun JoinRoomBottomSheet(
    onJoinRoomClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Sizes come from the current configuration, so rotating the device recomputes both the sheet
    // choice and the height cap.
    val configuration = LocalConfiguration.current
    // Short screens (under 480 dp) get the compact sheet.
    val useFullSheet = configuration.screenHeightDp >= 480
    // Caps the sheet content at 90% of the screen height; an 800 dp screen gives 720 dp, which the
    // content applies through heightIn.
    val sheetMaxHeight = (configuration.screenHeightDp * 0.9f).dp
    // With the partial state skipped, the sheet opens fully expanded, and dragging it down hides
    // it instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Tapping the scrim, pressing back or dragging the sheet away calls onDismiss, which clears
    // the caller's flag and removes the sheet.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        // The pointer handler wraps the whole content box and is keyed on Unit, so it is installed
        // once and not restarted on recomposition.
        Box(modifier = Modifier.pointerInput(Unit) { with(JoinRoomIgnoreEventHandler) { handle() } }) {
            JoinRoomSheetContent(sheetMaxHeight, useFullSheet, onJoinRoomClick, onDismiss)
        }
    }
}

/** A rounded button with an icon before its title; [description] is read out by accessibility. */
@Composable
private fun IconTextButton(
    iconResId: Int,
    iconSize: Dp,
    title: String,
    description: String?,
    onClick: () -> Unit,
    modifier: Modifier,
    textStyle: TextStyle,
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical,
    contentPadding: PaddingValues,
    spacingContent: Dp,
    cornerShape: Shape,
) {
    // The clip comes before the click modifier and the padding, so the shaped bounds include the
    // padding and the whole padded pill takes taps. The semantics block sets a description only
    // when one is given; otherwise the title text is what gets read.
    Row(
        modifier = modifier
            .clip(cornerShape)
            .bouncyClickable(onClick = onClick)
            .semantics { if (description != null) contentDescription = description }
            .padding(contentPadding),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // The icon is decorative, so it has no description; the row's semantics carries any spoken
        // label.
        Image(
            painter = painterResource(iconResId),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
        )
        Spacer(Modifier.width(spacingContent))
        // The title stays on one ellipsised line, so a long translation cannot make the button
        // taller.
        Text(text = title, style = textStyle, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/*
 * Portrait layout of the social screen: the player list, with the tab strip and
 * the toolbar block (toolbar row, search bar) laid over it.
 */
@Composable
private fun SocialPortraitContent(
    loaded: SocialViewState.Loaded,
    state: SocialTabState<SocialPlayerCard>,
    toolbarTitle: Int,
    onToolbarAction: () -> Unit,
    onSearchClick: () -> Unit,
    onInviteClick: () -> Unit,
    onTabSelected: (SocialTab) -> Unit,
    playerCardContent: (PlayerInfo, Boolean) -> Unit,
    onPlayerCardClick: (SocialPlayerCard) -> Unit,
    onLoadMoreFollowers: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme dimensions are used both for padding and for the starting pixel estimates below.
    val dimension = SelriVioTheme.dimension
    val listState = rememberLazyListState()

    val density = LocalDensity.current
    // Starts from an estimate of the block's height, 16 + 48 + 56 dp converted to pixels, so the
    // first frame places the list close to its final position. The block's onGloballyPositioned
    // then replaces the estimate with the measured height.
    var toolbarBlockHeightPx by
        remember { mutableStateOf(with(density) { ((dimension.padding_16 + dimension.padding_48 + dimension.padding_56)).toPx().toInt() }) }
    // Holds the tab strip's height, starting from a 48 dp estimate until the strip's own
    // measurement overwrites it.
    var toolbarHeightPx by remember {
        mutableStateOf(
            with(density) { (dimension.padding_48).toPx().toInt() }
        )
    }
    // Holds the shared scroll offset, from 0 (block fully shown) down to minus the block height
    // (block hidden). The nested scroll connection writes it. It is read inside offset lambdas and
    // drawBehind blocks, so scrolling moves and repaints the overlays without recomposing this
    // function.
    val toolbarOffsetPx = remember { mutableStateOf(0f) }
    val currentTab = loaded.selectedTab
    // Keyed on the tab, so it also runs on first composition. Each tab switch jumps the list to
    // its top and brings the toolbar block fully back, which keeps the list and the overlay
    // aligned.
    LaunchedEffect(currentTab) {
        listState.scrollToItem(0)
        toolbarOffsetPx.value = 0f
    }
    // Load the next page of followers once the last visible item is within five of the end.
    val shouldLoadMoreFollowers by remember(loaded.selectedTab, state) {
        // Re-created when the tab or the tab state changes. Inside, the reads of
        // listState.layoutInfo make it recompute as the list scrolls.
        derivedStateOf {
            if (loaded.selectedTab != SocialTab.Followers) return@derivedStateOf false
            val loadedState = state as? SocialTabState.Loaded ?: return@derivedStateOf false
            // When there are no more pages, or a page is already being fetched, the check stays
            // false, so the same page is never asked for twice.
            if (!loadedState.hasMore || loadedState.isLoadingMore) return@derivedStateOf false
            val layoutInfo = listState.layoutInfo
            val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            val totalItems = layoutInfo.totalItemsCount
            // totalItemsCount counts every lazy item, including the chrome spacer, the loading
            // footer and the bottom spacer. Example: with 23 items in total, this turns true once
            // index 18 is visible.
            totalItems != 0 && (lastVisible >= totalItems - 5)
        }
    }
    // Keyed on the Boolean. While a page loads, isLoadingMore forces it to false, so the next
    // Loaded state can flip it back to true and ask for another page if the end is still near.
    LaunchedEffect(shouldLoadMoreFollowers) {
        if (shouldLoadMoreFollowers) {
            onLoadMoreFollowers()
        }
    }
    val configuration = LocalConfiguration.current
    // The size is the whole screen in pixels, taken from the configuration rather than from this
    // box, so the background gradients are laid out in screen coordinates whatever size the
    // overlays have.
    val widthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val heightPx = with(density) { configuration.screenHeightDp.dp.toPx() }
    // The shorter screen edge becomes the full glow radius; a 1080 x 2400 px screen gives 1080 px.
    val shortEdge = Math.min(widthPx, heightPx)
    // Moves the toolbar offset with the vertical scroll, between minus the toolbar block
    // height and zero, without consuming any of the scroll.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * A drag up arrives as negative y and pushes the block off the top; a drag down brings
             * it back. Example: with a 300 px block and an offset of -250, a 100 px drag down
             * gives -150.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val dragY = available.y
                // The measured block height is read on every call, so the limit follows later
                // measurements even though the connection is remembered once.
                toolbarOffsetPx.value =
                    (toolbarOffsetPx.value + dragY).coerceIn(
                        -toolbarBlockHeightPx.toFloat(),
                        0f
                    )
                // Returning zero leaves the whole delta to the list, so the list scrolls while the
                // toolbar moves, and the toolbar never holds the list back.
                return Offset.Zero
            }
            /**
             * Both fling hooks defer to the default implementation, so a fling moves the toolbar
             * only through the scroll deltas it produces.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                return super.onPreFling(available)
            }
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                return super.onPostFling(consumed, available)
            }
        }
    }
    // The first list item reserves space for the block plus the tab strip, so with the list at its
    // top the first row starts below both. Example: 300 + 150 = 450 px.
    val listTopPaddingPx = toolbarBlockHeightPx + toolbarHeightPx
    Box(
        modifier = modifier
            .fillMaxWidth()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        // Scrolling is turned off for the loading, empty and idle states, whose items fill the
        // viewport anyway.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            userScrollEnabled = state is SocialTabState.Loaded
        ) {
            portraitListItems(
                state,
                listTopPaddingPx,
                dimension,
                onPlayerCardClick,
                playerCardContent,
                loaded,
                onSearchClick,
                onInviteClick
            )
        }
        // Tab strip, placed below the toolbar block and moved with it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(0, toolbarBlockHeightPx + toolbarOffsetPx.value.roundToInt()) }
                .onGloballyPositioned { coords ->
                    toolbarHeightPx = coords.size.height
                }
                .drawBehind {
                    // The strip's background is the slice of the screen gradient that lies under
                    // the strip. The block height tells it where on screen the strip currently
                    // sits.
                    drawPanelBackground(toolbarOffsetPx.value, widthPx, heightPx, shortEdge, toolbarBlockHeightPx)
                }
        ) {
            // Same three count sources as the landscape layout. A missing SDK user reads as 0
            // followers.
            val followersTabCount = SelriVioSDK.getInstance().getUser()?.followersCount ?: 0
            val followingTabCount = loaded.followingCount
            val recentTabCount =
                PlayWithFriendsCache.getInstance().recentPlayerList().size
            // Positional arguments: selected tab, selection callback, then the followers,
            // following and recent counts in that order.
            TabStrip(
                loaded.selectedTab,
                onTabSelected,
                followersTabCount,
                followingTabCount,
                recentTabCount,
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimension.padding_12,
                        top = dimension.padding_8,
                        end = dimension.padding_12,
                        bottom = dimension.padding_12
                    )
            )
        }
        // Toolbar block: toolbar row, search bar and a small gap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(0, toolbarOffsetPx.value.roundToInt()) }
                .onGloballyPositioned { coords ->
                    toolbarBlockHeightPx = coords.size.height
                }
                .drawBehind {
                    // The block's background uses the raw offset as its screen position, so the
                    // glows stay fixed on screen while the block slides over them.
                    drawHeaderBackground(widthPx, heightPx, shortEdge, toolbarOffsetPx.value)
                }
        ) {
            // toolbarTitle carries the screen's entry point value, which chooses between the lobby
            // title and the play-with-friends title.
            SocialToolbarRow(
                toolbarTitle,
                loaded.buddiesCount,
                onToolbarAction
            )
            SearchBar(
                onSearchClick,
                Modifier
                    .fillMaxWidth()
                    .padding(start = dimension.padding_12, end = dimension.padding_12)
            )
            // The small gap is part of the measured block height, so the list's top spacer covers
            // it too.
            Spacer(modifier = Modifier.height(dimension.padding_4))
        }
    }
}

/**
 * Landscape layout: a 30% panel with the back button, avatar and name sits beside a 70% column
 * holding the tab strip, the selected tab's card list and the room bar. All state arrives as
 * parameters, so rotating swaps layouts without touching the view model.
 */
@Composable
private fun SocialScreenLandscape(
    state: SocialViewState.Loaded,
    followers: SocialTabState<SocialPlayerCard>,
    following: SocialTabState<SocialPlayerCard>,
    recent: SocialTabState<SocialPlayerCard>,
    screenConfig: Int,
    onBack: () -> Unit,
    onSearch: () -> Unit,
    onPlayOnline: () -> Unit,
    onCreateRoom: () -> Unit,
    onJoinRoom: () -> Unit,
    onTabSelected: (SocialTab) -> Unit,
    onPlayClick: (PlayerInfo, Boolean) -> Unit,
    onCardClick: (SocialPlayerCard) -> Unit,
    onLoadMoreFollowers: () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    // The banner padding is applied to the whole row, so both panels end above the SDK banner.
    Row(modifier = Modifier.fillMaxSize().sdkBannerBottomPadding()) {
        // Left panel: back button and the player's own profile
        Column(
            modifier = Modifier.weight(0.3f).fillMaxHeight().padding(dimension.padding_10),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The back button sits at the top end of a full-width box, which places it at the
            // inner edge of the left panel next to the tab area.
            Box(modifier = Modifier.fillMaxWidth()) {
                // The back icon comes from the theme helper, and tapping it calls onBack, which
                // Content wires to popBackStackOrExit.
                Image(
                    painter = ComposeThemeHelper.painter(6),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(dimension.back_button_size)
                        .bouncyClickable(onClick = onBack)
                )
            }
            Spacer(Modifier.height(dimension.padding_16))
            // Shows the player's own picture, clipped to a circle at the theme's 70 size.
            ComposeThemeHelper.PlayerImage(
                state.selfPlayerInfo,
                Modifier.size(dimension.icon_70).clip(CircleShape)
            )
            Spacer(Modifier.height(dimension.padding_8))
            // The player name is cut to one ellipsised line so a long name cannot push the id
            // label out of the narrow left panel.
            Text(
                text = state.selfPlayerName,
                color = ComposeThemeHelper.color(1),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp)
            )
            Text(
                text = stringResource(R.string.your_player_id),
                color = ComposeThemeHelper.color(2),
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.xsRegularText.copy(fontSize = dimension.text_12.value.sp)
            )
        }
        // The left and right panels split the row width 30/70; on a 600 dp wide row that is 180 dp
        // for the profile and 420 dp for the tabs.
        Column(modifier = Modifier.weight(0.7f).fillMaxHeight()) {
            // The three counts come from different sources: followers from the SDK's current user,
            // falling back to 0 when there is none, following from the view state, and recent from
            // the size of the shared cache list.
            TabStrip(
                tab = state.selectedTab,
                onTabSelected = onTabSelected,
                followersCount = SelriVioSDK.getInstance().getUser()?.followersCount ?: 0,
                followingCount = state.followingCount,
                recentPlayersCount = PlayWithFriendsCache.getInstance().recentPlayerList().size,
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = dimension.padding_12,
                    vertical = dimension.padding_12
                )
            )
            // The tab content takes all the height left between the tab strip and RoomBar, so the
            // room buttons always stay visible.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = dimension.padding_12, end = dimension.padding_12)
            ) {
                // Only the selected tab's list is composed. Switching tabs replaces this content,
                // so the other tabs keep no list state of their own here.
                TabContent(
                    tab = state.selectedTab,
                    followersState = followers,
                    followingState = following,
                    recentPlayersState = recent,
                    isActive = true,
                    onSearchFriends = onSearch,
                    onPlayOnline = onPlayOnline,
                    onPlayerClick = onPlayClick,
                    onMenuClick = onCardClick,
                    onFollowersAction = onLoadMoreFollowers,
                )
            }
            // Room actions at the very bottom
            RoomBar(onCreateRoom = onCreateRoom, onJoinRoom = onJoinRoom)
        }
    }
}

/**
 * Portrait layout: picks the selected tab's state and passes everything to SocialPortraitContent,
 * above a room bar. Arguments go by position, so onBack becomes the toolbar action, onPlayOnline
 * the empty-state play online button, onPlayClick the row's play action and onCardClick the
 * profile tap.
 */
@Composable
fun SocialScreenPortrait(
    state: SocialViewState.Loaded,
    followers: SocialTabState<SocialPlayerCard>,
    following: SocialTabState<SocialPlayerCard>,
    recent: SocialTabState<SocialPlayerCard>,
    screenConfig: Int,
    onBack: () -> Unit,
    onSearch: () -> Unit,
    onPlayOnline: () -> Unit,
    onCreateRoom: () -> Unit,
    onJoinRoom: () -> Unit,
    onTabSelected: (SocialTab) -> Unit,
    onPlayClick: (PlayerInfo, Boolean) -> Unit,
    onCardClick: (SocialPlayerCard) -> Unit,
    onLoadMoreFollowers: () -> Unit,
) {
    // The when covers every SocialTab value with no else branch, so adding a tab fails to compile
    // until it is mapped to one of the passed states.
    val tabState = when (state.selectedTab) {
        SocialTab.Followers      -> followers
        SocialTab.Following      -> following
        SocialTab.RecentPlayers  -> recent
    }
    Column(modifier = Modifier.fillMaxSize().sdkBannerBottomPadding()) {
        // The content takes the remaining height through weight(1f), which keeps RoomBar pinned at
        // the bottom above the banner padding.
        SocialPortraitContent(
            state,
            tabState,
            screenConfig,
            onBack,
            onSearch,
            onPlayOnline,
            onTabSelected,
            onPlayClick,
            onCardClick,
            onLoadMoreFollowers,
            modifier = Modifier.weight(1f),
        )
        // Room actions at the very bottom
        RoomBar(onCreateRoom = onCreateRoom, onJoinRoom = onJoinRoom)
    }
}

/**
 * A row with the back button, the title and the buddies pill. modeNo is the screen's entry point
 * value.
 */
@Composable
private fun SocialToolbarRow(
    modeNo: Int,
    buddyCount: Int,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dimension = SelriVioTheme.dimension
    // Top padding uses the top safe area instead of a fixed value, so the back button stays clear
    // of the status bar or a display cutout.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimension.padding_12,
                top = dimension.top_safe_area,
                end = dimension.padding_12,
                bottom = dimension.padding_10
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon calls onBack, which in portrait is the screen's first action, popping the
        // back stack.
        Image(
            painter = painterResource(R.drawable.sdk_ic_back_social),
            contentDescription = null,
            modifier = Modifier
                .size(dimension.back_button_size)
                .bouncyClickable(onClick = onBack)
        )
        Spacer(Modifier.width(dimension.padding_10))
        // Any mode number other than 1 shows the play-with-friends title.
        Text(
            // Mode 1 is the lobby
            text = stringResource(
                if (modeNo == 1) R.string.sdk_lobby
                else R.string.sdk_play_with_friends
            ),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText.copy(
                fontSize = dimension.text_16.value.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
        // The weighted spacer pushes the buddy pill to the far end, and the title takes only the
        // width it needs, ellipsising when space runs out.
        Spacer(Modifier.weight(1f))
        // The pill shows the buddy count from the view state and manages its own tooltip.
        BuddiesCountPill(buddyCount)
    }
}

/**
 * One labelled cell of the tab strip, with a title and a formatted count coloured by selection.
 * The cell has no fill of its own; the strip's slider drawn behind it marks the selected tab.
 */
@Composable
private fun TabCell(
    title: String,
    count: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimension = SelriVioTheme.dimension
    val selectedColor = Color(0xFF15102B)
    val unselectedColor = Color(0xFFCECBF6)
    // The label colour fades over 250 ms, while the slider moves for at least 280 ms. Both the
    // title and the count use this same animated colour.
    val textColor by animateColorAsState(
        targetValue = if (isSelected) selectedColor else unselectedColor,
        animationSpec = tween(durationMillis = 250),
        label = "socialTabsTextColor",
    )

    // The padding is applied after the clip and the click handler, so the whole padded pill
    // responds to taps.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .bouncyClickable(onClick = onClick)
            .padding(vertical = dimension.padding_6, horizontal = dimension.padding_4),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Titles stay on one line and are cut with an ellipsis, so a long translation cannot
            // make one cell taller than the others.
            Text(
                text = title,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = SelriVioTheme.typography.mSemiBoldText.copy(
                    fontSize = dimension.text_12.value.sp,
                ),
            )
            // The count line uses a line height equal to its font size and no font padding. This
            // keeps the two-line cell compact under the title.
            Text(
                text = SDKUiUtils.formatSocialCount(count),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = SelriVioTheme.typography.xsRegularText.copy(
                    fontSize = dimension.text_9.value.sp,
                    lineHeight = dimension.text_9.value.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
            )
        }
    }
}

/**
 * Shows the card list of one tab and picks that tab's empty-state buttons and analytics labels.
 * Followers and Recent players offer play online, and Following offers search. Only recent players
 * pass true as the second argument of onPlayerClick.
 */
@Composable
private fun TabContent(
    tab: SocialTab,
    followersState: SocialTabState<SocialPlayerCard>,
    followingState: SocialTabState<SocialPlayerCard>,
    recentPlayersState: SocialTabState<SocialPlayerCard>,
    isActive: Boolean,
    onSearchFriends: () -> Unit,
    onPlayOnline: () -> Unit,
    onPlayerClick: (PlayerInfo, Boolean) -> Unit,
    onMenuClick: (SocialPlayerCard) -> Unit,
    onFollowersAction: () -> Unit,
) {
    when (tab) {
        // The arguments are positional, so their order must match the SocialCardListTabContent
        // parameters. Only the Followers tab passes onFollowersAction.
        SocialTab.Followers -> SocialCardListTabContent(
            followersState,
            stringResource(R.string.sdk_no_followers),
            false,
            true,
            onSearchFriends,
            {
                // The analytics event is sent before the navigation callback, so the click is
                // recorded even if onPlayOnline leaves the screen.
                SDKAnalyticsCommon.sendCustomEvent(
                    "SocialPlayOnlineClick",
                    "Social",
                    "PlayOnlineClick",
                    "PlayOnline_Followers",
                )
                onPlayOnline()
            },
            { info -> onPlayerClick(info, false) },
            onMenuClick,
            onFollowersAction,
        )

        SocialTab.Following -> SocialCardListTabContent(
            followingState,
            stringResource(R.string.sdk_no_following),
            true,
            false,
            {
                // On the Following tab, only the search action is tracked. Play online is passed
                // through without an event.
                SDKAnalyticsCommon.sendCustomEvent("SearchClick", "Social", "SearchClick", "Search_Following")
                onSearchFriends()
            },
            onPlayOnline,
            { info -> onPlayerClick(info, false) },
            onMenuClick,
        )

        SocialTab.RecentPlayers -> SocialCardListTabContent(
            recentPlayersState,
            stringResource(R.string.no_recent_players),
            false,
            true,
            onSearchFriends,
            {
                SDKAnalyticsCommon.sendCustomEvent(
                    "SocialPlayOnlineClick",
                    "Social",
                    "PlayOnlineClick",
                    "PlayOnline_RecentPlayers",
                )
                onPlayOnline()
            },
            // Recent players are opened with the flag set
            { info -> onPlayerClick(info, true) },
            onMenuClick,
        )
    }
}

/**
 * Three equal cells over a sliding highlight. The slider position is animated as a float tab
 * index, so during the animation it can sit between two cells.
 */
@Composable
private fun TabStrip(
    tab: SocialTab,
    onTabSelected: (SocialTab) -> Unit,
    followersCount: Int,
    followingCount: Int,
    recentPlayersCount: Int,
    modifier: Modifier = Modifier,
) {
    val dimension = SelriVioTheme.dimension
    // This order fixes the on-screen positions. RecentPlayers is index 0, Followers is 1 and
    // Following is 2. Both the slider offset and selectedIndex depend on this index.
    val tabs = remember { listOf(SocialTab.RecentPlayers, SocialTab.Followers, SocialTab.Following) }
    // If the tab is not in the strip, the first entry is treated as selected so that the slider
    // and the highlight never get index -1.
    val selectedIndex = tabs.indexOf(tab).let { if (it < 0) 0 else it }
    // Holds the index the slider last settled on. It uses plain remember, so a strip that
    // re-enters composition starts with no travel distance.
    var prevIndex by remember { mutableStateOf(selectedIndex) }

    // The slide lasts longer the more tabs it has to cross
    val distance = abs(selectedIndex - prevIndex)
    // The duration is 280 ms per tab crossed, never below 280 ms. Moving from index 0 to index 2
    // takes 560 ms. The easing is the same for every distance.
    val sliderPosition by animateFloatAsState(
        targetValue = selectedIndex.toFloat(),
        animationSpec = tween(
            durationMillis = (if (distance < 1) 1 else distance) * 280,
            easing = CubicBezierEasing(0.2f, 0f, 0f, 1f),
        ),
        label = "socialTabsSliderPosition",
    )

    // Runs after the slider animation has started with the old prevIndex, so the duration for this
    // change is still based on the distance from the previous tab. Updating prevIndex here makes
    // the next tab change measure from this one.
    LaunchedEffect(selectedIndex) {
        prevIndex = selectedIndex
    }

    // The container and slider looks come from theme helpers, so the strip's appearance can change
    // without touching the layout here.
    val containerModifier = rememberSocialTabsContainerModifier()
    val sliderModifier = rememberSocialTabsSliderModifier()

    Box(
        modifier = modifier.then(containerModifier),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The inner padding of 5 insets the slider from the container edge, and maxWidth is
        // measured inside that padding.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimension.padding_5),
        ) {
            // Each cell is weighted equally in the Row below, so the slider width matches one
            // cell. With a 300 dp width and three tabs, each tab is 100 dp, and slider position
            // 1.5 puts the slider 150 dp in.
            val tabWidth = maxWidth / tabs.size
            // The slider is declared before the Row, so it is drawn underneath the tab labels; it
            // takes the strip's height from the box around it, and is moved before its fill is drawn.
            Box(Modifier.matchParentSize()) {
                Box(
                    modifier = Modifier.offset(x = tabWidth * sliderPosition)
                        .then(sliderModifier)
                        .width(tabWidth)
                        .fillMaxHeight(),
                )
            }
            // Cells are laid out in the order of the tabs list, so the index here is the same
            // index the slider uses.
            Row(modifier = Modifier.fillMaxWidth()) {
                tabs.forEachIndexed { index, socialTab ->
                    val (title, count) = when (socialTab) {
                        SocialTab.Followers -> stringResource(R.string.sdk_followers) to followersCount
                        SocialTab.Following -> stringResource(R.string.sdk_following) to followingCount
                        SocialTab.RecentPlayers -> stringResource(R.string.recent_players) to recentPlayersCount
                    }
                    // Each cell reports its own tab, not its index, so callers never deal with
                    // strip positions.
                    TabCell(
                        title = title,
                        count = count,
                        isSelected = index == selectedIndex,
                        onClick = { onTabSelected(socialTab) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

private const val SOCIAL_FOLLOWERS_PREFETCH_THRESHOLD = 5

/**
 * A green pill showing the buddy count; tapping it opens the buddies tooltip under it.
 */
@Composable
private fun BuddiesCountPill(count: Int) {
    val dimension = SelriVioTheme.dimension
    val greenText = Color(0xFF5DCAA5)
    // Only a count of exactly 1 picks the singular string. Zero, negative and larger counts all
    // use the plural string. The count is also passed as a format argument.
    val pillLabel =
        stringResource(
            if (count == 1) R.string.sdk_buddy_count_singular else R.string.sdk_buddy_count_plural,
            count
        )

    val pillBg = rememberBuddiesCountPillBackgroundModifier()
    // The tooltip flag is remembered per pill, so it resets to hidden when the pill leaves the
    // composition.
    var showTooltip by remember { mutableStateOf(false) }

    // The click modifier comes first, so the whole painted pill bounces and takes taps.
    Box(
        modifier = Modifier.bouncyClickable(onClick = { showTooltip = true }).then(pillBg),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = pillLabel,
            modifier = Modifier.padding(horizontal = dimension.padding_12, vertical = dimension.padding_4),
            color = greenText,
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_12.value.sp)
        )

        // The popup is placed inside the pill's Box, so the pill becomes its anchor and supplies
        // the anchorBounds that calculatePosition receives.
        if (showTooltip) {
            BuddiesTooltipPopup(onDismiss = { showTooltip = false })
        }
    }
}

/**
 * A card with a title and a message under an arrow that points up toward the pill, between 200 and
 * 280 dp wide.
 */
@Composable
private fun BuddiesTooltipCard() {
    val dimension = SelriVioTheme.dimension
    val cardBg = Color(0xFF241C4D)
    val cardBorder = Color(0x735DCAA5)
    val titleColor = Color.White
    val messageColor = Color(0xFFCECBF6)
    val tipSize = dimension.icon_12

    // The width is bounded between 200dp and 280dp. The End alignment keeps the card flush with
    // the popup's right edge, which is the edge aligned under the pill.
    Column(
        modifier = Modifier.widthIn(min = 200.dp, max = 280.dp),
        horizontalAlignment = Alignment.End
    ) {
        // The shape is remembered on the tip size, corner radius and tip offset, so it is rebuilt
        // only when one of those theme dimensions changes.
        val tooltipShape = remember(tipSize, dimension.radius_12, dimension.padding_24) {
            // The tip width and height both use tipSize, and the card's top padding adds the same
            // tipSize so that the text clears the tip.
            BuddiesTooltipShape(tipSize, tipSize, dimension.padding_24, dimension.radius_12)
        }
        // The top padding leaves room for the tip drawn by the shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(cardBg, tooltipShape)
                .border(dimension.padding_1, cardBorder, tooltipShape)
                .padding(
                    start = dimension.padding_16,
                    top = dimension.padding_12 + tipSize,
                    end = dimension.padding_16,
                    bottom = dimension.padding_16
                )
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.sdk_buddies_tooltip_title),
                    color = titleColor,
                    style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp)
                )
                Spacer(modifier = Modifier.height(dimension.padding_8))
                Text(
                    text = stringResource(R.string.sdk_buddies_tooltip_message),
                    color = messageColor,
                    style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_12.value.sp)
                )
            }
        }
    }
}

/**
 * Shows the tooltip card in a focusable popup just below the pill, with its right edge aligned to
 * the pill's right edge.
 */
@Composable
private fun BuddiesTooltipPopup(onDismiss: () -> Unit) {
    val dimension = SelriVioTheme.dimension
    // The gap is converted to whole pixels once per composition because calculatePosition works in
    // integer window pixels and has no density of its own.
    val verticalGapPx = with(LocalDensity.current) { dimension.padding_4.toPx() }.toInt()

    // The provider receives the pill's window bounds as anchorBounds and returns the popup's
    // top-left corner in window pixels.
    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Align the popup's end with the anchor's end, just below it, never past the left edge.
                val x = (anchorBounds.right - popupContentSize.width).coerceAtLeast(0)
                // The popup sits verticalGapPx below the anchor's bottom edge; e.g. with a 4dp gap
                // at density 2.5 the gap is 10px (the product is truncated by toInt).
                return IntOffset(x, anchorBounds.bottom + verticalGapPx)
            }
        },
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true)
    ) {
        // Because the popup is focusable, back presses and taps outside it reach onDismissRequest,
        // which hides the tooltip.
        BuddiesTooltipCard()
    }
}

/**
 * A small gem-and-label badge drawn over the lower edge of a buddy's avatar. The gem is sized with
 * the text_8 dimension so it matches the label height.
 */
@Composable
fun BuddyBadge() {
    val dimension = SelriVioTheme.dimension
    val badgeBg = rememberSocialBuddyBadgeModifier()
    val greenText = Color(0xFF04342C)

    Box(modifier = badgeBg, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.padding(horizontal = dimension.padding_3, vertical = dimension.padding_1),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.sdk_ic_buddy_gem),
                contentDescription = null,
                modifier = Modifier.size(dimension.text_8),
                colorFilter = ColorFilter.tint(greenText)
            )
            Spacer(modifier = Modifier.width(dimension.padding_1))
            Text(
                text = stringResource(R.string.sdk_buddy_badge),
                color = greenText,
                maxLines = 1,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_8.value.sp)
            )
        }
    }
}

/**
 * The orange play button at the end of a player row. Its label may wrap to two lines instead of
 * being cut.
 */
@Composable
private fun ChallengeCta(onClick: () -> Unit) {
    val dimension = SelriVioTheme.dimension
    val textColor = Color(0xFFEF9F27)
    val btnBg = rememberSocialChallengeButtonBackgroundModifier()

    Box(
        modifier = Modifier.bouncyClickable(onClick = onClick).then(btnBg),
        contentAlignment = Alignment.TopStart
    ) {
        // The label is uppercased with the device's default locale, so the casing rules follow the
        // user's language.
        Text(
            text = stringResource(R.string.sdk_play).uppercase(Locale.getDefault()),
            modifier = Modifier.padding(horizontal = dimension.padding_20, vertical = dimension.padding_6),
            color = textColor,
            maxLines = 2,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_12.value.sp)
        )
    }
}

/**
 * Chooses between the friends list and the player search from the view state. The numbered actions
 * are passed through unchanged.
 */
@Composable
internal fun FriendsFlowContent(
    state: SocialViewState,
    model: SocialViewModel,
    screenConfig: Int,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onFourthAction: () -> Unit,
    onFifthAction: () -> Unit,
    onCloseSearch: () -> Unit,
    onPlayClick: (PlayerInfo, Boolean) -> Unit,
    onSearchPlayerClick: (PlayerInfo) -> Unit,
) {
    // Loading and UserMissing draw nothing here; only Loaded and Searching produce content.
    when (state) {
        is SocialViewState.Loading,
        is SocialViewState.UserMissing,
        -> Unit
        is SocialViewState.Loaded -> FriendsListScreenContent(
            viewModel = model,
            screenConfig = screenConfig,
            onFirstAction = onFirstAction,
            onSecondAction = onSecondAction,
            onThirdAction = onThirdAction,
            onFourthAction = onFourthAction,
            onFifthAction = onFifthAction,
            onPlayClick = onPlayClick,
        )

        is SocialViewState.Searching -> {
            // While searching, system back closes the search instead of leaving the screen.
            BackHandler(enabled = true) { onCloseSearch() }
            // Search receives the view model itself plus close and player-pick callbacks. The pick
            // callback in Content dismisses the profile and then starts a challenge.
            FriendsSearchScreen(model, onCloseSearch, onSearchPlayerClick)
        }
    }
}

/**
 * Collects the view state and the three tab states, picks the landscape or portrait layout from
 * the orientation, and overlays the profile popup for a tapped card. It also ties the view model's
 * refresh to the lifecycle's resume events.
 */
@Composable
fun FriendsListScreenContent(
    viewModel: SocialViewModel,
    screenConfig: Int,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onFourthAction: () -> Unit,
    onFifthAction: () -> Unit,
    onPlayClick: (PlayerInfo, Boolean) -> Unit,
) {
    // Renders nothing unless the collected state is Loaded, so a state change between the caller's
    // check and this read never shows a half-built list.
    val friendsList = (viewModel.viewState.collectAsState().value as? SocialViewState.Loaded) ?: return
    // Each tab is collected separately, so an update to any tab recomposes with the latest values
    // of all three.
    val followersTab = viewModel.followersTab.collectAsState().value
    val followingTab = viewModel.followingTab.collectAsState().value
    val recentTab = viewModel.recentTab.collectAsState().value

    val lifecycleOwner = LocalLifecycleOwner.current
    // Lets the view model refresh when the screen resumes, e.g. after a game.
    DisposableEffect(lifecycleOwner) {
        // The observer only reacts to ON_RESUME; every other lifecycle event is ignored.
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // ON_RESUME also fires on the first resume after the observer is added, so
                    // this runs once when the screen first appears too.
                    viewModel.onReturnFromGame()
                }
            }
        // The observer is added when this enters composition and removed on dispose or when the
        // owner changes, so one owner never holds two of these observers.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Holds the card whose profile popup is open; null means no popup. It is remembered, so it
    // lasts across recompositions but not a configuration change.
    val tappedCard = remember { mutableStateOf<SocialPlayerCard?>(null) }
    // Landscape and portrait get the same arguments; only the layout differs.
    val isLandscape =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    Box(modifier = Modifier.fillMaxSize()) {
        // Orientation comes from the configuration, so rotation recomposes into the other layout
        // while the view model and tab states carry over.
        if (isLandscape) {
            SocialScreenLandscape(
                friendsList,
                followersTab,
                followingTab,
                recentTab,
                screenConfig,
                onFirstAction,
                onSecondAction,
                onThirdAction,
                onFourthAction,
                onFifthAction,
                viewModel::selectTab,
                onPlayClick,
                { card -> tappedCard.value = card },
                viewModel::loadMoreFollowers,
            )
        } else {
            // The argument order matches the landscape call exactly, and the portrait function
            // then remaps the values by position.
            SocialScreenPortrait(
                friendsList,
                followersTab,
                followingTab,
                recentTab,
                screenConfig,
                onFirstAction,
                onSecondAction,
                onThirdAction,
                onFourthAction,
                onFifthAction,
                viewModel::selectTab,
                onPlayClick,
                { card -> tappedCard.value = card },
                viewModel::loadMoreFollowers,
            )
        }

        // Drawn after the list inside the same Box, so the popup sits on top of either layout.
        tappedCard.value?.let { card ->
            PlayerProfilePopup(
                card.playerInfo.uid,
                viewModel.currentGameVariant(),
                "friends",
                null,
                MiniPlayerProfile(
                    card.playerInfo.uid,
                    card.playerInfo.playerName,
                    card.playerInfo.imgUri,
                    card.playerInfo.avatarId,
                    card.playerInfo.cCode,
                    card.playerInfo.fc,
                    card.playerInfo.fgc,
                    card.followAvailable,
                ),
                object : PlayerProfilePopupCallback {
                    // Closing the popup only clears the tapped card; nothing is reloaded.
                    override fun onDismiss() {
                        tappedCard.value = null
                    }

                    override fun onPlayRequest(player: PlayerInfo) {
                        // Clears the tapped card before starting play so the popup is removed and
                        // not shown again on return.
                        tappedCard.value = null
                        // The flag tells the caller the play request came from the recent players
                        // tab; it is read from the Loaded state captured in this composition.
                        onPlayClick(player, friendsList.selectedTab == SocialTab.RecentPlayers)
                    }

                    // The popup stays open after a follow change; only the social data is
                    // refreshed.
                    override fun onFollowChanged() {
                        // Asks the view model to reload after a follow or unfollow in the popup,
                        // which can change the counts and the lists behind it.
                        viewModel.refreshAfterFollowChange()
                    }
                },
                false,
                true,
            )
        }
    }
}

/**
 * Title, a code field with a check button, and spacing, sized for a full or compact sheet. The
 * check button passes the current code to onJoinRoomClick as it stands, including when it is
 * empty, and the caller decides whether to act.
 */
@Composable
private fun JoinRoomSheetContent(
    sheetMaxHeight: Dp,
    useFullSheet: Boolean,
    onJoinRoomClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Both values use rememberSaveable, so a typed code and the focus flag outlive configuration
    // changes such as rotation while the sheet is open.
    var joinRoomCode by rememberSaveable { mutableStateOf("") }
    var isFieldFocused by rememberSaveable { mutableStateOf(false) }
    val dimens = SelriVioTheme.dimension
    val typo = SelriVioTheme.typography
    // Grey serves both the unfocused border and the placeholder text.
    val placeholderColor = Color.Gray
    // A full sheet gets 16-step spacing and a 22 title; the compact sheet drops to 8 and 14 so the
    // content fits under sheetMaxHeight.
    val sectionSpacing = if (useFullSheet) dimens.padding_16 else dimens.padding_8

    // heightIn caps the column at sheetMaxHeight but sets no minimum, so short content stays
    // compact.
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(max = sheetMaxHeight)
            .padding(horizontal = dimens.padding_16),
    ) {
        // The title uses the full-width row and the size chosen by useFullSheet, e.g. 22 on tall
        // screens and 14 on short ones.
        Text(
            text = stringResource(R.string.sdk_join_with_code_title),
            modifier = Modifier.fillMaxWidth(),
            style = typo.mSemiBoldText.copy(
                fontSize = (if (useFullSheet) dimens.text_22 else dimens.text_14).value.sp,
            ),
        )
        Spacer(Modifier.height(sectionSpacing))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every edit passes through RoomCodeInput.sanitize before it is stored, so the field
            // only ever shows the sanitised text.
            BasicTextField(
                value = joinRoomCode,
                onValueChange = { value -> joinRoomCode = RoomCodeInput.sanitize(value) },
                modifier = Modifier
                    .weight(1f)
                    .border(
                        dimens.border_2,
                        if (isFieldFocused) Color(0xFF5DCAA5) else placeholderColor,
                        RoundedCornerShape(percent = 50),
                    )
                    .onFocusChanged { focusState -> isFieldFocused = focusState.isFocused },
                singleLine = true,
                textStyle = typo.mSemiBoldText.copy(fontSize = dimens.text_22.value.sp),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Placeholder is shown only while no code has been typed
                        if (joinRoomCode.isEmpty()) {
                            Text(
                                text = stringResource(R.string.sdk_room_code_placeholder),
                                color = placeholderColor,
                                style = SelriVioTheme.typography.mSemiBoldText.copy(
                                    fontSize = dimens.text_22.value.sp,
                                ),
                            )
                        }
                        // innerTextField is drawn after the placeholder, so typed text sits on top
                        // within the same centered box.
                        innerTextField()
                    }
                },
            )
            // The tap reads joinRoomCode at the moment of the tap, so it always sends the latest
            // sanitised value.
            Box(
                modifier = Modifier.bouncyClickable(onClick = { onJoinRoomClick(joinRoomCode) }),
                contentAlignment = Alignment.Center,
            ) {
                // The check icon carries a spoken label, since it is the sheet's only confirm
                // control.
                Icon(
                    imageVector = Icons.Outlined.Check,
                    contentDescription = stringResource(R.string.sdk_join),
                )
            }
        }
        // A trailing spacer of the same size keeps a gap above the sheet's bottom edge.
        Spacer(Modifier.height(sectionSpacing))
    }
}

/**
 * The play online button for empty tabs: a drawn triangle and a label on the challenge button
 * background, in the challenge text colour.
 */
@Composable
private fun OutlinedTealPlayOnlineButton(onClick: () -> Unit) {
    val theme = SelriVioTheme
    val dimension = theme.dimension
    val accentColor = Color(0xFFEF9F27)
    val background = rememberSocialChallengeButtonBackgroundModifier()
    // The click modifier is applied before the background modifier, so the background sits inside
    // the clickable node.
    Box(
        modifier = Modifier
            .bouncyClickable(onClick = onClick)
            .then(background),
    ) {
        Row(
            modifier = Modifier.padding(vertical = dimension.padding_10, horizontal = dimension.padding_14),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The triangle is drawn rather than loaded, so it takes the accent colour directly.
            PlayTriangle(color = accentColor, iconSize = dimension.icon_12)
            Spacer(Modifier.width(dimension.padding_8))
            Text(
                text = stringResource(R.string.sdk_play_online_action),
                color = accentColor,
                maxLines = 1,
                style = theme.typography.mSemiBoldText.copy(fontSize = dimension.text_12.value.sp),
            )
        }
    }
}

/**
 * The search button for empty tabs: a teal outlined pill, 40 high, with an icon and a label that
 * may wrap to two lines.
 */
@Composable
private fun OutlinedTealSearchButton(onClick: () -> Unit) {
    val theme = SelriVioTheme
    val dimension = theme.dimension
    val tealColor = Color(0xFF5DCAA5)
    // Modifier order matters here: the border is drawn before padding, so it hugs the full 40-high
    // pill, and padding only insets the icon and label.
    Row(
        modifier = Modifier
            .height(dimension.btn_height_40)
            .border(dimension.border_2, tealColor, RoundedCornerShape(percent = 50))
            .bouncyClickable(onClick = onClick)
            .padding(horizontal = dimension.padding_16),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.sdk_ic_search),
            contentDescription = null,
            modifier = Modifier.size(dimension.icon_18),
            colorFilter = ColorFilter.tint(tealColor),
        )
        Spacer(Modifier.width(dimension.padding_8))
        Text(
            text = stringResource(R.string.sdk_search),
            color = tealColor,
            maxLines = 2,
            style = theme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp),
        )
    }
}

/** Filled triangle pointing right, sized to [iconSize]. */
@Composable
private fun PlayTriangle(color: Color, iconSize: Dp) {
    // Draws in the canvas's own size, so the triangle scales with iconSize. With a 12 px canvas,
    // the points are (0,0), (12,6) and (0,12).
    Canvas(modifier = Modifier.size(iconSize)) {
        val width = size.width
        val height = size.height
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(width, height / 2f)
            lineTo(0f, height)
            close()
        }
        // The closed path is filled, not stroked, so the triangle is solid.
        drawPath(path, color)
    }
}

/**
 * Uses smaller text and icon than JoinRoomButton, and uneven padding (14 on start and top, 10 on
 * end and bottom).
 */
@Composable
private fun CreateRoomButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = SelriVioTheme.dimension
    // Reuses the challenge button background, so create room matches the orange play buttons.
    IconTextButton(
        iconResId = R.drawable.sdk_ic_create_room,
        iconSize = dimens.icon_12,
        title = stringResource(R.string.sdk_create_room),
        description = null,
        onClick = onClick,
        modifier = modifier.then(
            rememberSocialChallengeButtonBackgroundModifier(),
        ),
        textStyle = SelriVioTheme.typography.mSemiBoldText.copy(
            fontSize = dimens.text_12.value.sp,
            fontWeight = FontWeight.SemiBold,
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        contentPadding = PaddingValues(
            start = dimens.padding_14,
            top = dimens.padding_14,
            end = dimens.padding_10,
            bottom = dimens.padding_10
        ),
        spacingContent = dimens.padding_8,
        cornerShape = RoundedCornerShape(16.dp),
    )
}

/**
 * Same IconTextButton setup as CreateRoomButton, with a larger icon and text, even 12 padding, its
 * own background and a spoken label for opening the join sheet.
 */
@Composable
private fun JoinRoomButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = SelriVioTheme.dimension
    IconTextButton(
        iconResId = R.drawable.sdk_ic_join_room,
        iconSize = dimens.icon_14,
        title = stringResource(R.string.sdk_join_room),
        description =
            stringResource(R.string.sdk_a11y_open_join_room),
        onClick = onClick,
        modifier = modifier.then(
            rememberSocialJoinRoomButtonBackgroundModifier(),
        ),
        textStyle = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimens.text_14.value.sp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        contentPadding = PaddingValues(
            start = dimens.padding_12,
            top = dimens.padding_12,
            end = dimens.padding_12,
            bottom = dimens.padding_12
        ),
        spacingContent = dimens.padding_8,
        cornerShape = RoundedCornerShape(16.dp),
    )
}

/**
 * The bottom bar with the create and join buttons, placed under the list in both layouts.
 */
@Composable
private fun RoomBar(
    onCreateRoom: () -> Unit,
    onJoinRoom: () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    // The bar background spans the full width, and the bottom padding of 20 is larger than the 16
    // on the other sides.
    val background = rememberSocialRoomBarBackgroundModifier()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(background),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimension.padding_16,
                    top = dimension.padding_16,
                    end = dimension.padding_16,
                    bottom = dimension.padding_20,
                ),
            horizontalArrangement = Arrangement.spacedBy(dimension.padding_10),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Equal weights split the row evenly after the 10-step gap, so both buttons keep the
            // same width whatever their labels.
            CreateRoomButton(onClick = onCreateRoom, modifier = Modifier.weight(1f))
            JoinRoomButton(onClick = onJoinRoom, modifier = Modifier.weight(1f))
        }
    }
}

/**
 * An icon-and-label button that takes its background as a modifier and tints its icon with the
 * given colour.
 */
@Composable
private fun RoomBarButton(
    backgroundModifier: Modifier,
    icon: Painter,
    iconTint: Color,
    text: String,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimension = SelriVioTheme.dimension
    // bouncyClickable is applied before backgroundModifier, so the click area wraps the whole
    // background. This Box is also what the bounce acts on.
    Box(
        modifier
            .bouncyClickable(onClick = onClick)
            .then(backgroundModifier)) {
        // The Row fills the width and centers its content, so the icon and label stay centered in
        // wide buttons. With maxLines = 1, a long label ends in an ellipsis instead of wrapping.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimension.padding_10, vertical = dimension.padding_14),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(dimension.icon_18),
                colorFilter = ColorFilter.tint(iconTint),
            )
            Spacer(Modifier.width(dimension.padding_8))
            Text(
                text = text,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp),
            )
        }
    }
}

/**
 * A tappable bar in the toolbar block that looks like a search field. A tap logs the Search_TopBar
 * event, then opens search.
 */
@Composable
private fun SearchBar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimension = SelriVioTheme.dimension
    // One color is shared by the icon tint and the hint text so the two match.
    val contentColor = Color(0xFF8A83B8)
    // Remembered so the background modifier is not rebuilt on every recomposition.
    val backgroundModifier = rememberSearchBarBackgroundModifier()
    Box(
        modifier = modifier
            .bouncyClickable(
                onClick = {
                    SDKAnalyticsCommon.sendCustomEvent("SearchClick", "Social", "SearchClick", "Search_TopBar")
                    onClick.invoke()
                },
            )
            .then(backgroundModifier),
    ) {
        // Padding sits inside the background, so the painted bar grows with the icon and hint.
        Row(
            modifier = Modifier.padding(horizontal = dimension.padding_12, vertical = dimension.padding_14),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.sdk_ic_search),
                contentDescription = null,
                modifier = Modifier.size(dimension.icon_18),
                colorFilter = ColorFilter.tint(contentColor),
            )
            Spacer(Modifier.width(dimension.padding_8))
            Text(
                text = stringResource(R.string.sdk_search_all_players_hint),
                color = contentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_14.value.sp),
            )
        }
    }
}

/**
 * The card list used by the landscape layout, showing a spinner, an empty message with optional
 * buttons, or a lazy list of rows. Paging here fires once the last item shows, while the portrait
 * list asks five items early.
 */
@Composable
private fun SocialCardListTabContent(
    state: SocialTabState<SocialPlayerCard>,
    emptyMessage: String,
    showSearch: Boolean,
    showPlayOnline: Boolean,
    onSearch: () -> Unit,
    onPlayOnline: () -> Unit,
    onPlayClick: (PlayerInfo) -> Unit,
    onCardClick: (SocialPlayerCard) -> Unit,
    onLoadMore: (() -> Unit)? = null,
) {
    val dimension = SelriVioTheme.dimension
    when (state) {
        // Idle and NotSignedIn draw nothing at all, not even the empty message.
        SocialTabState.Idle, SocialTabState.NotSignedIn -> Unit
        // Loading fills the available box and centres a spinner in it.
        SocialTabState.Loading -> Box(Modifier.fillMaxSize()) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color(0xFF5DCAA5),
            )
        }
        // Empty centres the tab's message and adds the search and play online buttons that the
        // flags ask for.
        SocialTabState.Empty -> Box(Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = emptyMessage,
                    modifier = Modifier.padding(horizontal = dimension.padding_24),
                    color = Color(0xFF8A83B8),
                    textAlign = TextAlign.Center,
                    style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_12.value.sp),
                )
                // The two optional buttons are independent, and each brings its own spacer, so a
                // hidden button leaves no gap.
                if (showSearch) {
                    Spacer(Modifier.height(dimension.padding_16))
                    OutlinedTealSearchButton(onSearch)
                }
                if (showPlayOnline) {
                    Spacer(Modifier.height(dimension.padding_16))
                    OutlinedTealPlayOnlineButton(onPlayOnline)
                }
            }
        }
        is SocialTabState.Loaded -> {
            // The list state is created here, outside LazyColumn, so the load-more check above can
            // read the same layout info the list uses.
            val listState = rememberLazyListState()
            // Paging is only set up when a callback is given. Tabs without one just show the
            // loaded items.
            if (onLoadMore != null) {
                // True once the end of the list has scrolled into view.
                val shouldLoadMore by remember(state) {
                    derivedStateOf {
                        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                        // lastIndex is -1 for an empty list, so an empty Loaded list counts as
                        // scrolled to the end at once. With nothing laid out yet, -1 >= -1 is also
                        // true. Example: with 20 items, lastIndex is 19 and this turns true only
                        // when item 19 is visible.
                        lastVisibleIndex >= state.items.lastIndex
                    }
                }
                // Keyed on the Boolean, so onLoadMore runs once per false-to-true change, not on
                // every scroll frame. If a load leaves the end still visible (same key, still
                // true), this does not fire again until the value flips.
                LaunchedEffect(shouldLoadMore) {
                    if (shouldLoadMore) {
                        onLoadMore()
                    }
                }
            }
            // Item content is built from the loaded items and the two click callbacks, and each
            // lazy item draws the row at its index.
            val rowContent = CardListItemContent(state.items, onCardClick, onPlayClick)
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(dimension.padding_8),
            ) {
                // No keys are given, so rows are tracked by their position.
                items(state.items.size) { index -> rowContent.Item(index) }
            }
        }
    }
}

/**
 * A row card for one player: the avatar with an optional buddy badge, the name with a flag, a
 * record or relation subtitle, and either the play button or a large chevron. Tapping the card
 * calls onProfileClick, and only the play button calls onActionClick. showDivider selects a denser
 * look with a smaller radius, less padding and a smaller avatar.
 */
@Composable
fun SocialPlayerRowCard(
    card: SocialPlayerCard,
    onProfileClick: () -> Unit,
    onActionClick: () -> Unit,
    showChallengeCta: Boolean = true,
    showDivider: Boolean = false,
) {
    val dimension = SelriVioTheme.dimension
    val isBuddy = card.relation == SocialRelationKind.Buddy
    // A smaller corner radius is used in divider mode, which also reduces the padding and avatar
    // size below.
    val backgroundModifier = rememberSocialPlayerCardBackgroundModifier(
        if (showDivider) dimension.radius_12
        else dimension.radius_16
    )
    // One painter serves both chevron spots, the small one beside the name and the large one at
    // the row end.
    val chevronPainter = painterResource(R.drawable.sdk_ic_chevron_right)
    // An alpha of 0x1A is about 10% opacity, so the chevron is a faint white.
    val chevronTint = ColorFilter.tint(Color(0x1AFFFFFF))
    // The whole card is the profile tap target, and the play button inside handles its own taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .bouncyClickable(onClick = onProfileClick)
            .then(backgroundModifier),
    ) {
        // The positional padding is horizontal then vertical: horizontal is always 10, and
        // vertical drops to 4 in the dense look.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    dimension.padding_10,
                    if (showDivider) dimension.padding_4 else dimension.padding_10
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge is aligned to the bottom of the avatar box, so it overlaps the lower edge
            // of the picture.
            Box(contentAlignment = Alignment.BottomCenter) {
                ComposeThemeHelper.PlayerImage(
                    card.playerInfo,
                    Modifier
                        .size(if (showDivider) dimension.icon_36 else dimension.icon_48)
                        .clip(CircleShape)
                )
                // Only buddies get the badge; any other relation shows the bare avatar.
                if (isBuddy) BuddyBadge()
            }
            Spacer(modifier = Modifier.width(dimension.padding_12))
            // The text column takes the width left over after the avatar, the spacers and the end
            // control.
            Column(modifier = Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val playerName = card.playerInfo.playerName
                    val countryCode = card.playerInfo.cCode
                    // Rebuilt only when the name or country code changes. For example, "Sam" with
                    // a code that has a flag becomes "Sam " followed by the flag. A null name
                    // gives just the flag part.
                    val displayName = remember(playerName, countryCode) {
                        // The builder starts from the name, or from an empty string when the name
                        // is null.
                        val builder = StringBuilder(card.playerInfo.playerName ?: "")
                        val code = card.playerInfo.cCode
                        // A null, empty or "GL" code adds no flag.
                        if (!code.isNullOrEmpty() && code != "GL") {
                            // The flag comes from the country code helper; an empty result adds
                            // nothing.
                            val flag = CountryCodeUtils.getFlagEmoji(code)
                            // With no flag, no trailing space is added, so the name is shown as
                            // is.
                            if (flag.isNotEmpty()) {
                                builder.append(' ')
                                builder.append(flag)
                            }
                        }
                        builder.toString()
                    }
                    // A weight with fill set to false lets the name shrink and ellipsise but not
                    // stretch, so the small chevron stays right after it.
                    Text(
                        text = displayName,
                        modifier = Modifier.weight(1f, fill = false),
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = SelriVioTheme.typography.mSemiBoldText.copy(
                            fontSize = dimension.text_14.value.sp
                        ),
                    )
                    if (showChallengeCta) {
                        Spacer(modifier = Modifier.width(dimension.padding_2))
                        Image(
                            painter = chevronPainter,
                            contentDescription = null,
                            modifier = Modifier.size(dimension.icon_16),
                            colorFilter = chevronTint,
                        )
                    }
                }
                // The subtitle is either the head-to-head record, the first-match line, or
                // nothing.
                val subtitle = subtitleText(card)
                // A card with no subtitle shows only the name line.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = Color(0xFF8A83B8),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = SelriVioTheme.typography.sRegularText.copy(
                            fontSize = dimension.text_10.value.sp
                        ),
                    )
                }
            }
            Spacer(modifier = Modifier.width(dimension.padding_8))
            // With the CTA hidden, a larger chevron takes its place at the row end, and the small
            // chevron beside the name is dropped.
            if (showChallengeCta) {
                // The play button calls onActionClick, which is separate from the card's profile
                // tap.
                ChallengeCta(
                    onClick = onActionClick,
                )
            } else {
                Image(
                    painter = chevronPainter,
                    contentDescription = null,
                    modifier = Modifier.size(dimension.icon_24),
                    colorFilter = chevronTint,
                )
            }
        }
    }
}

// Base vertical gradient plus three soft radial glows, shifted up by the overlay's screen offset.
private fun DrawScope.drawSocialScreenBgLayers(
    screenWidthPx: Float,
    screenHeightPx: Float,
    radiusFullPx: Float,
    overlayScreenYPx: Float,
) {
    // Every layer is offset by -overlayScreenYPx. This keeps the gradients fixed to screen
    // coordinates, so they line up with the screen behind this overlay.
    drawRect(
        brush = Brush.linearGradient(
            0f to Color(0xFF1F1840),
            0.5f to Color(0xFF15102B),
            1f to Color(0xFF15102B),
            start = Offset(0f, -overlayScreenYPx),
            end = Offset(0f, screenHeightPx - overlayScreenYPx),
        ),
    )
    // The glow centres sit at or beyond the top and right edges, with negative y or x above 1.0 of
    // the width. Only the faded outer parts of each glow show.
    drawRect(
        brush = Brush.radialGradient(
            0f to Color(0x4D7F77DD),
            1f to Color(0x007F77DD),
            center = Offset(0.12f * screenWidthPx, -0.05f * screenHeightPx - overlayScreenYPx),
            radius = radiusFullPx,
        ),
    )
    // Each drawRect fills the overlay's whole draw area, and only the brush geometry is in screen
    // coordinates. Example: for an overlay at screen y 200, the base gradient starts 200 px above
    // the overlay's own top.
    drawRect(
        brush = Brush.radialGradient(
            0f to Color(0x2E5DCAA5),
            1f to Color(0x005DCAA5),
            center = Offset(0.95f * screenWidthPx, 0.08f * screenHeightPx - overlayScreenYPx),
            radius = 0.9f * radiusFullPx,
        ),
    )
    // The smallest glow uses half the full radius. Its centre is off-screen to the top right.
    drawRect(
        brush = Brush.radialGradient(
            0f to Color(0x29EF9F27),
            1f to Color(0x00EF9F27),
            center = Offset(1.1f * screenWidthPx, -0.1f * screenHeightPx - overlayScreenYPx),
            radius = radiusFullPx * 0.5f,
        ),
    )
}

/**
 * A short tab label lookup. The recent tab uses the sdk_recent string, not the recent_players
 * string used by the strip.
 */
@Composable
private fun labelFor(tab: SocialTab): String =
    when (tab) {
        SocialTab.Followers -> stringResource(R.string.sdk_followers)
        SocialTab.Following -> stringResource(R.string.sdk_following)
        SocialTab.RecentPlayers -> stringResource(R.string.sdk_recent)
    }

/**
 * A single remembered painter that fills with one translucent dark colour, created once per
 * composition slot.
 */
@Composable
private fun rememberSocialScrimPainter(): Painter =
    remember { ColorPainter(Color(0xB3080820)) }

/**
 * Head-to-head record when any match was played (the part from the first digit on is
 * highlighted), a "first match awaits" line for related players, and null otherwise.
 */
@Composable
private fun subtitleText(card: SocialPlayerCard): AnnotatedString? {
    // Draws count as neither a win nor a loss. A card with only draws therefore falls through to
    // the relation check.
    val matchesPlayed = card.headToHeadLosses + card.headToHeadWins
    // Example: 3 wins and 2 losses give 5, so the record is shown; 0 and 0 fall through to the
    // relation check.
    if (matchesPlayed > 0) {
        // Wins and then losses are passed as the string's two format arguments.
        val text = stringResource(R.string.sdk_head_to_head, card.headToHeadWins, card.headToHeadLosses)
        // Index of the first digit, so only the part from the win count onward turns white. With
        // no digit in the text, highlightStart is text.length, and everything is left unstyled.
        val highlightStart = text.indexOfFirst { it.isDigit() }.takeIf { it >= 0 } ?: text.length
        // Builds one string with two spans: the plain prefix and the white part from the first
        // digit on.
        return buildAnnotatedString {
            append(text.substring(0, highlightStart))
            withStyle(SpanStyle(color = Color.White)) {
                append(text.substring(highlightStart))
            }
        }
    }
    // Only players with some relation get the "first match awaits" line. Unrelated players with no
    // matches get no subtitle.
    if (card.relation == SocialRelationKind.None) {
        // A card with no relation and no recorded wins or losses gets no subtitle line.
        return null
    }
    // The first-match line has no highlight; it is wrapped only so both branches return an
    // AnnotatedString.
    return AnnotatedString(stringResource(R.string.sdk_first_match_awaits))
}

/** Fills the portrait list: top chrome spacer, then the rows or the loading / empty state of the selected tab. */
private fun LazyListScope.portraitListItems(
    state: SocialTabState<SocialPlayerCard>,
    chromeHeightPx: Int,
    dimension: SelriVioDimension,
    onCardClick: (SocialPlayerCard) -> Unit,
    onPlayClick: (PlayerInfo, Boolean) -> Unit,
    loaded: SocialViewState.Loaded,
    onSearchClick: () -> Unit,
    onPlayOnlineClick: () -> Unit,
) {
    // The chrome spacer is always the first item, whatever the tab state, so rows begin below the
    // overlaid chrome and the list keeps a stable first key.
    item(key = "chrome_spacer", contentType = "spacer") { ChromeSpacerItem(chromeHeightPx) }
    when (state) {
        is SocialTabState.Loaded -> {
            // The rows of the Loaded state are what the count, keys, content types and item
            // content all index into.
            val rows = state.rows
            // Rows are keyed by player uid, so scroll position and item state follow the player
            // when rows move or insert. Two rows with the same uid would produce duplicate keys.
            val rowKey: (Int, Any?) -> Any? = { index, card -> playerRowKey(index, card as SocialPlayerCard) }
            val rowContent = SocialPortraitItemContent(rows, dimension, onCardClick, onPlayClick, loaded)
            val keyAdapter = SocialPortraitKeyAdapter(rowKey, rows)
            // A null key from keyAdapter falls back to the row's index, so every row still gets a
            // key.
            items(
                count = rows.size,
                key = { index -> keyAdapter(index) ?: index },
                contentType = SocialPortraitContentTypeAdapter(rows),
            ) { index -> rowContent.Item(index) }
            // The loading-more footer is present only while a page is being fetched, and it always
            // comes before the bottom spacer.
            if (state.isLoadingMore) {
                // A fixed key keeps the footer's identity while a page loads.
                item(key = "tab_loading_more", contentType = "tab_loading_more") { LoadingMoreItem(dimension) }
            }
            // A 16 bottom spacer ends every loaded list, so the last row is not flush against the
            // room bar.
            item(key = "tab_bottom_spacer", contentType = "spacer") {
                Spacer(Modifier.height(dimension.padding_16))
            }
        }
        // Loading and Empty each add a single full-viewport item after the chrome spacer.
        SocialTabState.Loading -> item(key = "tab_loading", contentType = "tab_loading") {
            TabLoadingItem(chromeHeightPx)
        }
        SocialTabState.Empty -> item(key = "tab_empty", contentType = "tab_empty") {
            TabEmptyItem(loaded, chromeHeightPx, dimension, onSearchClick, onPlayOnlineClick)
        }
        // In the Idle state only the chrome spacer is emitted.
        SocialTabState.Idle, SocialTabState.NotSignedIn -> {}
    }
}

/**
 * Example: a 450 px chrome height at density 2.5 gives a 180 dp spacer.
 */
@Composable
private fun ChromeSpacerItem(heightPx: Int) {
    // Converts the chrome height from pixels to dp using the current density, so the spacer
    // reserves the same height that the chrome overlay occupies.
    val height = with(LocalDensity.current) { heightPx.toDp() }
    Spacer(Modifier.height(height))
}

/**
 * A row's key is its player's uid, whatever its position in the list.
 */
private fun playerRowKey(index: Int, card: SocialPlayerCard): Any = card.playerInfo.uid

/**
 * A small spinner footer shown under the rows while the next page loads.
 */
@Composable
private fun LoadingMoreItem(dimension: SelriVioDimension) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = dimension.padding_12),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(dimension.icon_24), color = Color(0xFF5DCAA5))
    }
}

@Composable
private fun LazyItemScope.TabLoadingItem(bottomPaddingPx: Int) {
    // The item fills the parent viewport, and its bottom padding equals the chrome height, so
    // the spinner is centred in the area left visible once the chrome is accounted for.
    val bottomPadding = with(LocalDensity.current) { bottomPaddingPx.toDp() }
    Box(
        modifier = Modifier.fillParentMaxSize().padding(bottom = bottomPadding),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = Color(0xFF5DCAA5))
    }
}

/** Empty tab: centered message plus a Play online or Search button depending on the selected tab. */
@Composable
private fun LazyItemScope.TabEmptyItem(
    loaded: SocialViewState.Loaded,
    bottomPaddingPx: Int,
    dimension: SelriVioDimension,
    onSearchClick: () -> Unit,
    onPlayOnlineClick: () -> Unit,
) {
    // The message follows the selected tab from the view state, not the tab state passed to the
    // list.
    val emptyText = when (loaded.selectedTab) {
        SocialTab.Followers -> stringResource(R.string.sdk_no_followers)
        SocialTab.Following -> stringResource(R.string.sdk_no_following)
        SocialTab.RecentPlayers -> stringResource(R.string.no_recent_players)
    }
    val bottomPadding = with(LocalDensity.current) { bottomPaddingPx.toDp() }
    Box(
        modifier = Modifier.fillParentMaxSize().padding(bottom = bottomPadding),
        contentAlignment = Alignment.Center,
    ) {
        // The message column gets horizontal padding only, fills the width and centres its
        // children horizontally, so long messages wrap inside the padded area.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = dimension.padding_24),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = emptyText,
                color = Color(0xFF8A83B8),
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_12.value.sp),
            )
            Spacer(Modifier.height(dimension.padding_16))
            // Followers and Recent players get play online, and Following gets search, matching
            // the buttons in the landscape tab content.
            when (val tab = loaded.selectedTab) {
                SocialTab.Followers, SocialTab.RecentPlayers ->
                    OutlinedTealPlayOnlineButton { onEmptyPlayOnlineClick(tab, onPlayOnlineClick) }
                SocialTab.Following ->
                    OutlinedTealSearchButton { onEmptySearchClick(onSearchClick) }
            }
        }
    }
}

/**
 * Reports the same Search_Following label as the landscape Following tab's search button.
 */
private fun onEmptySearchClick(onSearchClick: () -> Unit) {
    // The analytics event is sent before the navigation callback runs, so it is recorded even if
    // the callback leaves the screen.
    SDKAnalyticsCommon.sendCustomEvent("SearchClick", "Social", "SearchClick", "Search_Following")
    onSearchClick.invoke()
}

/**
 * Labels the event by tab, and any tab other than Followers is reported as recent players.
 * TabEmptyItem calls this only for Followers and RecentPlayers.
 */
private fun onEmptyPlayOnlineClick(tab: SocialTab, onPlayOnlineClick: () -> Unit) {
    SDKAnalyticsCommon.sendCustomEvent(
        "SocialPlayOnlineClick",
        "Social",
        "PlayOnlineClick",
        if (tab == SocialTab.Followers) "PlayOnline_Followers" else "PlayOnline_RecentPlayers",
    )
    onPlayOnlineClick.invoke()
}

/**
 * The tab strip's background under the toolbar block: scroll offset plus the block's height,
 * floored at 0 so the overlay never rises above the screen top. The raw offset is used for the
 * block itself ([drawHeaderBackground]), so its background scrolls along with it.
 */
private fun DrawScope.drawPanelBackground(
    offsetPx: Float,
    screenWidthPx: Float,
    screenHeightPx: Float,
    radiusFullPx: Float,
    headerHeightPx: Int,
) {
    // Example: an offset of -120 and a header of 300 put the strip at screen y 180; with the
    // header fully hidden it is 0. The floor guards against a measured header that shrinks after
    // the offset was set.
    val overlayY = offsetPx + headerHeightPx
    drawSocialScreenBgLayers(screenWidthPx, screenHeightPx, radiusFullPx, if (overlayY < 0f) 0f else overlayY)
}

/**
 * Paints the toolbar block's background for its current screen position. Since the block starts at
 * the top of the screen, that position is the scroll offset itself.
 */
private fun DrawScope.drawHeaderBackground(
    screenWidthPx: Float,
    screenHeightPx: Float,
    radiusFullPx: Float,
    offsetPx: Float,
) {
    // offsetPx is at most zero, so the gradients shift down inside the block as it slides up.
    drawSocialScreenBgLayers(screenWidthPx, screenHeightPx, radiusFullPx, offsetPx)
}

/**
 * Rounded rectangle with a triangular arrow on its top edge, inset from the end side.
 */
private class BuddiesTooltipShape(
    private val arrowHeight: Dp,
    private val arrowWidth: Dp,
    private val arrowEndInset: Dp,
    private val cornerRadius: Dp
) : Shape {
    /**
     * Builds the outline in pixels for the given size each time it is asked; the caller remembers
     * the shape object, not the outline.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Every dp value is converted with the density passed in, so the outline follows the
        // current screen density.
        val ah = with(density) { arrowHeight.toPx() }
        val aw = with(density) { arrowWidth.toPx() }
        val r = with(density) { cornerRadius.toPx() }
        val w = size.width
        val h = size.height
        // The body starts below the arrow, so the arrow occupies the top arrowHeight pixels.
        val bodyTop = ah
        val bodyBottom = h
        val bodyLeft = 0f
        val bodyRight = w
        // Half the arrow width is used on each side of the tip.
        val arrowHalf = aw / 2f
        // Corner radius may not exceed half of the body's smaller side
        val maxRadius = minOf(w, h - ah) / 2f
        // Example: 100x40 px with a 10 px arrow gives a body 30 px tall, so r is capped at 15 px.
        val effectiveR = if (r > maxRadius) maxRadius else r
        // The arrow tip is measured from the end edge: from the left in RTL, from the right in
        // LTR.
        val cx = if (layoutDirection == LayoutDirection.Rtl) with(density) { arrowEndInset.toPx() } else w - with(density) { arrowEndInset.toPx() }
        // The path runs clockwise from the end of the top-left corner: along the top through the
        // arrow, down the right side, along the bottom and up the left side, with a quadratic
        // curve at each corner.
        val path = Path().apply {
            // Example in LTR: with a width of 240 px, a 24 px inset and a 12 px arrow, the tip is
            // at x 216 and the base runs from 210 to 222.
            moveTo(bodyLeft + effectiveR, bodyTop)
            // The arrow base is clamped so it never cuts into the top corners.
            lineTo((cx - arrowHalf).coerceAtLeast(bodyLeft + effectiveR), bodyTop)
            // The tip touches y 0, the top of the shape's bounds.
            lineTo(cx, 0f)
            // The right end of the base is clamped like the left end, so an arrow near either
            // corner is narrowed instead of overlapping the curve.
            lineTo((cx + arrowHalf).coerceAtMost(bodyRight - effectiveR), bodyTop)
            lineTo(bodyRight - effectiveR, bodyTop)
            // The corner's control point is the sharp corner, so the curve bends from the top edge
            // into the right side.
            quadraticBezierTo(bodyRight, bodyTop, bodyRight, bodyTop + effectiveR)
            lineTo(bodyRight, bodyBottom - effectiveR)
            quadraticBezierTo(bodyRight, bodyBottom, bodyRight - effectiveR, bodyBottom)
            lineTo(bodyLeft + effectiveR, bodyBottom)
            quadraticBezierTo(bodyLeft, bodyBottom, bodyLeft, bodyBottom - effectiveR)
            lineTo(bodyLeft, bodyTop + effectiveR)
            quadraticBezierTo(bodyLeft, bodyTop, bodyLeft + effectiveR, bodyTop)
            close()
        }
        // A generic outline lets the background and the border both follow the arrow and the
        // rounded corners.
        return Outline.Generic(path)
    }
}
