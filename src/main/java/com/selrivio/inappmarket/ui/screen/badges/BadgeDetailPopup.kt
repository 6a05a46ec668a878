/*
 * Shows a full-screen overlay with one badge's card, title, description and, depending on its
 * state, share buttons, a progress bar or an unlock button. BadgeDetailPopup composes the layout
 * and records the card top and description bottom in root coordinates into remembered state. The
 * share helper reads that state through onContentLayout when it needs it, and it sets
 * showSharePopup through its show and dismiss callbacks. That flag then hides the share row and
 * back button. The scrim and text colour helpers are public, and the progress bar and share row
 * reuse the same text colours.
 */
package com.selrivio.inappmarket.ui.screen.badges

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.selrivio.GameRootActivity
import com.selrivio.badges.model.BadgeData
import com.selrivio.badges.view.BadgeShareClickHandlers
import com.selrivio.badges.view.BadgeSocialShareHelper
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.theme.SelriVioDimension
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper

/** Width-to-height ratio of the badge detail card. */
private const val DETAIL_CARD_AR = 0.6978827f

/**
 * Lower bound on scrim opacity: whatever alpha the theme supplies, the overlay is never more
 * transparent than this.
 */
const val BADGE_OVERLAY_MIN_SCRIM_ALPHA = 0.88f

/**
 * Takes the larger of the two alphas, so the theme can only darken the scrim. For example, 0.5
 * gives 0.88 and 0.95 stays 0.95.
 */
fun badgeOverlayScrimAlpha(clientAlpha: Float): Float =
    maxOf(clientAlpha, BADGE_OVERLAY_MIN_SCRIM_ALPHA)

/** Theme-aware scrim behind badge overlays. */
@Composable
fun badgeOverlayScrim(): Color {
    // Theme entries are addressed by their numeric ids.
    val scrimColor = ComposeThemeHelper.color(41)
    // copy keeps the theme colour's RGB and replaces only its alpha with the clamped value.
    return scrimColor.copy(alpha = badgeOverlayScrimAlpha(scrimColor.alpha))
}

/**
 * Uses the optional theme entry when the theme defines it and falls back to a colour that is
 * always defined otherwise, so callers never get null.
 */
@Composable
fun onScrimHighlightTextColor(): Color =
    ComposeThemeHelper.optionalColor(56)
        ?: ComposeThemeHelper.color(9)

/**
 * Follows the same optional-then-fallback lookup as the highlight colour, with different ids.
 */
@Composable
fun onScrimPrimaryTextColor(): Color =
    ComposeThemeHelper.optionalColor(55)
        ?: ComposeThemeHelper.color(40)

