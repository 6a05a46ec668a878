/*
 * Renders a player profile screen in Jetpack Compose from a `ProfileViewModel` state flow,
 * switching between a spinner, a skeleton layout under a real header, nothing, or the full
 * content. Remote-config style flags from the SDK client and `OnlineGameGate` feed
 * `profileSections`, and the resulting set decides which sections and header parts appear. Both
 * the skeleton and ready paths share the same `ProfileToolbar` and a width-capped column of
 * section cards built from `ProfileAssets`. Callbacks are threaded down unchanged from the entry
 * composable to the buttons, menus and cards that fire them. Popup overlays are drawn last so they
 * sit above every state.
 */
package com.selrivio.inappmarket.ui.screen.profile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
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
import androidx.compose.ui.viewinterop.AndroidView
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.AvatarBackdrop
import com.selrivio.inappmarket.ui.component.avatarBackdrop
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.screen.badges.CountTextSize
import com.selrivio.inappmarket.ui.screen.badges.UnlockedBadgeRowUi
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.entity.ProfileVariant
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.SDKTabletUtils
import com.google.android.gms.common.SignInButton

/**
 * Entry composable for the profile screen; it collects `model.viewState`, picks a layout per
 * state, and always composes `ProfilePopupOverlays` on top, so overlays can show even while
 * loading or when the user is missing.
 */
@Composable
fun ProfileScreenContent(
    model: ProfileViewModel,
    isLoggedIn: Boolean = false,
    onBack: () -> Unit,
    onAvatarClick: () -> Unit,
    onSignIn: () -> Unit,
    onLogout: () -> Unit,
    onDeleteAccount: () -> Unit,
    onViewAllBadges: () -> Unit,
    onViewAllProducts: () -> Unit,
    onViewAllOfflineStats: () -> Unit,
    onViewAllOnlineStats: () -> Unit,
    onFollowersClick: () -> Unit,
    onFollowingClick: () -> Unit,
    onProductClick: (PurchasedProductRowUi, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // `collectAsState` recomposes this function on each new view state, so every branch below must
    // tolerate being recreated at any time.
    val viewState by model.viewState.collectAsState()
    val dimensions = SelriVioTheme.dimension

    val textColor = ComposeThemeHelper.color(1)
    val sectionTitle = ComposeThemeHelper.color(5)
    val secondaryText = ComposeThemeHelper.color(12)
    @Suppress("UNUSED_VARIABLE")
    val viewAllTint = ComposeThemeHelper.color(9)
    val assets = rememberProfileAssets()

    // These three flags are remembered without keys, so they are read once when this composable
    // enters composition; a later change in the SDK client is not picked up until the screen
    // leaves and re-enters composition.
    val variant = remember { SelriVioSDK.getInstance().client.profileVariant() }
    val showPurchased = remember { SelriVioSDK.getInstance().client.showPurchasedProductsInProfile() }
    val onlineOrdering = remember { OnlineGameGate.isSupported() }
    // `sections` is also computed once from the remembered flags, and both the skeleton and the
    // ready layout test membership in this same set.
    val sections = remember {
        profileSections(variant, showPurchased, onlineOrdering)
    }

    // The `Box` lets the loading spinner be centered and lets the popup overlays stack above
    // whichever branch is shown.
    Box(modifier = modifier.fillMaxSize()) {
        when (val state = viewState) {
            ProfileViewState.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = ComposeThemeHelper.color(26),
                )
            }
            is ProfileViewState.LoadingWithHeader -> {
                // Skeleton layout: the real header is already known, so the toolbar is drawn with
                // live data while every section below is a placeholder; scrolling and bottom
                // banner padding match the ready layout so the screen does not shift when data
                // arrives.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .sdkBannerBottomPadding()
                        .verticalScroll(rememberScrollState()),
                ) {
                    ProfileToolbar(
                        header = state.header,
                        user = state.user,
                        isGuest = state.isGuestUser,
                        textColor = textColor,
                        secondaryColor = secondaryText,
                        assets = assets,
                        onBack = onBack,
                        onAvatarClick = onAvatarClick,
                        onSignIn = onSignIn,
                        onLogout = onLogout,
                        onFollowersClick = onFollowersClick,
                        onFollowingClick = onFollowingClick,
                        onDeleteAccount = onDeleteAccount,
                        showSocialCounts = ProfileSection.HEADER_SOCIAL_COUNTS in sections,
                    )
                    // The inner column is centered and capped at the tablet content width; on
                    // phones the cap is `Dp.Unspecified`, so it simply fills the width.
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .widthIn(max = rememberProfileContentMaxWidth())
                            .fillMaxWidth(),
                    ) {
                        // The skeleton always shows a badges placeholder and a purchased-products
                        // placeholder, even when `PURCHASED_PRODUCTS` is not in `sections`,
                        // whereas the ready layout shows purchased products only when that section
                        // is enabled.
                        BadgesSectionSkeleton(
                            assets.containerListItemBgModifier,
                            sectionTitle,
                        )
                        PurchasedProductsSectionSkeleton(
                            assets.containerListItemBgModifier,
                            sectionTitle,
                        )
                        // The skeleton title follows the same rule the ready layout uses for its
                        // title when match stats are present: `online_stats` if `ONLINE_STATS` is
                        // enabled, otherwise `online_rank_stats`.
                        StatsBlockSkeleton(
                            stringResource(
                                if (ProfileSection.ONLINE_STATS in sections) {
                                    R.string.online_stats
                                } else {
                                    R.string.online_rank_stats
                                },
                            ),
                            assets.containerListItemBgModifier,
                            sectionTitle,
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensions.padding_8,
                                    top = dimensions.padding_8,
                                    end = dimensions.padding_8,
                                ),
                        )
                        StatsBlockSkeleton(
                            stringResource(R.string.offline_stats),
                            assets.containerListItemBgModifier,
                            sectionTitle,
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensions.padding_8,
                                    top = dimensions.padding_8,
                                    end = dimensions.padding_8,
                                    bottom = dimensions.padding_8,
                                ),
                        )
                    }
                }
            }
            // A missing user renders no content at all; only the overlays composed after the
            // `when` remain visible.
            ProfileViewState.UserMissing -> Unit
            is ProfileViewState.Ready -> {
                // `variant` and `showPurchased` are passed through, but `onlineOrdering` is not,
                // so `ProfileReadyContent` evaluates its `OnlineGameGate.isSupported()` default on
                // each call.
                ProfileReadyContent(
                    state,
                    onBack,
                    onAvatarClick,
                    onSignIn,
                    onLogout,
                    onDeleteAccount,
                    onViewAllBadges,
                    onViewAllProducts,
                    onViewAllOfflineStats,
                    onViewAllOnlineStats,
                    onFollowersClick,
                    onFollowingClick,
                    onProductClick,
                    variant = variant,
                    showPurchased = showPurchased,
                )
            }
        }
        // Composed after the `when` inside the `Box`, so the overlays are drawn above every
        // state's content.
        ProfilePopupOverlays(model, isLoggedIn)
    }
}

