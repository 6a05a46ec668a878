package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.social.rememberSearchBarBackgroundModifier
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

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