@Composable
fun BadgeDetailPopup(
    data: BadgeData,
    onUnlock: () -> Unit,
    onBack: () -> Unit
) {
    // Reads the theme spacing used for padding, sizes and the card-width formula below.
    val dimension = SelriVioTheme.dimension
    val context = LocalContext.current
    val view = LocalView.current
    // Card top and description bottom in root coordinates, handed to the share helper.
    var contentTopY by remember { mutableStateOf(0) }
    var contentBottomY by remember { mutableStateOf(0) }
    // Written only by the share helper's onShowPopup and onDismiss callbacks.
    var showSharePopup by remember { mutableStateOf(false) }
    val sharePopupVisible = showSharePopup
    val gameRootActivity = context as? GameRootActivity
    // Rebuilt only when the badge id, unlock state or activity changes. The callbacks stay valid across
    // recompositions because they write and read the delegated state, so onContentLayout reports
    // the latest measured positions at call time. The value is null when the badge is locked or
    // the context is not a GameRootActivity. In that case every share click in ShareRow does
    // nothing.
    val shareClickHandlers: BadgeShareClickHandlers? =
        remember(data.badge.id(), data.isUnlocked, gameRootActivity) {
            if (data.isUnlocked && gameRootActivity != null) {
                BadgeSocialShareHelper.bindForBadgeListCompose(
                    activity = gameRootActivity,
                    badge = data.badge,
                    anchorView = view,
                    onShowPopup = { showSharePopup = true },
                    onDismiss = { showSharePopup = false },
                    onContentLayout = { Pair(contentTopY, contentBottomY) }
                )
            } else {
                null
            }
        }

    // System back always calls onBack, even while the share popup flag is set.
    BackHandler { onBack() }

    val interactionSource = remember { MutableInteractionSource() }

    // The empty click handler with no indication takes taps on the scrim, so they don't reach
    // content underneath and tapping outside the card does nothing.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(badgeOverlayScrim())
            .clickable(interactionSource = interactionSource, indication = null, onClick = {}),
        contentAlignment = Alignment.Center
    ) {
        // The card width is the smaller of a width-based and a height-based limit. For example, on
        // a 400 by 800 dp box with a padding_24 of 24 dp: (400 − 48) × 0.58 = 204.16 and 800 ×
        // 0.42 × 0.6979 ≈ 234.5. So the width is 204.16 dp and, through the aspect ratio, the
        // height is about 292.5 dp.
        val cardWidth = minOf(
            (maxWidth - dimension.padding_24 * 2) * 0.58f,
            maxHeight * 0.42f * DETAIL_CARD_AR
        )
        // Scale starts at 0.3 and grows to full size. Remembering it keeps the animation from
        // restarting on recomposition.
        val contentEntrance = remember { Animatable(0.3f) }

        // A Unit key runs the entrance once when the popup enters composition. The 200 ms tween
        // scales everything in the inner Box, but not the scrim or the back button.
        LaunchedEffect(Unit) {
            contentEntrance.animateTo(1f, tween(200))
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .scale(contentEntrance.value),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimension.padding_24),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The card's root Y is recorded as contentTopY for the share helper. The inner
                // BoxWithConstraints gives the card's own width, which sizes the icons.
                BoxWithConstraints(
                    modifier = Modifier
                        .width(cardWidth)
                        .aspectRatio(DETAIL_CARD_AR)
                        .onGloballyPositioned { contentTopY = it.positionInRoot().y.toInt() },
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is 76% of the card width, for example 152 dp on a 200 dp card.
                    val iconSize = maxWidth * 0.76f
                    Image(
                        painter = ComposeThemeHelper.painter(68),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    // Locked badges are tinted with a 60% alpha theme colour using SrcAtop, which
                    // recolours only the icon's opaque pixels and keeps its shape.
                    Image(
                        painter = painterResource(data.badge.icon()),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                        colorFilter = if (data.isUnlocked) null else ColorFilter.tint(
                            ComposeThemeHelper.color(45).copy(alpha = 0.6f),
                            BlendMode.SrcAtop
                        )
                    )
                    if (!data.isUnlocked) {
                        // The lock mark is 47% of the icon size, for example about 71 dp for a 152
                        // dp icon, and is drawn over the tinted icon.
                        Image(
                            painter = ComposeThemeHelper.painter(69),
                            contentDescription = null,
                            modifier = Modifier.size(iconSize * 0.47f)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(dimension.padding_16))
                Text(
                    text = data.badge.title(),
                    modifier = Modifier.fillMaxWidth(),
                    style = SelriVioTheme.typography.xlSemiBoldText,
                    color = onScrimHighlightTextColor(),
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(dimension.padding_8))
                // The description's bottom edge in root coordinates becomes contentBottomY.
                // Together with contentTopY it brackets the card-to-description area handed to the
                // share helper.
                Text(
                    text = data.badge.description(),
                    style = SelriVioTheme.typography.sRegularText,
                    color = onScrimPrimaryTextColor(),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimension.padding_8)
                        .onGloballyPositioned {
                            contentBottomY = (it.positionInRoot().y + it.size.height).toInt()
                        }
                )
                // Branch order matters. An unlocked badge always shows the share row, even if it
                // has progress. A locked badge shows the bar only when progress may be shown and
                // is above zero, and otherwise it shows nothing here.
                when {
                    data.isUnlocked -> {
                        Spacer(modifier = Modifier.height(dimension.padding_16))
                        // Alpha 0 hides the row while the share popup is up but keeps its space,
                        // so the content above does not shift.
                        Box(modifier = Modifier.alpha(if (sharePopupVisible) 0f else 1f)) {
                            ShareRow(handlers = shareClickHandlers)
                        }
                    }
                    data.canShowProgress && data.currentProgress > 0.0 -> {
                        Spacer(modifier = Modifier.height(dimension.padding_12))
                        DetailProgressBar(
                            progress = data.currentProgress.toFloat()
                        )
                    }
                    else -> {}
                }
            }

            // The unlock button appears only for locked badges and sits at the bottom centre,
            // outside the scaled column's flow. sdkBannerBottomPadding applies its bottom offset
            // based on padding_24.
            if (!data.isUnlocked) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .sdkBannerBottomPadding(dimension.padding_24)
                        .width(dimension.btn_width_180)
                        .heightIn(min = dimension.btn_height_50)
                        .bouncyClickable(onClick = onUnlock),
                    contentAlignment = Alignment.Center
                ) {
                    // The background image fills the button through matchParentSize, so the text
                    // alone sets the button's size, above the 50 dp minimum height.
                    Image(
                        painter = ComposeThemeHelper.painter(56),
                        contentDescription = null,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    Text(
                        text = stringResource(R.string.badge_unlock),
                        style = SelriVioTheme.typography.lSemiBoldText,
                        color = ComposeThemeHelper.color(33),
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
            }
        }

        // The close button is drawn last, so it sits above the scaled content. It sits below
        // top_safe_area at the top end and fades with the share popup like the share row.
        Image(
            painter = ComposeThemeHelper.painter(6),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = dimension.top_safe_area,
                    end = dimension.padding_12
                )
                .size(dimension.back_button_size)
                .alpha(if (sharePopupVisible) 0f else 1f)
                .bouncyClickable(onClick = onBack)
        )
    }
}