/**
 * Full profile layout for a loaded state: toolbar, then badges, optional purchased products,
 * online stats and offline stats in a centered, width-capped, vertically scrolling column. Its
 * default parameters query the SDK client on every call when the caller omits them, and `sections`
 * is keyed on those three values so it is recomputed only when one of them changes.
 */
@Composable
fun ProfileReadyContent(
    ready: ProfileViewState.Ready,
    onBack: () -> Unit,
    onAvatarClick: () -> Unit,
    onSignIn: () -> Unit,
    onLogout: () -> Unit,
    onDeleteAccount: () -> Unit,
    onViewAllBadges: () -> Unit,
    onViewAllProducts: () -> Unit,
    onViewAllOfflineStats: () -> Unit,
    onViewAllOnlineStats: () -> Unit,
    onFollowersClick: () -> Unit,
    onFollowingClick: () -> Unit,
    onProductClick: (PurchasedProductRowUi, Int) -> Unit,
    modifier: Modifier = Modifier,
    variant: ProfileVariant = SelriVioSDK.getInstance().client.profileVariant(),
    showPurchased: Boolean = SelriVioSDK.getInstance().client.showPurchasedProductsInProfile(),
    onlineOrdering: Boolean = OnlineGameGate.isSupported(),
) {
    // Unlike the entry screen, this `remember` is keyed, so a caller passing different flags gets
    // a fresh section set on the next recomposition.
    val sections = remember(variant, showPurchased, onlineOrdering) {
        profileSections(variant, showPurchased, onlineOrdering)
    }
    val textColor = ComposeThemeHelper.color(1)
    val sectionTitle = ComposeThemeHelper.color(5)
    val secondaryText = ComposeThemeHelper.color(12)
    val viewAllTint = ComposeThemeHelper.color(9)
    val assets = rememberProfileAssets()

    // `sdkBannerBottomPadding` is applied before `verticalScroll`, so the padding stays fixed at
    // the bottom of the viewport instead of being part of the scrolled content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .sdkBannerBottomPadding()
            .verticalScroll(rememberScrollState()),
    ) {
        // Header social counts appear only when `HEADER_SOCIAL_COUNTS` is in the section set; the
        // toolbar itself is always shown.
        ProfileToolbar(
            header = ready.header,
            user = ready.user,
            isGuest = ready.isGuestUser,
            textColor = textColor,
            secondaryColor = secondaryText,
            assets = assets,
            onBack = onBack,
            onAvatarClick = onAvatarClick,
            onSignIn = onSignIn,
            onLogout = onLogout,
            onFollowersClick = onFollowersClick,
            onFollowingClick = onFollowingClick,
            onDeleteAccount = onDeleteAccount,
            showSocialCounts = ProfileSection.HEADER_SOCIAL_COUNTS in sections,
        )
        Column(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .widthIn(max = rememberProfileContentMaxWidth())
                .fillMaxWidth(),
        ) {
            // The badges section has no section check here and is always shown in the ready
            // layout.
            BadgesSection(
                badges = ImmutableBadges(ready.unlockedBadges),
                titleColor = sectionTitle,
                secondaryColor = secondaryText,
                viewAllColor = viewAllTint,
                assets = assets,
                onViewAll = onViewAllBadges,
            )
            // Purchased products are the only section dropped entirely when disabled; the others
            // are always present and only change their content.
            if (ProfileSection.PURCHASED_PRODUCTS in sections) {
                PurchasedProductsSection(
                    products = ImmutableProducts(ready.purchasedProducts),
                    titleColor = sectionTitle,
                    secondaryColor = secondaryText,
                    viewAllColor = viewAllTint,
                    assets = assets,
                    onViewAll = onViewAllProducts,
                    onProductClick = onProductClick,
                )
            }
            // When `ONLINE_STATS` is disabled, match stats are replaced with `null` and the
            // view-all link is removed, which makes `OnlineStatsSection` fall back to a rank-only
            // single column with the `online_rank_stats` title.
            val showOnlineStatsInHeader = ProfileSection.ONLINE_STATS in sections
            OnlineStatsSection(
                matchStats = if (showOnlineStatsInHeader) ready.onlineMatchStats else null,
                rankStats = ready.onlineRankStats,
                titleColor = sectionTitle,
                labelColor = secondaryText,
                viewAllColor = viewAllTint,
                assets = assets,
                onViewAll = if (showOnlineStatsInHeader) onViewAllOnlineStats else null,
            )
            // Offline stats are always shown and always offer a view-all link.
            OfflineStatsSection(
                stats = ready.offlineStats,
                titleColor = sectionTitle,
                labelColor = secondaryText,
                viewAllColor = viewAllTint,
                assets = assets,
                onViewAll = onViewAllOfflineStats,
            )
        }
    }
}

