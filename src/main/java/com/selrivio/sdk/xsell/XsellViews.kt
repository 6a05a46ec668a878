/*
 * Builds the Compose UI for cross-sell campaigns: a single-row pill layout, a logo drawn from a
 * bundled drawable or loaded from a URL through Coil, an image-backed button in two sizes, and a
 * card list and popup that put these together from an XsellPlacementCampaign. Sizes, text styles
 * and colors are read from SelriVioTheme and ComposeThemeHelper rather than hard-coded. XsellLogo
 * keeps a load state per cache key, which Coil's callbacks move forward and which
 * XsellLogic.logoSlot turns into the branch to draw. A Context extension at the end unwraps
 * ContextWrapper layers to reach an Activity.
 */
package com.selrivio.sdk.xsell

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.component.popup.SelriVioPopup
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper

/**
 * Line count the card description is fixed to, so cards with short and long descriptions keep the
 * same height.
 */
private const val CARD_BODY_LINES = 2

/**
 * Alpha applied to the pill color for the pill background only; the label itself is drawn with the
 * full-strength color.
 */
const val PILL_TINT_ALPHA = 0.18f

@Composable
fun XsellPills(
    pills: List<String>,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally
) {
    // With no pills nothing is emitted, so callers get no empty row and no zero-height layout
    // taking part in spacing.
    if (pills.isEmpty()) return
    val dimension = SelriVioTheme.dimension
    val color = ComposeThemeHelper.color(9)
    // Percent-based corners of 50 give each pill fully rounded ends whatever its height.
    val shape = RoundedCornerShape(50)
    val gap = dimension.padding_4
    // Single row of pills, each capped by XsellLogic.pillMaxWidth, vertically centered.
    val measurePolicy = remember(horizontalAlignment, gap) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                val gapPx = gap.roundToPx()
                // With an unbounded width, for example inside a horizontal scroll, there is
                // nothing to share out, so each pill is measured at its natural width.
                val pillMaxWidth = if (constraints.hasBoundedWidth) {
                    XsellLogic.pillMaxWidth(constraints.maxWidth, gapPx, measurables.size)
                } else {
                    Int.MAX_VALUE
                }
                // Each pill gets only a max width, with min width 0 and no height limit, so short
                // labels keep their own width.
                val placeables = measurables.map { it.measure(Constraints(maxWidth = pillMaxWidth)) }
                // Example: pills 40, 50 and 60 px wide with an 8 px gap give 2 * 8 + 150 = 166 px;
                // the gap count is clamped at zero so a single pill adds no gap.
                val contentWidth =
                    (placeables.size - 1).coerceAtLeast(0) * gapPx + placeables.sumOf { it.width }
                // The row reports its content width, held inside the incoming constraints; under
                // fillMaxWidth minWidth equals maxWidth, so the row takes the full width and
                // alignment decides where the pills sit.
                val width = contentWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
                val height = (placeables.maxOfOrNull { it.height } ?: 0)
                    .coerceIn(constraints.minHeight, constraints.maxHeight)
                return layout(width, height) {
                    // Alignment is always resolved left to right and pills are placed with place,
                    // not placeRelative, so their order is not mirrored. Example: content 166 px
                    // in a 300 px row with CenterHorizontally starts at (300 - 166) / 2 = 67. If
                    // content is wider than the row, the offset would be negative and is clamped
                    // to 0, so the first pill starts at the left edge.
                    var x = horizontalAlignment.align(contentWidth, width, LayoutDirection.Ltr)
                        .coerceAtLeast(0)
                    placeables.forEach { placeable ->
                        placeable.place(x, (height - placeable.height) / 2)
                        // The gap is added after every pill, including the last, but x is not read
                        // again after the loop, so the row width does not change.
                        x += placeable.width + gapPx
                    }
                }
            }
        }
    }
    Layout(
        content = {
            pills.forEach { label ->
                Text(
                    text = label,
                    style = SelriVioTheme.typography.xxsRegularText,
                    color = color,
                    maxLines = 1,
                    modifier = Modifier
                        .background(color.copy(alpha = PILL_TINT_ALPHA), shape)
                        .padding(
                            horizontal = dimension.padding_6,
                            vertical = dimension.padding_2
                        )
                        .clipToBounds()
                )
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

@Composable
internal fun XsellLogo(
    campaign: XsellPlacementCampaign,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    val dimension = SelriVioTheme.dimension
    val shape = RoundedCornerShape(dimension.radius_12)
    val logoUrl = campaign.logoUrl
    // A null URL gives a null key; the key also decides when the load state and the image request
    // below are recreated.
    val cacheKey = logoUrl?.let { XsellLogic.logoCacheKey(it, campaign.logoVersion) }
    // Keyed on cacheKey, so switching to another logo URL or version resets the state to LOADING
    // instead of keeping the old result.
    var logoLoad by remember(cacheKey) { mutableStateOf(XsellLogic.LogoLoad.LOADING) }
    // XsellLogic.logoSlot picks what to draw from the bundled resource, the URL and the current
    // load state, so this branch can change as Coil reports success or failure.
    when (XsellLogic.logoSlot(campaign.logoRes, logoUrl, logoLoad)) {
        XsellLogic.LogoSlot.BUNDLED -> {
            // If the resource is null in this branch, nothing is drawn and no space is taken.
            campaign.logoRes?.let { res ->
                Image(
                    painter = painterResource(id = res),
                    contentDescription = null,
                    modifier = modifier
                        .size(size)
                        .clip(shape)
                )
            }
        }
        XsellLogic.LogoSlot.LOADER, XsellLogic.LogoSlot.IMAGE -> {
            val context = LocalContext.current
            // The same key is used for the disk and memory caches, so the cached entry follows
            // cacheKey rather than the raw URL.
            val request = remember(cacheKey) {
                ImageRequest.Builder(context)
                    .data(logoUrl)
                    .diskCacheKey(cacheKey)
                    .memoryCacheKey(cacheKey)
                    .build()
            }
            // The box fixes the size and rounded clip, so the spinner and the loaded image share
            // the same frame and the layout does not jump when loading ends.
            Box(
                contentAlignment = Alignment.Center,
                modifier = modifier
                    .size(size)
                    .clip(shape)
            ) {
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    onSuccess = { logoLoad = XsellLogic.LogoLoad.SHOWN },
                    onError = { logoLoad = XsellLogic.LogoLoad.FAILED },
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Fit
                )
                // The spinner is drawn over the image area only while the state is still LOADING;
                // success or failure both remove it.
                if (logoLoad == XsellLogic.LogoLoad.LOADING) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(dimension.icon_24),
                        color = ComposeThemeHelper.color(26)
                    )
                }
            }
        }
        XsellLogic.LogoSlot.NONE -> Unit
    }
}

