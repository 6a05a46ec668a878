/*
 * Shows another player's profile as a modal card over a translucent scrim, or hands the profile to
 * the host app and dismisses at once when the host's callback reports that it shows the profile
 * itself. PlayerProfilePopup picks the visible sections, the theme and a portrait or landscape
 * layout. It gets its data from rememberPlayerProfilePopupState, which moves from a Loading state
 * (optionally seeded with a mini profile) to Loaded or Failed. It tries a full seed profile first,
 * then a local cache entry, then a network fetch, and caches what it gets. While fields are still
 * missing, the card composables draw pulsing shimmer boxes instead of text. Follow and unfollow
 * actions go through SocialRepository, and a counter bump makes the cached follow flags be read
 * again.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

import android.app.Activity
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrivio.SelriVioSDK
import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.LeaderboardBadgeImpl
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.CacheKey
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.inappmarket.ui.screen.playerprofile.popup.showUnfollowWarningPopup
import com.selrivio.inappmarket.ui.screen.profile.AvatarWithClientRim
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.league.LeaguePalette
import com.selrivio.inappmarket.ui.theme.league.LeagueTheme
import com.selrivio.inappmarket.ui.theme.league.currentLeagueTheme
import com.selrivio.inappmarket.ui.theme.league.rememberLeaguePalette
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.ProfileVariant
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.social.SocialRepository
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKTabletUtils
import com.selrivio.sdk.utils.SDKUiUtils
import com.selrivio.sdk.xsell.findActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.JsonConverter
import kotlin.coroutines.resume

/**
 * Number of fixed columns in the landscape badge grid; portrait uses a single horizontal row
 * instead.
 */
private const val BADGE_GRID_COLUMNS_LANDSCAPE = 4
/**
 * The shimmer alpha animates between this value and SHIMMER_MAX_ALPHA.
 */
private const val SHIMMER_MIN_ALPHA = 0.3f
private const val SHIMMER_MAX_ALPHA = 0.7f
/**
 * Duration of one leg of the shimmer; with reverse repeat, a full fade out and back takes twice
 * this, 2000 ms.
 */
private const val SHIMMER_DURATION_MS = 1_000
/**
 * The landscape card takes this fraction of the screen width, capped by
 * PROFILE_LANDSCAPE_MAX_WIDTH.
 */
const val PROFILE_LANDSCAPE_WIDTH_FRACTION = 0.75f
val PROFILE_LANDSCAPE_MAX_WIDTH = 600.dp
/**
 * Fixed width of the landscape left pane. The right pane is indented by the same amount and the
 * divider is drawn at this offset, so all three must agree.
 */
val PROFILE_LANDSCAPE_LEFT_PANE = 210.dp
/**
 * Alpha applied to the secondary text color for the vertical divider between the landscape panes.
 */
private const val PROFILE_LANDSCAPE_DIVIDER_ALPHA = 0.35f
/**
 * In portrait the card may grow to at most this fraction of the available height before its body
 * starts to scroll.
 */
private const val POPUP_MAX_HEIGHT_FRACTION = 0.9f

/**
 * Landscape means strictly wider than tall. A square screen, for example 600 by 600, counts as
 * portrait.
 */
fun isProfilePopupLandscape(screenWidthDp: Int, screenHeightDp: Int): Boolean =
    screenWidthDp > screenHeightDp

/**
 * Worked example: an 800dp screen gives 800 × 0.75 = 600dp, which equals the cap, so 600dp. A
 * 640dp screen gives 480dp, under the cap.
 */
fun profileLandscapeCardWidth(screenWidth: Dp): Dp =
    minOf(screenWidth * PROFILE_LANDSCAPE_WIDTH_FRACTION, PROFILE_LANDSCAPE_MAX_WIDTH)

/**
 * Subtracts the edge margin once for the top and once for the bottom. For example, a 400dp screen
 * with a 24dp edge leaves 352dp.
 */
fun profileLandscapeCardMaxHeight(screenHeight: Dp, edge: Dp): Dp = screenHeight - (edge * 2)

/**
 * Lays out badge cells in a four-column vertical grid when the configuration reports landscape
 * orientation, and in a single horizontal row otherwise. It checks the configuration's orientation
 * flag, not the width-height comparison used elsewhere in this code. Both lists key items by
 * lazyKey, so keys must be unique within the list, and toBadgeUiList guarantees this by grouping
 * duplicate ids.
 */
@Composable
private fun BadgeStrip(badges: List<PlayerProfileBadgeUi>) {
    val dimension = SelriVioTheme.dimension
    val configuration = LocalConfiguration.current
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(BADGE_GRID_COLUMNS_LANDSCAPE),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(dimension.padding_4),
            horizontalArrangement = Arrangement.spacedBy(dimension.padding_4),
        ) {
            items(badges, key = { it.lazyKey }) { badge ->
                PlayerBadgeCell(badge)
            }
        }
    } else {
        LazyRow(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(dimension.padding_8),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items(badges, key = { it.lazyKey }) { badge ->
                PlayerBadgeCell(badge)
            }
        }
    }
}

/**
 * Draws one badge icon in a fixed square. For recurring badges it overlays a circular count bubble
 * in the bottom-end corner, and the number's font size shrinks as the count grows.
 */