/**
 * Header block: a background image sized to the content, then the top bar, the avatar with flag
 * beside the name and optional follower counts, and a sign-in button only for guests. Top padding
 * uses `top_safe_area` so the content clears the status bar while the background image still
 * extends behind it.
 */
@Composable
private fun ProfileToolbar(
    header: ProfileHeaderUi,
    user: User,
    isGuest: Boolean,
    textColor: Color,
    secondaryColor: Color,
    assets: ProfileAssets,
    onBack: () -> Unit,
    onAvatarClick: () -> Unit,
    onSignIn: () -> Unit,
    onLogout: () -> Unit,
    onFollowersClick: () -> Unit,
    onFollowingClick: () -> Unit,
    onDeleteAccount: () -> Unit,
    showSocialCounts: Boolean = true,
) {
    val dimensions = SelriVioTheme.dimension
    // The `Box` measures only the `Column`; the background `Image` uses `matchParentSize`, so it
    // takes the column's size and never enlarges the header.
    Box(modifier = Modifier.fillMaxWidth()) {
        // `ContentScale.None` draws the painter at its intrinsic size, centered and cropped to the
        // header, rather than stretching it.
        Image(
            painter = assets.toolbarBgPainter,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.None,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensions.padding_12,
                    top = dimensions.top_safe_area,
                    end = dimensions.padding_12,
                    bottom = dimensions.padding_8,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProfileTopBar(
                titleColor = textColor,
                assets = assets,
                isGuest = isGuest,
                onBack = onBack,
                onLogout = onLogout,
                onDeleteAccount = onDeleteAccount,
            )
            Spacer(modifier = Modifier.height(dimensions.padding_16))
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The flag is resolved on every recomposition of the toolbar; an empty result
                    // means no flag overlay is drawn on the avatar.
                    val flagEmoji = resolveCountryFlagEmoji(header.rawCountryCode)
                    AvatarWithOverlays(
                        user = user,
                        flagEmoji = flagEmoji,
                        assets = assets,
                        modifier = Modifier.bouncyClickable(onClick = onAvatarClick),
                    )
                    Spacer(modifier = Modifier.width(dimensions.padding_24))
                    // `heightIn(min = icon_70)` keeps the name column at least as tall as the
                    // 70-size avatar. The negative `y` offset moves it up by `padding_4` when
                    // drawn without changing its measured size, so neighbours are laid out as if
                    // it had not moved.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(min = dimensions.icon_70)
                            .offset(y = -dimensions.padding_4),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The name is limited to a single line and ends with an ellipsis, so long
                        // names cannot push the follower row down.
                        Text(
                            text = header.playerName,
                            color = textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = SelriVioTheme.typography.mSemiBoldText.copy(
                                fontSize = dimensions.text_16.value.sp,
                            ),
                        )
                        // The spacer is inside the condition so that hiding the counts also
                        // removes the gap beneath the name.
                        if (showSocialCounts) {
                            Spacer(modifier = Modifier.height(dimensions.padding_8))
                            ProfileHeaderStatsRow(
                                followersCount = header.followersCountFormatted,
                                followingCount = header.followingCountFormatted,
                                valueColor = textColor,
                                labelColor = secondaryColor,
                                onFollowers = onFollowersClick,
                                onFollowing = onFollowingClick,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(dimensions.padding_8))
            }
            // The Google sign-in button is shown only for guests; for signed-in users the header
            // ends after the avatar row.
            if (isGuest) {
                GuestSignInButton(onClick = onSignIn, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * Top row of the header: back arrow, fixed "my profile" title, then a weighted spacer that pushes
 * the overflow menu trigger to the far end. The menu's open state lives only in this composable's
 * `remember`, so it resets whenever the bar leaves composition.
 */
@Composable
private fun ProfileTopBar(
    titleColor: Color,
    assets: ProfileAssets,
    isGuest: Boolean,
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onDeleteAccount: () -> Unit,
) {
    val dimensions = SelriVioTheme.dimension
    // This state is set to true by the dot icon and set to false both by the menu's dismiss
    // callback and before any item's action runs.
    var menuExpanded by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = ComposeThemeHelper.painter(7),
            contentDescription = null,
            modifier = Modifier
                .size(dimensions.back_button_size)
                .bouncyClickable(onClick = onBack),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.width(dimensions.padding_10))
        Text(
            text = stringResource(R.string.my_profile),
            color = titleColor,
            style = SelriVioTheme.typography.mSemiBoldText.copy(
                fontSize = dimensions.text_16.value.sp,
            ),
        )
        // The weight-1 spacer takes all leftover width, which is what right-aligns the menu
        // trigger.
        Spacer(modifier = Modifier.weight(1f))
        // Guests get no overflow menu at all, so inside this block `isGuest` is always false when
        // it is handed to `ProfileOverflowMenu`.
        if (!isGuest) {
            Box(
                modifier = Modifier
                    .size(dimensions.back_button_size)
                    .bouncyClickable(onClick = {
                        SDKAnalyticsCommon.sendCustomEvent(
                            "ProfileMenuClick",
                            "ProfileMenuClick",
                            "ProfileMenuClick",
                            "ProfileMenuClick",
                        )
                        menuExpanded = true
                    }),
                contentAlignment = Alignment.Center,
            ) {
                // Vertical three-dot overflow icon
                Canvas(modifier = Modifier.size(dimensions.icon_18)) {
                    // The dots scale with the canvas. For example, in a 36-pixel square the radius
                    // is 3.6 pixels and the spacing is 9, so the three dots are centred at y = 9,
                    // 18 and 27 on the x = 18 line.
                    val radius = size.minDimension / 10f
                    val centerX = size.width / 2f
                    val spacing = size.height / 4f
                    val centerY = size.height / 2f
                    drawCircle(color = titleColor, radius = radius, center = Offset(centerX, centerY - spacing))
                    drawCircle(color = titleColor, radius = radius, center = Offset(centerX, centerY))
                    drawCircle(color = titleColor, radius = radius, center = Offset(centerX, centerY + spacing))
                }
                // The menu is composed inside the trigger `Box`, so it is placed relative to the
                // dot icon rather than the whole row.
                ProfileOverflowMenu(
                    menuExpanded,
                    isGuest,
                    { menuExpanded = false },
                    { item: ProfileMenuItem ->
                        menuExpanded = false
                        // The menu is closed before the callback runs, so a logout or delete flow
                        // that opens its own UI does not leave the menu showing.
                        when (item) {
                            ProfileMenuItem.LOGOUT -> onLogout()
                            ProfileMenuItem.DELETE_ACCOUNT -> onDeleteAccount()
                        }
                    },
                )
            }
        }
    }
}

/**
 * Wraps the shared `AvatarWithEditBadge` at the `icon_70` size with the edit pencil, and adds an
 * optional country-flag emoji at the top-end corner. The trailing lambda draws the user image,
 * choosing the `UserImage` overload that takes a background colour only when one is supplied.
 */
@Composable
private fun AvatarWithOverlays(
    user: User,
    flagEmoji: String,
    assets: ProfileAssets,
    modifier: Modifier = Modifier,
) {
    val dimensions = SelriVioTheme.dimension
    // The size, pencil painter, colour, modifier and overlay lambda are passed positionally, so
    // the parameter order of `AvatarWithEditBadge` must be kept in step with this call.
    AvatarWithEditBadge(
        dimensions.icon_70,
        assets.editPencilPainter,
        colorResource(R.color.sdk_white_a),
        modifier.size(dimensions.icon_70),
        {
            // An empty flag string skips the overlay entirely. When it is shown, a positive offset
            // of `padding_8` and `padding_4` moves the emoji right and down from the top-end
            // corner so it overhangs the avatar edge.
            if (flagEmoji.isNotEmpty()) {
                Text(
                    text = flagEmoji,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(dimensions.padding_8, dimensions.padding_4),
                    style = SelriVioTheme.typography.mSemiBoldText.copy(
                        fontSize = dimensions.text_20.value.sp,
                    ),
                )
            }
        },
    ) { imageModifier, backgroundColor, _ ->
        if (backgroundColor != null) {
            // The third lambda argument is ignored; only the image modifier and the optional
            // background colour decide how the avatar is drawn.
            ComposeThemeHelper.UserImage(user, backgroundColor, imageModifier)
        } else {
            ComposeThemeHelper.UserImage(user, imageModifier)
        }
    }
}

/**
 * Fixed-height card listing unlocked badges horizontally with a view-all link. The height
 * `icon_180` is the same for the empty and filled states, so the sections below do not move when
 * badges load or disappear.
 */
@Composable
private fun BadgesSection(
    badges: ImmutableBadges,
    titleColor: Color,
    secondaryColor: Color,
    viewAllColor: Color,
    assets: ProfileAssets,
    onViewAll: () -> Unit,
) {
    val dimensions = SelriVioTheme.dimension
    // Outer padding is applied before the background modifier, so the padding forms a margin
    // outside the card rather than space inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensions.padding_8,
                top = dimensions.padding_8,
                end = dimensions.padding_8,
            )
            .height(dimensions.icon_180)
            .then(assets.containerListItemBgModifier),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensions.padding_8,
                    top = dimensions.padding_8,
                    end = dimensions.padding_8,
                ),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.badge_unlocked),
                    modifier = Modifier.weight(1f),
                    color = titleColor,
                    style = SelriVioTheme.typography.mSemiBoldText.copy(
                        fontSize = dimensions.text_16.value.sp,
                    ),
                )
                Text(
                    text = stringResource(R.string.view_all),
                    modifier = Modifier.bouncyClickable(onClick = onViewAll),
                    color = viewAllColor,
                    style = SelriVioTheme.typography.sRegularText.copy(
                        fontSize = dimensions.text_14.value.sp,
                    ),
                )
            }
            // With no badges, a centred placeholder message fills the space under the title row
            // instead of an empty `LazyRow`.
            if (badges.list.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.no_badge_unlock),
                        color = secondaryColor,
                        textAlign = TextAlign.Center,
                        style = SelriVioTheme.typography.sRegularText.copy(
                            fontSize = dimensions.text_12.value.sp,
                        ),
                    )
                }
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // `spacedBy` with `CenterHorizontally` keeps `padding_16` between cards and
                    // centres the group when all cards fit; otherwise the row scrolls from the
                    // start.
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.spacedBy(
                            dimensions.padding_16,
                            Alignment.CenterHorizontally,
                        ),
                    ) {
                        // Stable keys let LazyRow keep item state across list changes. The badge
                        // key must be unique within the list, or LazyRow will throw on duplicates.
                        items(badges.list, key = { it.row.key }) { ui ->
                            UnlockedBadgeCard(ui = ui, textColor = titleColor)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fixed-height card (`icon_160`) with a horizontal list of purchased products or a centred empty
 * message. Its structure mirrors `BadgesSection`, but the cards sit closer together with
 * `padding_8` spacing.
 */
@Composable
private fun PurchasedProductsSection(
    products: ImmutableProducts,
    titleColor: Color,
    secondaryColor: Color,
    viewAllColor: Color,
    assets: ProfileAssets,
    onViewAll: () -> Unit,
    onProductClick: (PurchasedProductRowUi, Int) -> Unit,
) {
    val dimensions = SelriVioTheme.dimension
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensions.padding_8,
                top = dimensions.padding_8,
                end = dimensions.padding_8,
            )
            .height(dimensions.icon_160)
            .then(assets.containerListItemBgModifier),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensions.padding_8,
                    top = dimensions.padding_8,
                    end = dimensions.padding_8,
                ),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.purchased_products),
                    modifier = Modifier.weight(1f),
                    color = titleColor,
                    style = SelriVioTheme.typography.mSemiBoldText.copy(
                        fontSize = dimensions.text_16.value.sp,
                    ),
                )
                Text(
                    text = stringResource(R.string.view_all),
                    modifier = Modifier.bouncyClickable(onClick = onViewAll),
                    color = viewAllColor,
                    style = SelriVioTheme.typography.sRegularText.copy(
                        fontSize = dimensions.text_14.value.sp,
                    ),
                )
            }
            if (products.list.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.no_purchased_products),
                        color = secondaryColor,
                        textAlign = TextAlign.Center,
                        style = SelriVioTheme.typography.sRegularText.copy(
                            fontSize = dimensions.text_12.value.sp,
                        ),
                    )
                }
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.spacedBy(
                            dimensions.padding_8,
                            Alignment.CenterHorizontally,
                        ),
                    ) {
                        // `lazyKey` serves as the `LazyRow` key, so it must be unique within
                        // `products.list`; Compose throws on duplicate keys.
                        items(products.list, key = { it.lazyKey }) { ui ->
                            PurchasedProductCard(ui = ui, textColor = titleColor, onProductClick = onProductClick)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Online stats card with two modes chosen by `matchStats`. When it is null, the card shows a
 * single column of rank rows under the `online_rank_stats` title. Otherwise it shows match rows
 * and rank rows side by side, split 40/60 by a thin divider, under `online_stats`. A null
 * `onViewAll` hides the link.
 */
@Composable
private fun OnlineStatsSection(
    matchStats: StatsBlockUi?,
    rankStats: StatsBlockUi,
    titleColor: Color,
    labelColor: Color,
    viewAllColor: Color,
    assets: ProfileAssets,
    onViewAll: (() -> Unit)?,
) {
    val dimensions = SelriVioTheme.dimension
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensions.padding_8,
                top = dimensions.padding_8,
                end = dimensions.padding_8,
            )
            .then(assets.containerListItemBgModifier),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensions.padding_8, vertical = dimensions.padding_8),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title follows `matchStats` rather than the section set, so a ready state
                // whose match stats are null also gets the rank-only title.
                Text(
                    text = stringResource(if (matchStats != null) R.string.online_stats else R.string.online_rank_stats),
                    modifier = Modifier.weight(1f),
                    color = titleColor,
                    style = SelriVioTheme.typography.mSemiBoldText.copy(
                        fontSize = dimensions.text_16.value.sp,
                    ),
                )
                if (onViewAll != null) {
                    Text(
                        text = stringResource(R.string.view_all),
                        modifier = Modifier.bouncyClickable(onClick = onViewAll),
                        color = viewAllColor,
                        style = SelriVioTheme.typography.sRegularText.copy(
                            fontSize = dimensions.text_14.value.sp,
                        ),
                    )
                }
            }
            Spacer(modifier = Modifier.height(dimensions.padding_8))
            if (matchStats == null) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    for (row in rankStats.rows) {
                        StatRow(ui = row, valueColor = titleColor, labelColor = labelColor)
                    }
                }
            } else {
                // `IntrinsicSize.Min` gives the row a definite height equal to its taller column,
                // and the divider's `fillMaxHeight` then fills that height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                ) {
                    // The weights apply to the width left after the two spacers and the divider.
                    // For example, with 200 units left, the match column gets 80 and the rank
                    // column gets 120.
                    Column(modifier = Modifier.weight(0.4f)) {
                        for (row in matchStats.rows) {
                            StatRow(ui = row, valueColor = titleColor, labelColor = labelColor)
                        }
                    }
                    Spacer(modifier = Modifier.width(dimensions.padding_8))
                    // Vertical divider between match and rank stats
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensions.padding_1)
                            .background(labelColor.copy(alpha = 0.3f)),
                    )
                    Spacer(modifier = Modifier.width(dimensions.padding_8))
                    Column(modifier = Modifier.weight(0.6f)) {
                        for (row in rankStats.rows) {
                            StatRow(ui = row, valueColor = titleColor, labelColor = labelColor)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Offline stats card: a title row with a view-all link, then every stats row laid out as
 * equal-width cells across one line. This is the only section with bottom padding, which leaves a
 * gap before the end of the scrolling column.
 */
@Composable
private fun OfflineStatsSection(
    stats: StatsBlockUi,
    titleColor: Color,
    labelColor: Color,
    viewAllColor: Color,
    assets: ProfileAssets,
    onViewAll: () -> Unit,
) {
    val dimensions = SelriVioTheme.dimension
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensions.padding_8,
                top = dimensions.padding_8,
                end = dimensions.padding_8,
                bottom = dimensions.padding_8,
            )
            .then(assets.containerListItemBgModifier),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensions.padding_8, vertical = dimensions.padding_8),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.offline_stats),
                    modifier = Modifier.weight(1f),
                    color = titleColor,
                    style = SelriVioTheme.typography.mSemiBoldText.copy(
                        fontSize = dimensions.text_16.value.sp,
                    ),
                )
                Text(
                    text = stringResource(R.string.view_all),
                    modifier = Modifier.bouncyClickable(onClick = onViewAll),
                    color = viewAllColor,
                    style = SelriVioTheme.typography.sRegularText.copy(
                        fontSize = dimensions.text_14.value.sp,
                    ),
                )
            }
            Spacer(modifier = Modifier.height(dimensions.padding_12))
            // Each cell gets weight 1, so the cells share the width equally. For example, four
            // rows each take a quarter, and an empty `rows` list leaves an empty row under the
            // title.
            Row(modifier = Modifier.fillMaxWidth()) {
                for (row in stats.rows) {
                    OfflineStatsCell(
                        ui = row,
                        valueColor = titleColor,
                        labelColor = labelColor,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * One offline stat shown as a centred value above its label. Both texts are limited to one line,
 * so narrow equal-width cells truncate rather than wrap.
 */
@Composable
private fun OfflineStatsCell(
    ui: StatsRowUi,
    valueColor: Color,
    labelColor: Color,
    modifier: Modifier = Modifier,
) {
    val dimensions = SelriVioTheme.dimension
    // The label text comes from the enum-to-resource mapping, so the cell never shows `labelKey`
    // itself.
    val label = stringResource(stringResIdForLabel(ui.labelKey))
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = ui.value,
            color = valueColor,
            maxLines = 1,
            style = SelriVioTheme.typography.sSemiBoldText,
        )
        Spacer(modifier = Modifier.height(dimensions.padding_2))
        Text(
            text = label,
            color = labelColor,
            maxLines = 1,
            style = SelriVioTheme.typography.xsRegularText.copy(
                fontSize = dimensions.text_12.value.sp,
            ),
        )
    }
}

/**
 * Label-and-value line used in the online stats columns. The label takes the free width and may
 * wrap to two lines, while the value keeps its natural width and stays flush right.
 */
@Composable
private fun StatRow(
    ui: StatsRowUi,
    valueColor: Color,
    labelColor: Color,
) {
    val dimensions = SelriVioTheme.dimension
    val label = stringResource(stringResIdForLabel(ui.labelKey))
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = labelColor,
            maxLines = 2,
            style = SelriVioTheme.typography.xsRegularText,
        )
        // The `padding_4` spacer keeps a long label from touching the value when the label wraps.
        Spacer(modifier = Modifier.width(dimensions.padding_4))
        Text(
            text = ui.value,
            color = valueColor,
            textAlign = TextAlign.End,
            style = SelriVioTheme.typography.sSemiBoldText,
        )
    }
}