/**
 * A 60%-width track whose filled part is the given fraction of it. For example, 0.35 fills 35% of
 * the track, which is 21% of the column width.
 */
@Composable
private fun DetailProgressBar(
    progress: Float
) {
    val dimension = SelriVioTheme.dimension
    val shape = RoundedCornerShape(dimension.padding_16)
    Box(
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .height(dimension.padding_8)
            .clip(shape)
            .background(onScrimPrimaryTextColor().copy(alpha = 0.25f))
    ) {
        // progress is clamped to 0..1, so values out of range neither overflow nor go negative.
        // fillMaxWidth fixes the width first, and fillMaxSize then only fills the track's height.
        Box(
            modifier = Modifier
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .fillMaxSize()
                .clip(shape)
                .background(onScrimHighlightTextColor())
        )
    }
}

/**
 * One icon-and-label share button. The padding comes before bouncyClickable, so the 16 dp side
 * margins are not part of the tappable area.
 */
@Composable
private fun ShareColumn(
    icon: Painter,
    @StringRes labelRes: Int,
    onClick: () -> Unit
) {
    val dimension: SelriVioDimension = SelriVioTheme.dimension
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(horizontal = dimension.padding_16)
            .bouncyClickable(onClick = onClick)
    ) {
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(dimension.icon_40),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.height(dimension.padding_4))
        // The dimension value text_10 is reused as an sp number, so the label follows the user's
        // font scale.
        Text(
            text = stringResource(labelRes),
            style = SelriVioTheme.typography.sRegularText.copy(
                fontSize = dimension.text_10.value.sp
            ),
            color = onScrimPrimaryTextColor(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Three share buttons in fixed order. Each click looks up its handler at tap time through safe
 * calls, so a missing handler or callback is skipped.
 */
@Composable
private fun ShareRow(
    handlers: BadgeShareClickHandlers?
) {
    val dimension = SelriVioTheme.dimension
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .padding(vertical = dimension.padding_12),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShareColumn(
            icon = ComposeThemeHelper.painter(44),
            labelRes = R.string.share_via_whatsapp,
            onClick = { handlers?.onWhatsApp?.invoke() }
        )
        ShareColumn(
            icon = ComposeThemeHelper.painter(70),
            labelRes = R.string.share_via_facebook,
            onClick = { handlers?.onFacebook?.invoke() }
        )
        ShareColumn(
            icon = ComposeThemeHelper.painter(45),
            labelRes = R.string.share_via_more,
            onClick = { handlers?.onMore?.invoke() }
        )
    }
}