@Composable
internal fun PlayerBadgeCell(badge: PlayerProfileBadgeUi) {
    val dimension = SelriVioTheme.dimension
    Box(
        modifier = Modifier
            .padding(horizontal = dimension.padding_4)
            .size(dimension.icon_48),
    ) {
        Image(
            painter = painterResource(badge.iconRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        if (badge.isRecurring) {
            // Count bubble for badges that can be earned more than once.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(bottom = dimension.padding_6)
                    .size(dimension.icon_16)
                    .background(colorResource(R.color.sdk_badge_black), CircleShape)
                    .border(dimension.border_1, colorResource(R.color.sdk_white), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // countTextSize is chosen in toBadgeUiList from the count. For example, 150 gives
                // SMALL (text_8), 42 gives MEDIUM (text_10) and 5 gives LARGE (text_12), so longer
                // numbers still fit the bubble.
                val textSize = when (badge.countTextSize) {
                    PlayerProfileBadgeCountSize.SMALL -> dimension.text_8
                    PlayerProfileBadgeCountSize.MEDIUM -> dimension.text_10
                    PlayerProfileBadgeCountSize.LARGE -> dimension.text_12
                }
                Text(
                    text = badge.count.toString(),
                    modifier = Modifier.padding(bottom = dimension.padding_1),
                    color = colorResource(R.color.sdk_white),
                    style = SelriVioTheme.typography.xsSemiBoldText.copy(fontSize = textSize.value.sp),
                )
            }
        }
    }
}

/**
 * Fills AvatarWithClientRim's slots. The overlay slot shows the country flag emoji at the top-end
 * corner. The image slot shows the loaded profile's image, or else the seed mini profile's image,
 * or else a shimmer placeholder.
 */
@Composable
private fun PlayerAvatarHeader(
    profile: PlayerProfileUi?,
    seedMini: MiniPlayerProfileUi?,
    shimmerAlpha: Float,
) {
    val dimension = SelriVioTheme.dimension
    AvatarWithClientRim(
        dimension.icon_70,
        null,
        Modifier.size(dimension.icon_70),
        {
            // The full profile wins over the seed. When both are absent or the flag is empty, no
            // flag text is drawn.
            val flag = profile?.countryFlagEmoji ?: seedMini?.countryFlagEmoji
            if (!flag.isNullOrEmpty()) {
                Text(
                    text = flag,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(dimension.padding_5, dimension.padding_6),
                    style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_18.value.sp),
                )
            }
        },
    ) { modifier: Modifier, rimColor: Color?, shape: Shape ->
        val imageModifier = if (rimColor != null) {
            modifier.clip(shape).border(dimension.border_1, rimColor, shape)
        } else {
            modifier
        }
        if (profile != null) {
            ComposeThemeHelper.PlayerImage(profile.avatarId, profile.imageUrl, true, false, 0, imageModifier)
        } else if (seedMini != null) {
            ComposeThemeHelper.PlayerImage(seedMini.avatarId, seedMini.imageUrl, true, false, 0, imageModifier)
        } else {
            ShimmerBox(shimmerAlpha, modifier = modifier.background(Color(0x66FFFFFF), shape))
        }
    }
}

/**
 * Stacks the avatar header with the buddy badge, which is aligned to the bottom center. The badge
 * is composed only when the BUDDY_BADGE section is enabled.
 */
@Composable
private fun PlayerProfileAvatar(
    profile: PlayerProfileUi?,
    seedMini: MiniPlayerProfileUi?,
    shimmerAlpha: Float,
    isBuddy: Boolean,
    isCelebrating: Boolean,
    sections: Set<PlayerProfilePopupSection>,
) {
    Box(contentAlignment = Alignment.BottomCenter) {
        PlayerAvatarHeader(profile, seedMini, shimmerAlpha)
        if (sections.contains(PlayerProfilePopupSection.BUDDY_BADGE)) {
            BuddyBadgeCelebrated(isBuddy, isCelebrating)
        }
    }
}

/**
 * Shows a single-line name, taking it from the loaded profile and falling back to the seed mini
 * profile. When neither has a name it shows a fixed-size shimmer bar. The landscape caller passes
 * centered alignment and ellipsis; portrait uses start alignment and clipping.
 */
@Composable
private fun PlayerProfileName(
    profile: PlayerProfileUi?,
    seedMini: MiniPlayerProfileUi?,
    textColor: Color,
    shimmerAlpha: Float,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    val dimension = SelriVioTheme.dimension
    val playerName = profile?.playerName ?: seedMini?.playerName
    if (playerName != null) {
        Text(
            text = playerName,
            modifier = modifier,
            color = textColor,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_16.value.sp),
        )
    } else {
        ShimmerBox(shimmerAlpha, dimension.btn_width_120, dimension.padding_20)
    }
}

/**
 * Builds the follow and play buttons through the current popup theme's Cta. The same content
 * lambda is placed in a centered Column in landscape and a SpaceEvenly Row in portrait.
 */
@Composable
private fun PlayerProfileActions(
    isFollowing: Boolean,
    isFollower: Boolean,
    showFollow: Boolean,
    showChallenge: Boolean,
    highlightFollowing: Boolean,
    onFollowClick: () -> Unit,
    onUnfollowClick: () -> Unit,
    onChallengeClick: () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    val theme = LocalPlayerProfilePopupTheme.current
    val content: @Composable () -> Unit = {
        if (showFollow) {
            // The follow button's kind and click handler depend on isFollowing. While following, a
            // click goes to onUnfollowClick, which opens the confirmation popup instead of
            // unfollowing right away.
            theme.Cta(
                if (isFollowing) ProfileCtaKind.FOLLOWING else ProfileCtaKind.FOLLOW,
                stringResource(
                    if (isFollowing) {
                        R.string.sdk_following
                    } else if (isFollower) {
                        R.string.sdk_follow_back
                    } else {
                        R.string.sdk_follow
                    },
                ),
                highlightFollowing && isFollowing,
                if (isFollowing) onUnfollowClick else onFollowClick,
            )
        }
        if (showChallenge) {
            theme.Cta(ProfileCtaKind.PLAY, stringResource(R.string.sdk_play), false, onChallengeClick)
        }
    }
    val configuration = LocalConfiguration.current
    val landscape = isProfilePopupLandscape(configuration.screenWidthDp, configuration.screenHeightDp)
    if (landscape) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(dimension.padding_8),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimension.padding_16),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

/**
 * Places the following and follower counts side by side. Each count shows a shimmer while its
 * formatted value is still null.
 */