/**
 * Two equally weighted follower and following entries, each separately clickable, placed below the
 * player's name.
 */
@Composable
private fun ProfileHeaderStatsRow(
    followersCount: String,
    followingCount: String,
    valueColor: Color,
    labelColor: Color,
    onFollowers: () -> Unit,
    onFollowing: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProfileHeaderStat(
            value = followersCount,
            label = stringResource(R.string.sdk_followers),
            valueColor = valueColor,
            labelColor = labelColor,
            onClick = onFollowers,
            modifier = Modifier.weight(1f),
        )
        ProfileHeaderStat(
            value = followingCount,
            label = stringResource(R.string.sdk_following),
            valueColor = valueColor,
            labelColor = labelColor,
            onClick = onFollowing,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Clickable value above a label followed by a trailing glyph in the label colour.
 * `bouncyClickable` is applied before the padding, so the vertical padding is inside the touch
 * area.
 */
@Composable
private fun ProfileHeaderStat(
    value: String,
    label: String,
    valueColor: Color,
    labelColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimensions = SelriVioTheme.dimension
    Column(
        modifier = modifier
            .bouncyClickable(onClick = onClick)
            .padding(vertical = dimensions.padding_4),
        horizontalAlignment = Alignment.Start,
    ) {
        // Line height equal to the 14-size font removes the extra leading, keeping the value and
        // label tight in the header.
        Text(
            text = value,
            color = valueColor,
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText.copy(
                fontSize = dimensions.text_14.value.sp,
                lineHeight = dimensions.text_14.value.sp,
            ),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = label,
                color = labelColor,
                maxLines = 1,
                style = SelriVioTheme.typography.xsRegularText.copy(
                    fontSize = dimensions.text_12.value.sp,
                ),
            )
            Text(
                text = "\u203a",
                modifier = Modifier.padding(start = dimensions.padding_4),
                color = labelColor,
                maxLines = 1,
                style = SelriVioTheme.typography.mSemiBoldText.copy(
                    fontSize = dimensions.text_14.value.sp,
                    lineHeight = dimensions.text_14.value.sp,
                ),
            )
        }
    }
}

/**
 * Circular count chip with a white border on a dark fill. Its text size comes from
 * `CountTextSize`; for example, `MEDIUM` gives `text_10`. The chip's size comes from the caller's
 * modifier.
 */
@Composable
private fun CountBadge(
    count: Int,
    size: CountTextSize,
    modifier: Modifier = Modifier,
) {
    val dimensions = SelriVioTheme.dimension
    val textSize = when (size) {
        CountTextSize.SMALL -> dimensions.text_8
        CountTextSize.MEDIUM -> dimensions.text_10
        CountTextSize.LARGE -> dimensions.text_12
    }
    val borderWidth = SelriVioTheme.dimension.border_1
    // The border is applied after the background, so the white ring is drawn over the edge of the
    // filled circle.
    Box(
        modifier = modifier
            .background(colorResource(R.color.sdk_badge_black), CircleShape)
            .border(borderWidth, colorResource(R.color.sdk_white), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The count is printed in full through `toString` with no abbreviation.
        Text(
            text = count.toString(),
            color = colorResource(R.color.sdk_white),
            style = SelriVioTheme.typography.xsSemiBoldText.copy(fontSize = textSize.value.sp),
        )
    }
}

/**
 * Badge tile: a 75-size icon with an optional count chip at its top-end corner, and a title below
 * it that always occupies exactly two lines.
 */
@Composable
private fun UnlockedBadgeCard(
    ui: UnlockedBadgeRowUi,
    textColor: Color,
) {
    val dimensions = SelriVioTheme.dimension
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(dimensions.padding_8))
        Box(modifier = Modifier.size(dimensions.icon_75)) {
            // `ContentScale.None` draws the badge artwork at its intrinsic size inside the 75-size
            // box, cropping it if larger rather than scaling it.
            Image(
                painter = painterResource(ui.iconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.None,
            )
            // The count chip appears only for recurring badges, pinned to the top-end corner at
            // `icon_18` size.
            if (ui.isRecurring) {
                CountBadge(
                    count = ui.count,
                    size = ui.countTextSize,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(dimensions.icon_18),
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensions.padding_6))
        // `minLines` and `maxLines` are both 2, so one-line titles are padded to two lines and
        // longer ones are clipped, which keeps every card in the row the same height.
        Text(
            text = ui.splitTitle,
            modifier = Modifier.padding(horizontal = dimensions.padding_6),
            color = textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Clip,
            maxLines = 2,
            minLines = 2,
            style = SelriVioTheme.typography.xsRegularText.copy(
                fontSize = dimensions.text_12.value.sp,
            ),
        )
        Spacer(modifier = Modifier.height(dimensions.padding_6))
    }
}

/**
 * Product tile at a fixed `icon_75` width: the product image, with a backdrop only for avatar
 * items, above a two-line ellipsized title. The tile receives `onProductClick` as a parameter.
 */
@Composable
private fun PurchasedProductCard(
    ui: PurchasedProductRowUi,
    textColor: Color,
    onProductClick: (PurchasedProductRowUi, Int) -> Unit,
) {
    val dimensions = SelriVioTheme.dimension
    Column(
        modifier = Modifier.width(dimensions.icon_75),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(dimensions.padding_8))
        val painter = painterResource(ui.iconRes)
        // Non-avatar products always pass a null backdrop painter, so `avatarBackdrop` gets a
        // painter only for avatar items.
        val backdropPainter = if (ui.isAvatar) AvatarBackdrop.painterOrNull() else null
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(dimensions.icon_75)
                .avatarBackdrop(backdropPainter),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.height(dimensions.padding_4))
        Text(
            text = ui.splitTitle,
            color = textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = SelriVioTheme.typography.xsRegularText.copy(
                fontSize = dimensions.text_12.value.sp,
            ),
        )
    }
}

