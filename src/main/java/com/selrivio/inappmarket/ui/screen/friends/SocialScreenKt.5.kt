package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.social.rememberSocialPlayerCardBackgroundModifier
import com.selrivio.sdk.utils.CountryCodeUtils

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
    val chevronPainter = painterResource(R.drawable.sdk_ic_chevron_right)
    // An alpha of 0x1A is about 10% opacity, so the chevron is a faint white.
    val chevronTint = ColorFilter.tint(Color(0x1AFFFFFF))
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .bouncyClickable(onClick = onProfileClick)
            .then(backgroundModifier),
    ) {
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
                if (isBuddy) BuddyBadge()
            }
            Spacer(modifier = Modifier.width(dimension.padding_12))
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
                        val builder = StringBuilder(card.playerInfo.playerName ?: "")
                        val code = card.playerInfo.cCode
                        // A null, empty or "GL" code adds no flag.
                        if (!code.isNullOrEmpty() && code != "GL") {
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