@Composable
private fun PlayerProfileSocialStatsRow(
    followingFormatted: String?,
    followersFormatted: String?,
    primaryColor: Color,
    secondaryColor: Color,
    shimmerAlpha: Float,
) {
    val dimension = SelriVioTheme.dimension
    Row(
        horizontalArrangement = Arrangement.spacedBy(dimension.padding_20),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlayerProfileSocialStat(followingFormatted, stringResource(R.string.sdk_following), primaryColor, secondaryColor, shimmerAlpha)
        PlayerProfileSocialStat(followersFormatted, stringResource(R.string.sdk_followers), primaryColor, secondaryColor, shimmerAlpha)
    }
}

/**
 * Shows a value above its label. The label is always rendered, so only the number is replaced by a
 * shimmer while it is unknown.
 */
@Composable
private fun PlayerProfileSocialStat(
    value: String?,
    label: String,
    primaryColor: Color,
    secondaryColor: Color,
    shimmerAlpha: Float,
) {
    val dimension = SelriVioTheme.dimension
    Column(horizontalAlignment = Alignment.Start) {
        if (value != null) {
            Text(
                text = value,
                color = primaryColor,
                maxLines = 1,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp),
            )
        } else {
            ShimmerBox(shimmerAlpha, dimension.padding_32, dimension.padding_16)
        }
        Text(
            text = label,
            color = secondaryColor,
            maxLines = 1,
            style = SelriVioTheme.typography.xsRegularText.copy(fontSize = dimension.text_12.value.sp),
        )
    }
}

/**
 * Renders the fixed-height badge card, then the optional online stats card, then the rank stats
 * card, which is always shown. Every stats row takes a nullable value from the profile, so each
 * row pulses on its own until the profile is Loaded.
 */
@Composable
private fun PlayerProfileSectionCards(
    profile: PlayerProfileUi?,
    sections: Set<PlayerProfilePopupSection>,
    primaryColor: Color,
    secondaryColor: Color,
    sectionModifier: Modifier,
    shimmerAlpha: Float,
) {
    val dimension = SelriVioTheme.dimension
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimension.padding_10)
            .height(dimension.icon_120)
            .then(sectionModifier),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = dimension.padding_6, top = dimension.padding_8, end = dimension.padding_6),
        ) {
            Text(
                text = stringResource(R.string.badge_unlocked),
                modifier = Modifier.padding(start = dimension.padding_4),
                color = primaryColor,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_16.value.sp),
            )
            // There are three badge states: no profile yet shows a shimmer, a loaded profile
            // without badges shows the no-badge message, and otherwise the badge strip.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (profile == null) {
                    ShimmerBox(
                        shimmerAlpha,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimension.padding_8)
                            .fillMaxHeight(),
                    )
                } else if (profile.badges.isEmpty()) {
                    Text(
                        text = stringResource(R.string.no_badge_unlock),
                        color = secondaryColor,
                        textAlign = TextAlign.Center,
                        style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_16.value.sp),
                    )
                } else {
                    BadgeStrip(profile.badges)
                }
            }
        }
    }
    // The online stats card is composed only when the ONLINE_STATS section is enabled, together
    // with its leading spacer.
    if (sections.contains(PlayerProfilePopupSection.ONLINE_STATS)) {
        Spacer(modifier = Modifier.height(dimension.padding_12))
        StatsCard(
            title = stringResource(R.string.online_stats),
            primaryColor = primaryColor,
            secondaryColor = secondaryColor,
            modifier = sectionModifier,
        ) {
            StatsValueRow(stringResource(R.string.total_games), profile?.totalGamesFormatted, primaryColor, secondaryColor, shimmerAlpha)
            StatsValueRow(stringResource(R.string.total_games_win), profile?.winsFormatted, primaryColor, secondaryColor, shimmerAlpha)
            StatsValueRow(stringResource(R.string.total_games_losses), profile?.lossesFormatted, primaryColor, secondaryColor, shimmerAlpha)
            StatsValueRow(stringResource(R.string.total_games_win_percentage), profile?.winPercentageDisplay, primaryColor, secondaryColor, shimmerAlpha)
        }
    }
    Spacer(modifier = Modifier.height(dimension.padding_12))
    StatsCard(
        title = stringResource(R.string.online_rank_stats),
        primaryColor = primaryColor,
        secondaryColor = secondaryColor,
        modifier = sectionModifier,
    ) {
        StatsValueRow(stringResource(R.string.lifetime_score), profile?.lifetimeScoreFormatted, primaryColor, secondaryColor, shimmerAlpha)
        StatsValueRow(stringResource(R.string.lifetime_rank), profile?.lifetimeRankDisplay, primaryColor, secondaryColor, shimmerAlpha)
        StatsValueRow(stringResource(R.string.best_monthly_rank), profile?.bestMonthlyRankDisplay, primaryColor, secondaryColor, shimmerAlpha)
        StatsValueRow(stringResource(R.string.best_weekly_rank), profile?.bestWeeklyRankDisplay, primaryColor, secondaryColor, shimmerAlpha)
    }
}

/**
 * Wraps titled rows in a padded box. The caller's modifier is applied after the horizontal
 * padding, so the theme's card styling is drawn inside that padding.
 */
@Composable
private fun StatsCard(
    title: String,
    primaryColor: Color,
    secondaryColor: Color,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimension.padding_10)
            .then(modifier),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimension.padding_10, vertical = dimension.padding_8),
        ) {
            Text(
                text = title,
                color = primaryColor,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_16.value.sp),
            )
            content()
        }
    }
}

/**
 * The label takes all width left over by its weight, which pushes the value, or its shimmer, to
 * the end of the row.
 */
@Composable
private fun StatsValueRow(
    label: String,
    value: String?,
    primaryColor: Color,
    secondaryColor: Color,
    shimmerAlpha: Float,
) {
    val dimension = SelriVioTheme.dimension
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = secondaryColor,
            maxLines = 1,
            style = SelriVioTheme.typography.xsRegularText.copy(fontSize = dimension.text_12.value.sp),
        )
        Spacer(modifier = Modifier.width(dimension.padding_8))
        if (value != null) {
            Text(
                text = value,
                color = primaryColor,
                textAlign = TextAlign.End,
                maxLines = 1,
                style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_14.value.sp),
            )
        } else {
            ShimmerBox(shimmerAlpha, dimension.icon_40, dimension.padding_20)
        }
    }
}