/**
 * Hosts Google Play services' `SignInButton` view in Compose, centred in the caller's box at a
 * fixed 200-by-40 size.
 */
@Composable
private fun GuestSignInButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimensions = SelriVioTheme.dimension
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // `factory` runs once to create the view in wide mode. `update` runs again on
        // recomposition and replaces the click listener, so the view always calls the latest
        // `onClick` rather than the one captured when it was created.
        AndroidView(
            factory = { ctx ->
                SignInButton(ctx).apply {
                    setSize(SignInButton.SIZE_WIDE)
                }
            },
            modifier = Modifier
                .width(dimensions.btn_width_200)
                .height(dimensions.btn_height_40),
            update = { signInButton ->
                signInButton.setOnClickListener { onClick() }
            },
        )
    }
}

/**
 * Bundles the header background painter, the card background modifier and the edit pencil into one
 * `ProfileAssets` object. Keying `remember` on all three returns the same instance while they are
 * equal, so composables that take `assets` see an unchanged argument between recompositions.
 */
@Composable
private fun rememberProfileAssets(): ProfileAssets {
    val toolbarBg = ComposeThemeHelper.painter(4)
    val bgModifier = ComposeThemeHelper.modifier(1003)
    val editPencil = painterResource(R.drawable.iv_edit)
    return remember(toolbarBg, bgModifier, editPencil) {
        ProfileAssets(toolbarBg, bgModifier, editPencil)
    }
}

