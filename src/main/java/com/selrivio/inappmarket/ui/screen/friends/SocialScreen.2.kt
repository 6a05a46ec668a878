package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.LocalSelriVioDimension
import com.selrivio.inappmarket.ui.theme.SelriVioDimension
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.social.rememberBuddiesCountPillBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSearchBarBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialBuddyBadgeModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialChallengeButtonBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialCreateRoomButtonBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialPlayerCardBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialTabsContainerModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialTabsSliderModifier
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.SDKUiUtils
import java.util.Locale
import kotlin.math.abs
import unnamed.currentUser

@Composable
private fun RoomBar(
    onFind: () -> Unit,
    onCreate: () -> Unit
) {
    val dimension = SelriVioTheme.dimension
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ComposeThemeHelper.color(3))
            .padding(
                horizontal = dimension.padding_12,
                vertical = dimension.padding_12
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each entry pairs a label with its handler; the label resource also picks the button
        // colour below, so a new entry whose label is neither find_room nor create_room falls to
        // the create-room colour.
        listOf(
            Pair(R.string.find_room, onFind),
            Pair(R.string.create_room, onCreate)
        ).forEach { (labelRes, onClick) ->
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            // Pressing shrinks the button to 90% of its size and releasing animates it back to
            // full size, so a 100 dp wide button briefly draws at 90 dp.
            val scale by animateFloatAsState(
                targetValue = if (isPressed) 0.9f else 1f,
                label = "room_btn_scale"
            )
            // The scale is applied in the graphics layer, so only the drawing shrinks while the
            // layout slot and the touch area keep their full size.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(dimension.button_height_52)
                    .graphicsLayer { scaleX = scale; scaleY = scale }
                    .background(
                        color = ComposeThemeHelper.color(
                            if (labelRes == R.string.find_room) 166185
                            else 166184
                        ),
                        shape = RoundedCornerShape(31.5.dp)
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) { onClick() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(labelRes),
                    color = ComposeThemeHelper.color(1),
                    style = SelriVioTheme.typography.mSemiBoldText.copy(
                        fontSize = dimension.text_14.value.sp
                    )
                )
            }
        }
    }
}

@Composable
private fun SocialScreenLandscape(
    state: SocialViewState.Loaded,
    followers: SocialTabState<SocialPlayerCard>,
    following: SocialTabState<SocialPlayerCard>,
    recent: SocialTabState<SocialPlayerCard>,
    confirmedPending: Int,
    onBack: () -> Unit,
    onFind: () -> Unit,
    onCreate: () -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onTabSelected: (SocialTab) -> Unit,
    onFollow: (SocialPlayerCard, Boolean) -> Unit,
    onInvite: (SocialPlayerCard) -> Unit,
    onImageClick: () -> Unit,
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
                selectedTab = state.selectedTab,
                onTabSelected = onTabSelected,
                followersCount = SelriVioSDK.currentUser()?.followersCount ?: 0,
                followingCount = state.followingCount,
                recentCount = PlayWithFriendsCache.getInstance().recentPlayerList().size,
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
                TabContent(
                    selectedTab = state.selectedTab,
                    followersState = followers,
                    followingState = following,
                    recentState = recent,
                    isLandscape = true,
                    onRetry = onRetry,
                    onLoadMore = onLoadMore,
                    onInvite = onInvite,
                    onFollow = onFollow,
                    onImageClick = onImageClick,
                )
            }
            // Room actions at the very bottom
            RoomBar(onFind = onFind, onCreate = onCreate)
        }
    }
}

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
    onMenuClick: (PlayerInfo) -> Unit,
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