/**
 * Composes the social counts row only when SOCIAL_COUNTS is enabled. Each count prefers the loaded
 * profile and falls back to the seed mini profile. The card passes seedMini only in the Loading
 * state, so once Loaded the counts come from the profile alone.
 */
@Composable
private fun PlayerProfileCounts(
    profile: PlayerProfileUi?,
    seedMini: MiniPlayerProfileUi?,
    sections: Set<PlayerProfilePopupSection>,
    primaryColor: Color,
    secondaryColor: Color,
    shimmerAlpha: Float,
) {
    if (sections.contains(PlayerProfilePopupSection.SOCIAL_COUNTS)) {
        val spacing = SelriVioTheme.dimension.padding_6
        Spacer(modifier = Modifier.height(spacing))
        PlayerProfileSocialStatsRow(
            followingFormatted = profile?.followingCountFormatted ?: seedMini?.followingCountFormatted,
            followersFormatted = profile?.followerCountFormatted ?: seedMini?.followerCountFormatted,
            primaryColor = primaryColor,
            secondaryColor = secondaryColor,
            shimmerAlpha = shimmerAlpha,
        )
    }
}

/**
 * Portrait body: a header row with the avatar and, beside it, the name and counts, followed by the
 * section cards. Colors and the card modifier come from the current popup theme, and one shimmer
 * alpha is shared so every placeholder pulses in sync.
 */
@Composable
private fun PlayerProfilePopupBody(
    profile: PlayerProfileUi?,
    seedMini: MiniPlayerProfileUi?,
    isBuddy: Boolean,
    isCelebrating: Boolean,
    sections: Set<PlayerProfilePopupSection>,
) {
    val dimension = SelriVioTheme.dimension
    val theme = LocalPlayerProfilePopupTheme.current
    val primaryColor = theme.primaryTextColor()
    val secondaryColor = theme.secondaryTextColor()
    val sectionModifier = theme.sectionCardModifier()
    val shimmerAlpha = rememberShimmerAlpha()
    Spacer(modifier = Modifier.height(dimension.padding_16))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimension.padding_20),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlayerProfileAvatar(profile, seedMini, shimmerAlpha, isBuddy, isCelebrating, sections)
        Spacer(modifier = Modifier.width(dimension.padding_16))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PlayerProfileName(profile, seedMini, primaryColor, shimmerAlpha)
            PlayerProfileCounts(profile, seedMini, sections, primaryColor, secondaryColor, shimmerAlpha)
        }
    }
    Spacer(modifier = Modifier.height(dimension.padding_12))
    PlayerProfileSectionCards(profile, sections, primaryColor, secondaryColor, sectionModifier, shimmerAlpha)
    Spacer(modifier = Modifier.height(dimension.padding_16))
}

/**
 * Landscape body. The right pane scrolls and sets the overall height. The left pane (avatar, name,
 * counts and footer) is drawn in a box that matches the parent's size, so its height follows the
 * right pane instead of adding to it.
 */
@Composable
private fun PlayerProfileLandscapeContent(
    profile: PlayerProfileUi?,
    seedMini: MiniPlayerProfileUi?,
    isBuddy: Boolean,
    isCelebrating: Boolean,
    sections: Set<PlayerProfilePopupSection>,
    footer: (@Composable () -> Unit)?,
) {
    val dimension = SelriVioTheme.dimension
    val theme = LocalPlayerProfilePopupTheme.current
    val primaryColor = theme.primaryTextColor()
    val secondaryColor = theme.secondaryTextColor()
    val sectionModifier = theme.sectionCardModifier()
    val shimmerAlpha = rememberShimmerAlpha()
    Box(modifier = Modifier.fillMaxWidth()) {
        // Right pane: scrollable section cards, offset past the fixed left pane.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = PROFILE_LANDSCAPE_LEFT_PANE)
                .verticalScroll(rememberScrollState())
                .padding(vertical = dimension.padding_16),
        ) {
            PlayerProfileSectionCards(profile, sections, primaryColor, secondaryColor, sectionModifier, shimmerAlpha)
        }
        // Because this overlay matches the parent size, the weighted spacer below can push the
        // footer to the bottom of the right pane's height.
        Box(modifier = Modifier.matchParentSize()) {
            Column(
                modifier = Modifier
                    .width(PROFILE_LANDSCAPE_LEFT_PANE)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(dimension.padding_16))
                PlayerProfileAvatar(profile, seedMini, shimmerAlpha, isBuddy, isCelebrating, sections)
                Spacer(modifier = Modifier.height(dimension.padding_10))
                PlayerProfileName(
                    profile,
                    seedMini,
                    primaryColor,
                    shimmerAlpha,
                    Modifier.padding(horizontal = dimension.padding_16),
                    TextAlign.Center,
                    TextOverflow.Ellipsis,
                )
                PlayerProfileCounts(profile, seedMini, sections, primaryColor, secondaryColor, shimmerAlpha)
                Spacer(modifier = Modifier.weight(1f))
                if (footer != null) {
                    footer()
                    Spacer(modifier = Modifier.height(dimension.padding_16))
                }
            }
            // Divider drawn at the left pane's width, inset top and bottom, using a translucent
            // version of the secondary text color.
            Box(
                modifier = Modifier
                    .padding(
                        start = PROFILE_LANDSCAPE_LEFT_PANE,
                        top = dimension.padding_16,
                        bottom = dimension.padding_16,
                    )
                    .width(dimension.border_1)
                    .fillMaxHeight()
                    .background(secondaryColor.copy(alpha = PROFILE_LANDSCAPE_DIVIDER_ALPHA), RectangleShape),
            )
        }
    }
}

/**
 * Card shell: it draws the themed surface behind the content, chooses the landscape or portrait
 * body, adds the close button at the top-end corner, and overlays the buddy celebration last so it
 * sits above everything.
 */