/**
 * Returns the tablet content width cap from `SDKTabletUtils`, or `Dp.Unspecified` when it reports
 * null; `widthIn(max = Dp.Unspecified)` applies no upper limit. It is recomputed on each call, and
 * only the configuration read makes it react to rotation or resizing.
 */
@Composable
private fun rememberProfileContentMaxWidth(): Dp {
    val configuration = LocalConfiguration.current
    return SDKTabletUtils.contentMaxWidthDp(
        configuration.smallestScreenWidthDp,
        configuration.screenWidthDp,
    )?.dp ?: Dp.Unspecified
}

/**
 * Prefers the country code from the header. A null or empty code falls back to the code
 * `CountryCodeUtils` derives from the context, and that code is then turned into a flag string.
 * For example, a null code becomes an empty string, which triggers the fallback.
 */
@Composable
private fun resolveCountryFlagEmoji(code: String?): String {
    val context = LocalContext.current
    val resolved = code.orEmpty().ifEmpty { CountryCodeUtils.getCountryCode(context) }
    return CountryCodeUtils.getFlagEmoji(resolved)
}

/**
 * Maps each stats label to its string resource. Online and offline totals, wins and losses share
 * the same strings, so only the section title tells them apart. Because this is an expression
 * `when` over the enum, adding a `StatsLabel` entry fails to compile until it is mapped here.
 */
private fun stringResIdForLabel(label: StatsLabel): Int = when (label) {
    StatsLabel.OFFLINE_TOTAL_GAMES -> R.string.total_games
    StatsLabel.OFFLINE_WINS -> R.string.total_games_win
    StatsLabel.OFFLINE_LOSSES -> R.string.total_games_losses
    StatsLabel.OFFLINE_WIN_PCT -> R.string.total_games_win_percentage
    StatsLabel.ONLINE_TOTAL_GAMES -> R.string.total_games
    StatsLabel.ONLINE_WINS -> R.string.total_games_win
    StatsLabel.ONLINE_DRAWS -> R.string.total_games_draws
    StatsLabel.ONLINE_LOSSES -> R.string.total_games_losses
    StatsLabel.ONLINE_LIFETIME_SCORE -> R.string.lifetime_score
    StatsLabel.ONLINE_LIFETIME_RANK -> R.string.lifetime_rank
    StatsLabel.ONLINE_BEST_MONTHLY_RANK -> R.string.best_monthly_rank
    StatsLabel.ONLINE_BEST_WEEKLY_RANK -> R.string.best_weekly_rank
}
