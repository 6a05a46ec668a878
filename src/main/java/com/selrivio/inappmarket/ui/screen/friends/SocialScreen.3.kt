package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.social.rememberSocialTabsContainerModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialTabsSliderModifier
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.SDKUiUtils
import kotlin.math.abs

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

    val containerModifier = rememberSocialTabsContainerModifier()
    val sliderModifier = rememberSocialTabsSliderModifier()

    Box(
        modifier = modifier.then(containerModifier),
        contentAlignment = Alignment.CenterStart,
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimension.padding_5),
        ) {
            // Each cell is weighted equally in the Row below, so the slider width matches one
            // cell. With a 300 dp width and three tabs, each tab is 100 dp, and slider position
            // 1.5 puts the slider 150 dp in.
            val tabWidth = maxWidth / tabs.size
            // The slider is declared before the Row, so it is drawn underneath the tab labels.
            Box(
                modifier = sliderModifier
                    .width(tabWidth)
                    .offset(x = tabWidth * sliderPosition),
            )
            Row(modifier = Modifier.fillMaxWidth()) {
                tabs.forEachIndexed { index, socialTab ->
                    val (title, count) = when (socialTab) {
                        SocialTab.Followers -> stringResource(R.string.sdk_followers) to followersCount
                        SocialTab.Following -> stringResource(R.string.sdk_following) to followingCount
                        SocialTab.RecentPlayers -> stringResource(R.string.recent_players) to recentPlayersCount
                    }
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