@Composable
private fun PlayerProfilePopupCard(
    state: PlayerProfilePopupUiState,
    isBuddy: Boolean,
    isCelebrating: Boolean,
    playerName: String,
    onCelebrationDone: () -> Unit,
    onClose: () -> Unit,
    footer: (@Composable () -> Unit)?,
    sections: Set<PlayerProfilePopupSection>,
    landscape: Boolean,
) {
    val dimension = SelriVioTheme.dimension
    val interactionSource = remember { MutableInteractionSource() }
    // Swallows taps so they don't reach the dismissing scrim behind the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(interactionSource = interactionSource, indication = null) {},
    ) {
        val theme = LocalPlayerProfilePopupTheme.current
        theme.SurfaceBackground(Modifier.matchParentSize())
        // Only Loaded yields a profile and only Loading yields a seed. In the Failed state both
        // are null, so the card shows shimmer until the caller dismisses it.
        val profile = (state as? PlayerProfilePopupUiState.Loaded)?.profile
        val seedMini = (state as? PlayerProfilePopupUiState.Loading)?.seedMini
        if (landscape) {
            PlayerProfileLandscapeContent(profile, seedMini, isBuddy, isCelebrating, sections, footer)
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // With weight(1f, fill = false) the body takes only the height it needs but can
                // shrink and scroll when the card hits its height cap, which keeps the footer
                // below it visible.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    PlayerProfilePopupBody(profile, seedMini, isBuddy, isCelebrating, sections)
                }
                if (footer != null) {
                    Spacer(modifier = Modifier.height(dimension.padding_12))
                    footer()
                    Spacer(modifier = Modifier.height(dimension.padding_16))
                }
            }
        }
        // The close button is shifted outward to the right and upward by the same amount
        // (padding_24 minus padding_4), so it sits partly outside the card's top-end corner.
        theme.CloseButton(
            Modifier
                .align(Alignment.TopEnd)
                .offset(
                    dimension.padding_24 - dimension.padding_4,
                    -(dimension.padding_24 - dimension.padding_4),
                )
                .size(dimension.icon_48),
            onClose,
        )
        BuddyCelebration(Modifier.matchParentSize(), isCelebrating, playerName, onCelebrationDone)
    }
}

/**
 * Translucent rectangle used as a loading placeholder. Width and height are applied only when
 * given, and otherwise the caller's modifier decides the size.
 */
@Composable
private fun ShimmerBox(
    alpha: Float,
    width: Dp? = null,
    height: Dp? = null,
    modifier: Modifier = Modifier,
) {
    val widthModifier = if (width != null) modifier.width(width) else modifier
    val sizeModifier = if (height != null) widthModifier.height(height) else widthModifier
    Box(modifier = sizeModifier.alpha(alpha).background(Color(0x66FFFFFF), RectangleShape))
}

/**
 * Returns an alpha that moves linearly from 0.3 to 0.7 and back forever. Every read in a
 * composable recomposes it on each animation frame.
 */
@Composable
private fun rememberShimmerAlpha(): Float {
    val infiniteTransition = rememberInfiniteTransition(label = "PlayerProfileShimmer")
    val alpha by infiniteTransition.animateFloat(
        initialValue = SHIMMER_MIN_ALPHA,
        targetValue = SHIMMER_MAX_ALPHA,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = SHIMMER_DURATION_MS, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "PlayerProfileShimmerAlpha",
    )
    return alpha
}

/**
 * Entry point. It may hand the profile to the host app and dismiss; otherwise it loads the state,
 * shows the scrim and the animated card, and keeps local follow and celebration state.
 * callback.onDismiss is called on hand-off, on load failure, on back and on the close button.
 * callback.onFollowChanged is called after each follow or confirmed unfollow. A footer supplied by
 * the caller replaces the built-in action buttons.
 */
