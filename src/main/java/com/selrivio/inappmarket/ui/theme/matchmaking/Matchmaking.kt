@file:JvmName("MatchmakingThemeKt")

package com.selrivio.inappmarket.ui.theme.matchmaking

import androidx.compose.runtime.Composable
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

/** Reads the host `MatchmakingTheme` (null when not set or unavailable). */
fun clientMatchmakingTheme(): MatchmakingTheme? =
    try { SelriVioSDK.getInstance().clientCallback.matchmakingTheme() } catch (e: Exception) { null }

/** Returns the host matchmaking tips, or an empty list when they can't be read. */
fun clientMatchmakingTips(): List<MatchmakingTip> =
    try { SelriVioSDK.getInstance().clientCallback.matchmakingTips() } catch (e: Exception) { emptyList() }

/**
 * Image ids of the paid avatars among the client-supported active or
 * purchased inventory products.
 *
 * Returns an empty list when avatars aren't supported, none are paid, or
 * the lookup fails.
 */
fun clientPaidAvatarDrawables(): List<Int> {
    // The support check runs inside the try so a failing SDK lookup also yields an empty list.
    return try {
        if (!SelriVioSDK.getInstance().client.isAvatarSupported) return emptyList()
        // Only inventory products the client supports.
        IAMHelperService.getClientSupportedActiveOrPurchasedInventoryProducts(IAMProductType.AVATARS)
            .filter { isPaidAvatar(it.product.currency(), it.product.price) }
            .map { it.productImage }
            .filter { it > 0 }
    } catch (e: Exception) {
        // Any exception from the SDK lookup or the inventory service degrades to no paid avatars
        // rather than failing the caller.
        emptyList()
    }
}

/**
 * Both checks must hold: a non-free currency with a zero price, or a positive price in the free
 * currency, is not counted as paid.
 */
fun isPaidAvatar(currency: IAMCurrency, price: Long): Boolean =
    currency != IAMCurrency.FREE && price > 0L

/**
 * Resolves how the matchmaking screen draws its header from the theme:
 * the header background and title fall back to the host toolbar's plate and
 * title when the theme asks for it and doesn't supply its own.
 */
fun matchmakingHeaderSpec(theme: MatchmakingTheme): MatchmakingHeaderSpec {
    // Fall back to the host toolbar only when a slot isn't supplied; a header
    // banner / explicit colour takes precedence.
    val usePlate = theme.headerBg == null && theme.headerUsesToolbar
    // A supplied headerBg always wins over the toolbar plate. When headerBg is null and
    // headerUsesToolbar is false, there is no plate at all, and the divider is drawn instead.
    return MatchmakingHeaderSpec(
        plateRes = theme.headerBg,
        toolbarPlate = usePlate,
        titleRes = theme.headerTitle,
        toolbarTitle = theme.headerTitle == null && theme.headerUsesToolbar,
        // Divider only for a bare text header (no image, no host plate).
        divider = theme.headerBg == null && !usePlate,
    )
}

/**
 * Advances the slideshow tip cursor, wrapping around. A non-positive [count]
 * yields 0 so the caller never divides by zero or indexes an empty list.
 */
fun nextTipIndex(current: Int, count: Int): Int =
    if (count <= 0) 0 else (current + 1).mod(count)

/**
 * Style for the matchmaking screen: built from the client's theme when one is
 * set, otherwise the token look.
 */
@Composable
fun rememberMatchmakingStyle(theme: MatchmakingTheme? = clientMatchmakingTheme()): MatchmakingStyle =
    if (theme == null) tokenMatchmakingStyle() else themedMatchmakingStyle(theme)

/** Length of one slideshow cycle: each avatar holds for 1.6 seconds. */
fun slideshowCycleMs(avatarCount: Int): Long = avatarCount * 1_600L

