package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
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
fun SocialScreenPortrait(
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
            state = state,
            tabState = tabState,
            confirmedPending = confirmedPending,
            onBack = onBack,
            onTabSelected = onTabSelected,
            onRetry = onRetry,
            onInvite = onInvite,
            onFollow = onFollow,
            onImageClick = onImageClick,
            onLoadMore = onLoadMore,
            modifier = Modifier.weight(1f),
        )
        // Room actions at the very bottom
        RoomBar(onFind = onFind, onCreate = onCreate)
    }
}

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
        BuddiesCountPill(buddyCount)
    }
}