@Composable
fun PlayerProfilePopup(
    playerId: String,
    gameVariant: Int,
    source: String,
    seedProfile: PlayerProfile? = null,
    seedMini: MiniPlayerProfile? = null,
    callback: PlayerProfilePopupCallback,
    socialEnabled: Boolean = true,
    socialTheme: Boolean = false,
    leagueType: LeagueType? = null,
    footer: (@Composable () -> Unit)? = null,
    profileVariant: ProfileVariant = SelriVioSDK.getInstance().client.profileVariant(),
    onlineSupported: Boolean = OnlineGameGate.isSupported(),
) {
    // When no Activity can be found, the hand-off check is skipped and the popup is always shown.
    val activity = LocalContext.current.findActivity()
    // The host app may show its own profile screen instead of this popup.
    val handedOff = remember(playerId, gameVariant) {
        // When there is no full seed profile, a placeholder built from the mini profile is passed
        // to the host instead.
        activity != null && clientShowsPlayerProfile(activity, seedProfile ?: openingProfile(playerId, seedMini))
    }
    // On hand-off the analytics event is sent and the popup dismisses itself inside an effect. The
    // early return means nothing else below is composed.
    if (handedOff) {
        LaunchedEffect(playerId) {
            SDKAnalyticsCommon.sendCustomEvent(
                "PlayerProfileShown",
                "PlayerProfileShown_$source",
                "PlayerProfileShown_$source",
                "PlayerProfileShown_$source",
            )
            callback.onDismiss()
        }
        return
    }

    // The socialEnabled flag is inverted before it is passed to playerProfilePopupSections.
    val sections = remember(profileVariant, socialEnabled, onlineSupported) {
        playerProfilePopupSections(profileVariant, !socialEnabled, onlineSupported)
    }
    val followEnabled = sections.contains(PlayerProfilePopupSection.FOLLOW_ACTION)

    val uiState by rememberPlayerProfilePopupState(
        playerId = playerId,
        gameVariant = gameVariant,
        source = source,
        seedProfile = seedProfile,
        seedMini = seedMini,
    )

    // A Failed load closes the popup instead of showing an error state.
    LaunchedEffect(uiState) {
        if (uiState is PlayerProfilePopupUiState.Failed) {
            callback.onDismiss()
        }
    }

    BackHandler { callback.onDismiss() }

    val dimension = SelriVioTheme.dimension
    val colors = SelriVioTheme.colors

    // Bumped after follow/unfollow so the social flags below are re-read.
    var followVersion by remember(playerId) { mutableStateOf(0) }

    val profile = (uiState as? PlayerProfilePopupUiState.Loaded)?.profile
    val seedMiniUi = (uiState as? PlayerProfilePopupUiState.Loading)?.seedMini
    // Prefers the loaded profile and falls back to the seed. It is null when neither is present,
    // for example in the Failed state.
    val playerInfo = remember(playerId, profile, seedMiniUi) {
        profile?.toPlayerInfo(playerId) ?: seedMiniUi?.toPlayerInfo(playerId)
    }
    val isFollowing = remember(playerId, followVersion, followEnabled) {
        followEnabled && SocialRepository.isFollowing(playerId)
    }
    // Buddy requires that we follow the player and that either the player info marks a buddy or
    // SocialRepository reports them as a follower. All flags are false when the follow action is
    // disabled.
    val isBuddy = remember(playerId, followVersion, playerInfo, followEnabled) {
        followEnabled && SocialRepository.isFollowing(playerId) &&
            (playerInfo?.isBuddy == true || SocialRepository.isFollower(playerId))
    }
    val isFollower = remember(followVersion, playerId, playerInfo, followEnabled) {
        followEnabled && (playerInfo?.isBuddy == true || SocialRepository.isFollower(playerId))
    }
    var showUnfollowWarning by remember(playerId) { mutableStateOf(false) }
    var showBuddyCelebration by remember(playerId) { mutableStateOf(false) }
    // Used for the celebration and the unfollow warning. It falls back to an empty name when no
    // data is available.
    val playerName = remember(playerId, profile, seedMiniUi) {
        profile?.playerName ?: seedMiniUi?.playerName ?: ""
    }

    // The action footer exists only when the sections include footer actions. Even then, a footer
    // passed by the caller takes its place further down.
    val actions: (@Composable () -> Unit)? = if (sections.hasFooterActions()) {
        {
            PlayerProfileActions(
                isFollowing = isFollowing,
                isFollower = isFollower,
                showFollow = sections.contains(PlayerProfilePopupSection.FOLLOW_ACTION),
                showChallenge = sections.contains(PlayerProfilePopupSection.CHALLENGE_ACTION),
                highlightFollowing = showBuddyCelebration,
                onFollowClick = {
                    val info = playerInfo ?: PlayerInfo.Builder().uid(playerId).build()
                    val wasFollower = SocialRepository.isFollower(playerId)
                    SocialRepository.follow(info)
                    SDKAnalyticsCommon.sendCustomEvent("FollowClick", "Social", "FollowClick", "FollowClick")
                    followVersion += 1
                    // Following back an existing follower makes the two buddies.
                    if (wasFollower) showBuddyCelebration = true
                    callback.onFollowChanged()
                },
                onUnfollowClick = {
                    SDKAnalyticsCommon.sendCustomEvent("UnfollowClick", "Social", "UnfollowClick", "UnfollowClick")
                    showUnfollowWarning = true
                },
                onChallengeClick = {
                    val info = playerInfo ?: PlayerInfo.Builder().uid(playerId).build()
                    SDKAnalyticsCommon.sendCustomEvent("ChallengeClick", "Social", "ChallengeClick", "ChallengeClick_$source")
                    callback.onPlayRequest(info)
                },
            )
        }
    } else {
        // No built-in actions; the card then shows only the caller's footer, if one was given.
        null
    }

    val interactionSource = remember { MutableInteractionSource() }
    // Theme precedence: a league type wins, then the social flag, otherwise the client theme. The
    // league theme object is remembered per league and palette so the provided value stays stable
    // between recompositions.
    val popupTheme: PlayerProfilePopupTheme = if (leagueType != null) {
        val leagueTheme: LeagueTheme? = remember(leagueType) { currentLeagueTheme(leagueType) }
        val palette: LeaguePalette = rememberLeaguePalette(leagueType, leagueTheme)
        remember(leagueType, palette) { LeaguePlayerProfilePopupTheme(leagueType, palette) }
    } else if (socialTheme) {
        SocialPlayerProfilePopupTheme
    } else {
        ClientPlayerProfilePopupTheme
    }

    CompositionLocalProvider(LocalPlayerProfilePopupTheme provides popupTheme) {
        // Full-screen scrim. Its clickable has an empty handler and no indication, so taps on it
        // are consumed without any action. Closing goes through back or the close button.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.semiTransparent, RectangleShape)
                .clickable(interactionSource = interactionSource, indication = null) {},
            contentAlignment = Alignment.Center,
        ) {
            // The card starts at 30% scale and animates to full size once, when it first enters
            // composition.
            val scale = remember { Animatable(0.3f) }
            LaunchedEffect(Unit) {
                scale.animateTo(1f)
            }
            val configuration = LocalConfiguration.current
            // A null tablet limit becomes Dp.Unspecified, which leaves the portrait card's width
            // uncapped.
            val maxWidth = SDKTabletUtils.popupMaxWidthDp(
                configuration.smallestScreenWidthDp,
                configuration.screenWidthDp,
            )?.dp ?: Dp.Unspecified
            val landscape = isProfilePopupLandscape(configuration.screenWidthDp, configuration.screenHeightDp)
            // Landscape uses a fixed fractional width and a height cap derived from the screen
            // height. Portrait fills the width up to maxWidth and is bounded to 90% of the height
            // while wrapping its content.
            val cardModifier = if (landscape) {
                Modifier
                    .width(profileLandscapeCardWidth(configuration.screenWidthDp.dp))
                    .heightIn(max = profileLandscapeCardMaxHeight(configuration.screenHeightDp.dp, dimension.padding_24))
                    .scale(scale.value)
            } else {
                Modifier
                    .padding(horizontal = dimension.padding_20)
                    .widthIn(max = maxWidth)
                    .fillMaxWidth()
                    .fillMaxHeight(POPUP_MAX_HEIGHT_FRACTION)
                    .wrapContentHeight()
                    .scale(scale.value)
            }
            Box(modifier = cardModifier) {
                PlayerProfilePopupCard(
                    state = uiState,
                    isBuddy = isBuddy,
                    isCelebrating = showBuddyCelebration,
                    playerName = playerName,
                    onCelebrationDone = { showBuddyCelebration = false },
                    onClose = callback::onDismiss,
                    footer = footer ?: actions,
                    sections = sections,
                    landscape = landscape,
                )
            }
            // The confirmation popup is composed only while the flag is set. The first lambda
            // cancels it, and the second unfollows, bumps followVersion so the flags refresh,
            // hides the popup and notifies the callback.
            if (showUnfollowWarning) {
                showUnfollowWarningPopup(
                    playerName,
                    { showUnfollowWarning = false },
                    {
                        SocialRepository.unfollow(playerId)
                        SDKAnalyticsCommon.sendCustomEvent("UnfollowConfirmClick", "Social", "UnfollowConfirm", "UnfollowConfirm")
                        followVersion += 1
                        showUnfollowWarning = false
                        callback.onFollowChanged()
                    },
                )
            }
        }
    }
}