@Composable
fun XsellButton(
    title: String,
    onMoreGames: Boolean,
    onClickAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dimension = SelriVioTheme.dimension
    // The true branch draws the larger button used in the popup, with a minimum 40 by 180 size and
    // a two-line title; the false branch draws the smaller one-line card button.
    if (onMoreGames) {
        // The clickable comes after the minimum sizes, so the whole enlarged box reacts to taps.
        Box(contentAlignment = Alignment.Center, modifier = modifier.heightIn(min = dimension.btn_height_40).widthIn(min = dimension.btn_width_180).bouncyClickable(onClick = onClickAction)) {
            // matchParentSize lets the background image fill the box without affecting its size,
            // which comes from the text, its padding and the minimums.
            Image(painter = ComposeThemeHelper.painter(56), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.matchParentSize())
            Text(text = title, style = SelriVioTheme.typography.mSemiBoldText, color = ComposeThemeHelper.color(33), textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 2, modifier = Modifier.padding(horizontal = dimension.padding_12, vertical = dimension.padding_6))
        }
    } else {
        // The clickable is applied before the vertical padding, so the tappable area extends
        // padding_10 above and below the visible 36-tall button.
        Box(contentAlignment = Alignment.Center, modifier = modifier.bouncyClickable(onClick = onClickAction).padding(vertical = dimension.padding_10)) {
            Box(contentAlignment = Alignment.Center, modifier = Modifier.height(dimension.btn_height_36).widthIn(min = dimension.btn_width_140)) {
                Image(painter = ComposeThemeHelper.painter(50), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.matchParentSize())
                Text(text = title, style = SelriVioTheme.typography.sSemiBoldText, color = ComposeThemeHelper.color(30), textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1, modifier = Modifier.padding(horizontal = dimension.padding_8, vertical = dimension.padding_3))
            }
        }
    }
}

@Composable
private fun XsellChip(label: String, color: Color, modifier: Modifier = Modifier) {
    val dimension = SelriVioTheme.dimension
    // Border is applied before padding, so the outline wraps the padded label.
    Text(
        text = label,
        style = SelriVioTheme.typography.xxsSemiBoldText,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = modifier
            .border(dimension.border_1, color, RoundedCornerShape(dimension.radius_6))
            .padding(horizontal = dimension.padding_5, vertical = dimension.padding_2)
    )
}

