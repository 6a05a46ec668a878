package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import kotlin.math.roundToInt
import unnamed.getCurrentUser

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
    playerCardContent: (SocialPlayerCard, Int) -> Unit,
    onPlayerCardClick: (SocialPlayerCard) -> Unit,
    onLoadMoreFollowers: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimension = SelriVioTheme.dimension
    val listState = rememberLazyListState()

    val density = LocalDensity.current
    var toolbarBlockHeightPx by
        remember { mutableStateOf(with(density) { ((dimension.padding_16_D9Ej5fM + dimension.padding_48_D9Ej5fM + dimension.padding_56_D9Ej5fM)).toPx().toInt() }) }
    var toolbarHeightPx by remember {
        mutableStateOf(
            with(density) { (dimension.padding_48_D9Ej5fM).toPx().toInt() }
        )
    }
    val toolbarOffsetPx = remember { mutableStateOf(0f) }
    val currentTab = loaded.selectedTab
    LaunchedEffect(currentTab) {
        listState.scrollToItem(0)
        toolbarOffsetPx.value = 0f
    }
    // Load the next page of followers once the last visible item is within five of the end.
    val shouldLoadMoreFollowers by remember(loaded.selectedTab, state) {
        derivedStateOf {
            if (loaded.selectedTab != SocialTab.Followers) return@derivedStateOf false
            val loadedState = state as? SocialTabState.Loaded ?: return@derivedStateOf false
            if (!loadedState.hasMore || loadedState.isLoadingMore) return@derivedStateOf false
            val layoutInfo = listState.layoutInfo
            val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            val totalItems = layoutInfo.totalItemsCount
            totalItems != 0 && (lastVisible >= totalItems - 5)
        }
    }
    LaunchedEffect(shouldLoadMoreFollowers) {
        if (shouldLoadMoreFollowers) {
            onLoadMoreFollowers()
        }
    }
    val configuration = LocalConfiguration.current
    val widthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val heightPx = with(density) { configuration.screenHeightDp.dp.toPx() }
    val shortEdge = Math.min(widthPx, heightPx)
    // Moves the toolbar offset with the vertical scroll, between minus the toolbar block
    // height and zero, without consuming any of the scroll.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val dragY = available.y
                toolbarOffsetPx.value =
                    (toolbarOffsetPx.value + dragY).coerceIn(
                        -toolbarBlockHeightPx.toFloat(),
                        0f
                    )
                return Offset.Zero
            }
            override suspend fun onPreFling(available: Velocity): Velocity {
                return super.onPreFling(available)
            }
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                return super.onPostFling(consumed, available)
            }
        }
    }
    val listTopPaddingPx = toolbarBlockHeightPx + toolbarHeightPx
    Box(
        modifier = modifier
            .fillMaxWidth()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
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
                .graphicsLayer {
                    tabStripLayer(toolbarOffsetPx, widthPx, heightPx, shortEdge, toolbarBlockHeightPx)
                }
        ) {
            val followersTabCount = SelriVioSDK.getCurrentUser()?.followersCount ?: 0
            val followingTabCount = loaded.followingCount
            val recentTabCount =
                PlayWithFriendsCache.getInstance().recentPlayerList().size
            TabStrip(
                loaded.selectedTab,
                onTabSelected,
                followersTabCount,
                followingTabCount,
                recentTabCount,
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimension.padding_12_D9Ej5fM,
                        top = dimension.padding_8_D9Ej5fM,
                        end = dimension.padding_12_D9Ej5fM,
                        bottom = dimension.padding_12_D9Ej5fM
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
                .graphicsLayer {
                    toolbarBlockLayer(widthPx, heightPx, shortEdge, toolbarOffsetPx)
                }
        ) {
            SocialToolbarRow(
                toolbarTitle,
                loaded.buddiesCount,
                onToolbarAction
            )
            SearchBar(
                onSearchClick,
                Modifier
                    .fillMaxWidth()
                    .padding(start = dimension.padding_12_D9Ej5fM, end = dimension.padding_12_D9Ej5fM)
            )
            Spacer(modifier = Modifier.height(dimension.padding_4_D9Ej5fM))
        }
    }
}