/**
 * Produces the popup state. A seed profile starts as Loaded and any other start is Loading. The
 * producer restarts when playerId or gameVariant changes, and initialState is used only when it
 * first starts. Each start sends a shown event, then resolves the state from the seed, then the
 * cache, then a fetch.
 */
@Composable
private fun rememberPlayerProfilePopupState(
    playerId: String,
    gameVariant: Int,
    source: String,
    seedProfile: PlayerProfile?,
    seedMini: MiniPlayerProfile?,
): State<PlayerProfilePopupUiState> {
    val initialState: PlayerProfilePopupUiState = if (seedProfile != null) {
        PlayerProfilePopupUiState.Loaded(seedProfile.toUi())
    } else {
        PlayerProfilePopupUiState.Loading(seedMini?.toUi())
    }

    return produceState(initialState, playerId, gameVariant) {
        SDKAnalyticsCommon.sendCustomEvent(
            "PlayerProfileShown",
            "PlayerProfileShown_$source",
            "PlayerProfileShown_$source",
            "PlayerProfileShown_$source",
        )

        // A full seed is not fetched again; it only refreshes the stored social fields and the
        // cache, and the state stays Loaded.
        if (seedProfile != null) {
            updateExistingSocialProfile(seedProfile, playerId)
            cachePlayerProfile(seedProfile, playerId, gameVariant)
            return@produceState
        }

        val cached = withContext(Dispatchers.IO) {
            readCachedProfile(playerId, gameVariant)
        }
        if (cached != null) {
            // A cache hit is used when there is no seed to compare against, or when matchesMini
            // accepts the seed.
            if (seedMini == null || cached.matchesMini(seedMini)) {
                value = PlayerProfilePopupUiState.Loaded(cached.toUi())
                return@produceState
            }
            // The cached copy no longer matches the seed, so drop it and refetch.
            withContext(Dispatchers.IO) {
                CacheDao.delete(CacheKey.PLAYER_PROFILE.key(playerId, gameVariant))
            }
        }

        try {
            // Social counts are only requested when the seed cannot supply them.
            val incSc = !(seedMini != null && seedMini.followAvailable)
            val fetched = fetchPlayerProfile(playerId, gameVariant, incSc)
            // A null result from the fetch means failure, and the Failed state makes
            // PlayerProfilePopup dismiss.
            value = if (fetched == null) {
                PlayerProfilePopupUiState.Failed
            } else {
                if (!incSc && seedMini != null) {
                    fetched.fc = seedMini.fc
                    fetched.fgc = seedMini.fgc
                }
                updateExistingSocialProfile(fetched, playerId)
                cachePlayerProfile(fetched, playerId, gameVariant)
                PlayerProfilePopupUiState.Loaded(fetched.toUi())
            }
        } catch (e: CancellationException) {
            // Cancellation just ends loading quietly.
        }
    }
}

/**
 * Turns UserClient's callback into a suspending call. Failure resumes with null and the message is
 * dropped. The isActive checks keep a callback from resuming a continuation that is already
 * completed or cancelled.
 */
private suspend fun fetchPlayerProfile(
    playerId: String,
    gameVariant: Int,
    incSc: Boolean,
): PlayerProfile? = suspendCancellableCoroutine { cont ->
    UserClient.getPlayerProfile(playerId, gameVariant, object : UserClient.PlayerProfileCallback {
        override fun onFailure(message: String) {
            if (cont.isActive) cont.resume(null)
        }

        override fun onSuccess(profile: PlayerProfile) {
            if (cont.isActive) cont.resume(profile)
        }
    }, incSc)
}

/**
 * Pushes the profile's identity fields into SocialRepository on the IO dispatcher. The uid falls
 * back to the requested playerId when the profile has none.
 */
private suspend fun updateExistingSocialProfile(profile: PlayerProfile, playerId: String) {
    withContext(Dispatchers.IO) {
        SocialRepository.updateExistingProfileFields(
            PlayerInfo.Builder()
                .uid(profile.uid ?: playerId)
                .playerName(profile.pn ?: "")
                .imgUri(profile.pi)
                .avatarId(profile.ai)
                .cCode(profile.cc)
                .build(),
        )
    }
}

/**
 * Blocking cache read, so callers run it off the main thread, as the state producer does on IO.
 * Expired entries are purged first and the lookup is also time-bounded. An entry that parses to
 * null or fails to parse is deleted, so the next call goes to the network.
 */