/** Builds the style from a client-supplied [MatchmakingTheme]. */
@Composable
private fun themedMatchmakingStyle(theme: MatchmakingTheme): MatchmakingStyle {
    val dimens = SelriVioTheme.dimension

    val surface = colorResource(theme.surface)
    val cardBorder = colorResource(theme.cardBorder)
    val highlightBorder = colorResource(theme.highlightBorder)
    val accent = colorResource(theme.accent)
    val textSecondary = colorResource(theme.textSecondary)
    val cardR = RoundedCornerShape(MatchmakingSpec.cardRadius(dimens))
    val shapeXl = RoundedCornerShape(MatchmakingSpec.infoRadius(dimens))
    // The track scrim (0.23) is lighter than the fill scrim (0.31) used behind the searching pill,
    // so the two stay distinguishable over the same surface.
    val scrimTrack = surface.copy(alpha = 0.23f)
    val scrimFill = surface.copy(alpha = 0.31f)
    val vsBadgePainter = theme.vsBadgeBg?.let { painterResource(it) }

    val header = matchmakingHeaderSpec(theme)
    val baseBg = theme.background?.let { colorResource(it) }
    // Plate order: theme headerBg image, then the host toolbar painter, else no plate.
    val headerPlatePainter = header.plateRes?.let { painterResource(it) }
        ?: if (header.toolbarPlate) ComposeThemeHelper.painter(4) else null
    // Title colour order: theme headerTitle, then the toolbar title colour when the spec asks for
    // it, else the accent colour.
    val headerTitle = header.titleRes?.let { colorResource(it) }
        ?: if (header.toolbarTitle) ComposeThemeHelper.color(1) else accent
    // The divider reuses the card border colour and is null whenever a header image or toolbar
    // plate is drawn.
    val headerDivider = if (header.divider) cardBorder else null
    val closeIcon = theme.closeIcon?.let { painterResource(it) }
        ?: ComposeThemeHelper.painter(6)
    val titleColor = colorResource(theme.title)

    // My card sits on the plain surface with a 0.6 border alpha; the other player's card sits on
    // the lighter scrim with 0.55, which keeps the two cards apart.
    val myCardBg = Modifier.background(surface, cardR).border(MatchmakingSpec.cardBorder(dimens), cardBorder.copy(alpha = 0.6f), cardR)
    val theirCardBg = Modifier.background(scrimTrack, cardR).border(MatchmakingSpec.cardBorder(dimens), cardBorder.copy(alpha = 0.55f), cardR)
    val vsBadgeText = colorResource(theme.textPrimary)
    // A theme-supplied VS badge image replaces the drawn ring entirely; only without one is a
    // circular surface plate with an accent ring of the vsRing width built.
    val vsBadgeRing = if (vsBadgePainter != null) {
        Modifier.paint(vsBadgePainter, contentScale = ContentScale.FillBounds)
    } else {
        Modifier.background(surface, CircleShape).border(MatchmakingSpec.vsRing(dimens), accent, CircleShape)
    }
    val vsBadgePulseRing = colorResource(theme.textPrimary).copy(alpha = 0.12f)
    // The built-in silhouette is used when the theme gives no placeholder, and the tint below keys
    // off the same null check, so the two must change together.
    val placeholderGlyph = painterResource(theme.placeholderAvatar ?: R.drawable.sdk_ic_avatar_silhouette)
    val placeholderTint = if (theme.placeholderAvatar == null) {
        // Only the built-in silhouette is tinted; host-supplied placeholder
        // glyphs stay tintless.
        textSecondary.copy(alpha = 0.3f)
    } else null
    val searchingAvatars = theme.searchingAvatars

    val searchingPillPlate = Modifier.background(scrimFill, shapeXl).border(MatchmakingSpec.cardBorder(dimens), cardBorder.copy(alpha = 0.5f), shapeXl)
    val tipTitle = colorResource(theme.textPrimary)

    // As with the placeholder, only the built-in tip icon gets the accent tint; a host icon keeps
    // its own colours.
    val headerRichTipIcon = painterResource(theme.tipIcon ?: R.drawable.sdk_ic_quick_tip)
    val headerRichTipIconTint =
        if (theme.tipIcon == null) accent else null
    val sharePainter = painterResource(R.drawable.sdk_ic_share_more_mono)
    // Arguments are positional, so their order must match the MatchmakingStyle constructor
    // exactly; the final flag is true only on this themed path.
    return MatchmakingStyle(
        baseBg,
        headerPlatePainter,
        headerTitle,
        headerDivider,
        closeIcon,
        titleColor,
        textSecondary,
        myCardBg,
        highlightBorder,
        theirCardBg,
        cardBorder,
        vsBadgeText,
        textSecondary,
        vsBadgeRing,
        accent,
        vsBadgePulseRing,
        surface,
        placeholderGlyph,
        placeholderTint,
        accent,
        accent,
        searchingAvatars,
        searchingPillPlate,
        accent,
        tipTitle,
        textSecondary,
        headerRichTipIcon,
        headerRichTipIconTint,
        sharePainter,
        accent,
        true,
    )
}

/** Token fallback — the built-in look from the [ComposeThemeHelper] tokens. */
@Composable
private fun tokenMatchmakingStyle(): MatchmakingStyle {
    // Both cards share one token modifier here, unlike the themed path, which builds separate
    // plates for my card and the other player's card.
    val cardModifier = ComposeThemeHelper.modifier(1004)
    val textSecondary = ComposeThemeHelper.color(24)
    val highlight = ComposeThemeHelper.color(25)
    val accent = ComposeThemeHelper.color(27)
    val headerPlate = ComposeThemeHelper.painter(4)
    val headerTitle = ComposeThemeHelper.color(1)
    val closeIcon = ComposeThemeHelper.painter(6)
    val titleColor = ComposeThemeHelper.color(35)
    val subtitleColor = ComposeThemeHelper.color(12)
    val textPrimary = ComposeThemeHelper.color(23)
    val vsBadgeModifier = ComposeThemeHelper.modifier(1005)
    val pulseRingScrim = ComposeThemeHelper.color(23).copy(alpha = 0.12f)
    val avatarBackground = textSecondary.copy(alpha = 0.08f)
    // Shared, monochrome silhouette tinted with the secondary text colour.
    val placeholderAvatar = painterResource(R.drawable.sdk_ic_avatar_silhouette)
    // The tint is always applied here, because the token look only ever uses the built-in
    // silhouette.
    val placeholderAvatarTint = textSecondary.copy(alpha = 0.3f)
    val searchingTitle = ComposeThemeHelper.color(35)
    val infoModifier = ComposeThemeHelper.modifier(1006)
    val tipBody = accent.copy(alpha = 0.75f)
    val tipIcon = painterResource(R.drawable.sdk_ic_quick_tip)
    val sharePainter = painterResource(R.drawable.sdk_ic_share_more_mono)
    // Same positional order as the themed style. The nulls drop the background, divider, card
    // border and searching avatars, and the final flag is false for the token look.
    return MatchmakingStyle(
        null,
        headerPlate,
        headerTitle,
        null,
        closeIcon,
        titleColor,
        subtitleColor,
        cardModifier,
        highlight,
        cardModifier,
        null,
        textPrimary,
        textSecondary,
        vsBadgeModifier,
        highlight,
        pulseRingScrim,
        avatarBackground,
        placeholderAvatar,
        placeholderAvatarTint,
        highlight,
        searchingTitle,
        null,
        infoModifier,
        accent,
        accent,
        tipBody,
        tipIcon,
        accent,
        sharePainter,
        accent,
        false,
    )
}