@Composable
private fun XsellGameCard(
    campaign: XsellPlacementCampaign,
    onCampaignClick: () -> Unit,
    onMoreGamesClick: () -> Unit,
    modifier: Modifier
) {
    val dimension = SelriVioTheme.dimension
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(dimension.radius_12))
            .then(ComposeThemeHelper.modifier(1001))
            .bouncyClickable(0.97f, onClick = onCampaignClick)
            .padding(
                start = dimension.padding_10,
                top = dimension.padding_10,
                end = dimension.padding_10,
                bottom = dimension.padding_2
            )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            XsellLogo(
                campaign,
                dimension.icon_90,
                Modifier.shadow(dimension.elevation_4, RoundedCornerShape(dimension.radius_12))
            )
            Spacer(Modifier.width(dimension.padding_10))
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = campaign.destAppName.takeUnless { it.isNullOrBlank() } ?: campaign.title,
                    style = SelriVioTheme.typography.sSemiBoldText.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    ),
                    color = ComposeThemeHelper.color(5),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (campaign.pills.isNotEmpty()) {
                    Spacer(Modifier.height(dimension.padding_6))
                    XsellPills(
                        pills = campaign.pills,
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.Start
                    )
                }
                if (!campaign.description.isNullOrBlank()) {
                    Spacer(Modifier.height(dimension.padding_6))
                    // Always occupies exactly CARD_BODY_LINES lines, ellipsized on overflow.
                    Text(
                        text = campaign.description,
                        style = SelriVioTheme.typography.xsRegularText,
                        color = ComposeThemeHelper.color(12),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = CARD_BODY_LINES,
                        minLines = CARD_BODY_LINES
                    )
                }
            }
        }
        Spacer(Modifier.height(dimension.padding_2))
        // The button has its own clickable inside the card's clickable, so a tap on it is handled
        // by the button, not by the card.
        XsellButton(
            title = stringResource(id = R.string.xs_download_now),
            onMoreGames = false,
            onClickAction = onMoreGamesClick,
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = dimension.padding_14)
        )
    }
}

@Composable
fun XsellMoreGames(
    campaigns: List<XsellPlacementCampaign>,
    onCampaignClick: (XsellPlacementCampaign) -> Unit,
    onMoreGamesClick: (XsellPlacementCampaign) -> Unit,
    modifier: Modifier = Modifier
) {
    val dimension = SelriVioTheme.dimension
    // A plain Column, not a lazy list, so every campaign's card is composed and measured at once.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(dimension.padding_8)) {
        campaigns.forEach { campaign ->
            XsellGameCard(
                campaign = campaign,
                onCampaignClick = { onMoreGamesClick(campaign) },
                onMoreGamesClick = { onCampaignClick(campaign) },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
fun XsellPopup(
    campaign: XsellPlacementCampaign,
    onDownloadClick: () -> Unit,
    onDismissClick: () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    val accent = ComposeThemeHelper.color(40)
    SelriVioPopup(
        onDismissClick = onDismissClick,
        padding = dimension.padding_28,
        bottomSpacing = dimension.padding_8
    ) {
        // The top padding comes after verticalScroll, so it is part of the scrolled content and
        // moves away when the popup scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(top = dimension.padding_24)
        ) {
            // The horizontal padding applies only to this inner column; the ad chip below sits in
            // the outer column and so reaches the outer edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimension.padding_16),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title and its spacer appear only together, so a missing title leaves no gap
                // above the logo.
                if (!campaign.title.isNullOrBlank()) {
                    Text(
                        text = campaign.title,
                        style = SelriVioTheme.typography.xlSemiBoldText,
                        color = ComposeThemeHelper.color(9),
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(dimension.padding_12))
                }
                // The logo is always requested here; whether it draws anything depends on
                // logoSlot.
                XsellLogo(campaign, dimension.icon_100)
                if (!campaign.destAppName.isNullOrBlank()) {
                    Spacer(Modifier.height(dimension.padding_8))
                    Text(
                        text = campaign.destAppName,
                        style = SelriVioTheme.typography.lSemiBoldText,
                        color = accent,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                if (campaign.pills.isNotEmpty()) {
                    Spacer(Modifier.height(dimension.padding_8))
                    XsellPills(campaign.pills, Modifier.fillMaxWidth())
                }
                if (!campaign.description.isNullOrBlank()) {
                    // The gap depends on whether the campaign has any pills at all.
                    Spacer(
                        Modifier.height(
                            if (campaign.pills.isEmpty()) dimension.padding_6 else dimension.padding_8
                        )
                    )
                    // No maxLines, so a long description grows the popup and relies on the scroll
                    // above.
                    Text(
                        text = campaign.description,
                        style = SelriVioTheme.typography.xsRegularText,
                        color = ComposeThemeHelper.color(12),
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(Modifier.height(dimension.padding_24))
                XsellButton(
                    title = stringResource(id = R.string.xs_download_now),
                    onMoreGames = true,
                    onClickAction = onDownloadClick
                )
            }
            Spacer(Modifier.height(dimension.padding_8))
            // The chip is aligned to the end of the outer column, below the download button.
            XsellChip(
                stringResource(id = R.string.xs_ad),
                ComposeThemeHelper.color(12),
                Modifier.align(Alignment.End)
            )
            Spacer(Modifier.height(dimension.padding_8))
        }
    }
}

/**
 * Walks down the baseContext chain until it reaches an Activity; a context that is neither an
 * Activity nor a ContextWrapper ends the walk with null. Example: a ContextThemeWrapper around an
 * Activity returns that Activity after one step.
 */
fun Context.findActivity(): Activity? {
    var context: Context = this
    while (context !is Activity) {
        if (context !is ContextWrapper) return null
        context = context.baseContext
    }
    return context
}