internal fun readCachedProfile(playerId: String, gameVariant: Int): PlayerProfile? {
    CacheDao.deleteAllExpired(DateUtils.currentDateTimeMillis())
    val cacheKey = CacheKey.PLAYER_PROFILE.key(playerId, gameVariant)
    val cachedValue = CacheDao.get(cacheKey, DateUtils.currentDateTimeMillis()) ?: return null
    return try {
        val profile = JsonConverter().fromJson(PlayerProfile::class.java, cachedValue) as PlayerProfile?
        if (profile == null) {
            CacheDao.delete(cacheKey)
            null
        } else {
            profile
        }
    } catch (e: Exception) {
        CacheDao.delete(cacheKey)
        null
    }
}

/**
 * Stores the profile as JSON under its own uid, or under playerId when it has none, with an expiry
 * computed from now. Any exception is swallowed.
 */
private fun cachePlayerProfile(profile: PlayerProfile, playerId: String, gameVariant: Int) {
    try {
        val key = CacheKey.PLAYER_PROFILE
        CacheDao.insert(
            key.key(profile.uid ?: playerId, gameVariant),
            JsonConverter().toJson(profile),
            key.expiryTime(DateUtils.currentDateTimeMillis()),
        )
    } catch (e: Exception) {
        // Caching is best effort.
    }
}

/**
 * Builds a profile from the mini profile's fields, or nulls without one, with every counter zero
 * and a null list. Only the host hand-off check uses it when no full seed exists.
 */
fun openingProfile(playerId: String, mini: MiniPlayerProfile?): PlayerProfile =
    PlayerProfile(
        playerId,
        mini?.pn,
        mini?.pi,
        mini?.ai,
        mini?.cc,
        0L, 0, 0, 0, 0, 0,
        0L, 0L, 0L, 0L, 0L,
        null,
        0, 0,
    )

/**
 * An exception from the host callback is logged and treated as false, so the popup is shown in
 * that case.
 */
fun clientShowsPlayerProfile(activity: Activity, profile: PlayerProfile): Boolean =
    try {
        SelriVioSDK.getInstance().clientCallback.showPlayerProfile(activity, profile)
    } catch (e: Exception) {
        SDKLoggingHelper.logException("PlayerProfilePopup", e)
        false
    }

/**
 * Converts the raw profile into display strings. Worked case: wc=3, dc=1, lc=4 gives totalGames 8
 * and 3 × 100 / 8 = 37 by integer division, shown as "37%". With totalGames 0 the percentage shows
 * "-" and no division happens. Each rank shows "-" unless it is positive.
 */
private fun PlayerProfile.toUi(): PlayerProfileUi {
    val totalGames = wc + dc + lc
    val winPercentage = if (totalGames > 0) wc * 100L / totalGames else 0L
    val winPercentageDisplay = if (totalGames > 0) "$winPercentage%" else "-"
    return PlayerProfileUi(
        pn ?: "",
        ai,
        pi,
        cc,
        CountryCodeUtils.getFlagEmoji(cc ?: "GL"),
        SDKUiUtils.formatAmount(totalGames),
        SDKUiUtils.formatAmount(wc),
        SDKUiUtils.formatAmount(lc),
        winPercentageDisplay,
        SDKUiUtils.formatAmount(sc),
        if (rn > 0L) SDKUiUtils.formatAmount(rn) else "-",
        if (bMRn > 0L) SDKUiUtils.formatAmount(bMRn) else "-",
        if (bWRn > 0L) SDKUiUtils.formatAmount(bWRn) else "-",
        toBadgeUiList(bg),
        SDKUiUtils.formatSocialCount(fc),
        SDKUiUtils.formatSocialCount(fgc),
    )
}

/**
 * Social counts are formatted only when followAvailable is true and are null otherwise, so the
 * counts row shows shimmer until the full profile loads.
 */
private fun MiniPlayerProfile.toUi(): MiniPlayerProfileUi =
    MiniPlayerProfileUi(
        pn ?: "",
        ai,
        pi,
        cc,
        CountryCodeUtils.getFlagEmoji(cc ?: "GL"),
        if (followAvailable) SDKUiUtils.formatSocialCount(fc) else null,
        if (followAvailable) SDKUiUtils.formatSocialCount(fgc) else null,
    )

/**
 * The uid always comes from the playerId argument, not from the profile.
 */
private fun PlayerProfileUi.toPlayerInfo(playerId: String): PlayerInfo =
    PlayerInfo.Builder()
        .uid(playerId)
        .playerName(playerName)
        .imgUri(imageUrl)
        .avatarId(avatarId)
        .cCode(countryCode)
        .build()

private fun MiniPlayerProfileUi.toPlayerInfo(playerId: String): PlayerInfo =
    PlayerInfo.Builder()
        .uid(playerId)
        .playerName(playerName)
        .imgUri(imageUrl)
        .avatarId(avatarId)
        .cCode(countryCode)
        .build()

/**
 * Turns raw badge ids into UI cells with one cell per distinct id. Worked case: [5, 5, 7] groups
 * to {5: 2, 7: 1}, giving two cells with counts 2 and 1. A null or empty list gives an empty
 * result.
 */
private fun toBadgeUiList(badgeIds: List<Int>?): List<PlayerProfileBadgeUi> {
    if (badgeIds.isNullOrEmpty()) return emptyList()
    val badgeCount = badgeIds.groupingBy { it }.eachCount()
    return badgeCount.mapNotNull { (badgeId, count) ->
        // Unknown badge ids are skipped.
        val badge: Badge = try {
            // valueOf throws for ids it does not know, and the catch drops those entries.
            LeaderboardBadgeImpl.valueOf(badgeId)
        } catch (e: Exception) {
            return@mapNotNull null
        }
        // The lazy key embeds the id, and grouping makes each id appear once, so keys are unique
        // within BadgeStrip's lazy lists, which do not accept duplicate keys.
        PlayerProfileBadgeUi(
            badgeId,
            badge.icon(),
            badge.badgeCategory().isRecurringBadge(),
            count,
            when {
                count > 99 -> PlayerProfileBadgeCountSize.SMALL
                count > 9 -> PlayerProfileBadgeCountSize.MEDIUM
                else -> PlayerProfileBadgeCountSize.LARGE
            },
            "playerBadge:$badgeId",
        )
    }
}