@Composable
private fun SocialCardListTabContent(
    state: SocialTabState<SocialPlayerCard>,
    emptyMessage: String,
    showSearch: Boolean,
    showPlayOnline: Boolean,
    onSearch: () -> Unit,
    onPlayOnline: () -> Unit,
    onCardClick: (SocialPlayerCard) -> Unit,
    onCardAction: (SocialPlayerCard) -> Unit,
    onLoadMore: (() -> Unit)? = null,
) {
    val dimension = SelriVioTheme.dimension
    when (state) {
        // Idle draws nothing at all, not even the empty message.
        SocialTabState.Idle -> Unit
        SocialTabState.Loading -> Box(Modifier.fillMaxSize()) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color(0xFF5DCAA5),
            )
        }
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
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(dimension.padding_8),
            ) {
                items(state.items) { card ->
                    SocialPlayerCardItem(
                        card = card,
                        onClick = { onCardClick(card) },
                        onActionClick = { onCardAction(card) },
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SocialCardListTabContent(
    state: SocialTabState,
    emptyMessage: String,
    showCta: Boolean,
    showRowDivider: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onProfileClick: (SocialPlayerCard) -> Unit,
    onActionClick: (SocialPlayerCard) -> Unit,
    onSignInClick: () -> Unit = {},
) {
    val dimension = SelriVioTheme.dimension
    val listState = rememberLazyListState()

    when (state) {
        SocialTabState.Loading -> LoadingSpinnerItem()

        is SocialTabState.Loaded -> {
            // Request the next page once the last visible row is within 5 rows of the end.
            val requestLoad by remember(state, listState) {
                derivedStateOf {
                    // This stops a second request while a page is in flight and after the last
                    // page. Because it is keyed on state, a fresh Loaded state rebuilds the check,
                    // so a list still near its end asks again once isLoadingMore clears.
                    if (!state.hasMore || state.isLoadingMore) return@derivedStateOf false

                    val layoutInfo = listState.layoutInfo
                    val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                        ?: return@derivedStateOf false
                    val totalItems = layoutInfo.totalItemsCount

                    // With no items there is no end to measure against.
                    if (totalItems == 0) return@derivedStateOf false

                    // Lists the 5-row threshold against the total, so with 30 rows a next page is
                    // requested once row index 25 becomes visible. Near the end of a short list,
                    // say 3 rows, the threshold is negative, so any visible row triggers it.
                    lastVisibleItem.index >= (totalItems - 5)
                }
            }

            // The effect restarts only when requestLoad flips, so onLoadMore fires once per
            // false-to-true change, not on every scroll frame.
            LaunchedEffect(requestLoad) {
                if (requestLoad) onLoadMore()
            }

            // The empty message sits outside PullToRefreshBox, so an empty list cannot be pulled
            // to refresh.
            if (state.rows.isEmpty()) {
                Text(
                    text = emptyMessage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimension.padding_24),
                    style = TextStyle(
                        color = Color.Gray,
                        fontSize = dimension.text_14.value.sp
                    ),
                    textAlign = TextAlign.Center
                )
            } else {
                PullToRefreshBox(
                    onRefresh = onRefresh,
                    isRefreshing = state.isRefreshing,
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                    ) {
                        // Each uid must be unique across rows, because LazyColumn rejects
                        // duplicate keys. Keying by uid keeps row identity and scroll position
                        // when pages are appended or refreshed.
                        items(state.rows, key = { it.playerInfo.uid }) { card ->
                            SocialPlayerRowCard(
                                card = card,
                                onProfileClick = { onProfileClick(card) },
                                onActionClick = { onActionClick(card) },
                            )
                        }
                        if (state.isLoadingMore) {
                            // This key must not equal any player uid, since it shares the key
                            // space with the rows.
                            item(key = "loading_more_spinner") {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = dimension.padding_12),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(dimension.icon_24),
                                        color = Color(0xFF5DCAA5),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Nothing is drawn for this state.
        SocialTabState.NotSignedIn -> Unit
    }
}

@Composable
fun BuddyBadge() {
    Box(
        Modifier.background(
            color = Color(0xFF4CAF50),
            shape = RoundedCornerShape(4.dp),
        )
            .padding(horizontal = 4.dp, vertical = 2.dp),
    ) {
        Text(
            text = stringResource(R.string.sdk_social_buddy).uppercase(),
            style = MaterialTheme.typography.labelSmall,
            color = Color.White,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun CreateRoomButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    val bg = rememberSocialCreateRoomButtonBackgroundModifier()
    val textColor = Color(0xFF15102B)
    // The same color is passed both as the icon tint and as the label color, and the arguments are
    // positional, so their order must match the RoomBarButton parameters.
    RoomBarButton(
        bg,
        painterResource(R.drawable.sdk_ic_plus),
        textColor,
        stringResource(R.string.sdk_create_room),
        textColor,
        onClick,
        modifier
    )
}

// Tab-strip sliding indicator gradient.
private val SocialTabIndicatorGradientBrush = Brush.linearGradient(
    colors = listOf(
        Color(0xFF3E938B),
        Color(0xFF305C58),
    ),
)

@Composable
private fun TabStrip(
    selectedTab: SocialTab,
    onTabSelected: (SocialTab) -> Unit,
    followersCount: Int,
    followingCount: Int,
    recentCount: Int,
    modifier: Modifier = Modifier,
) {
    val dimension: SelriVioDimension = LocalSelriVioDimension.current
    val tabs = SocialTab.entries
    // The result is used as the indicator's target and to mark the selected cell. It stays valid
    // because selectedTab is always one of SocialTab.entries.
    val selectedIndex = tabs.indexOf(selectedTab)
    val indicatorPosition by animateFloatAsState(
        targetValue = selectedIndex.toFloat(),
        label = "tab_indicator",
    )
    val indicatorModifier = Modifier.background(SocialTabIndicatorGradientBrush)
    BoxWithConstraints(modifier = modifier) {
        val padding = dimension.padding_5
        // Three equal cells separated by two gaps; the indicator slides by one cell plus one gap per tab.
        val cellWidth = (maxWidth - 2f * padding) / 3f
        // indicatorPosition animates between tab indexes, so the offset moves smoothly. For
        // example, a cellWidth of 100dp with a 5dp gap puts the bar 105dp right at index 1 and
        // 210dp right at index 2.
        val indicatorOffset = (cellWidth + padding) * indicatorPosition
        // The indicator is drawn first and fills the Row's bounds, so it sits behind the labels.
        // Both layers use the same padding spacing to stay aligned.
        Box(Modifier.matchParentSize()) {
            Box(
                Modifier
                    .fillMaxHeight()
                    .width(cellWidth)
                    .offset(x = indicatorOffset)
                    .then(indicatorModifier)
            )
        }
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(padding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            tabs.forEachIndexed { index, tab ->
                val count = when (tab) {
                    SocialTab.Followers -> followersCount
                    SocialTab.Following -> followingCount
                    SocialTab.RecentPlayers -> recentCount
                }
                TabCell(
                    labelFor(tab),
                    count,
                    index == selectedIndex,
                    {
                        // The analytics event fires before the selection callback, once per click,
                        // even when the clicked tab is already selected.
                        SDKAnalyticsCommon.sendCustomEvent(
                            "SocialTabClick",
                            "Social",
                            "SocialTabClick",
                            "SocialTab_" + tab.name,
                        )
                        onTabSelected(tab)
                    },
                    Modifier.weight(1f),
                )
            }
        }
    }
}
