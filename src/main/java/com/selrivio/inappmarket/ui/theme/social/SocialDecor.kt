/*
 * Supplies remembered background modifiers for the social screens, built from a fixed private
 * palette and the shared dimension set; client theming plays no part. Most of them go through the
 * rounded helper, which caches one modifier per corner radius. The room bar, the bottom-sheet
 * input and the bottom-sheet button call remember themselves because they need other keys or
 * shapes.
 */
package com.selrivio.inappmarket.ui.theme.social

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/**
 * Backgrounds of the social screens: night-purple cards and bars, amber call-to-action buttons
 * (dark labels on them) and an amber outline for challenge buttons.
 */
private object SocialInk {
    val Card = Color(0xFF241D4A)
    val CardEdge = Color(0xFF3A3270)
    val Bar = Color(0xFF1B1538)
    val Field = Color(0xFF1E1840)
    val Muted = Color(0xFF8A83B8)
    val Amber = Color(0xFFEF9F27)
    val AmberLight = Color(0xFFFFD27A)
    val Mint = Color(0xFF5DCAA5)
}

/**
 * Built once at file level, so every modifier that uses it shares the same top-to-bottom gradient
 * from light amber to amber.
 */
private val AmberFill = Brush.verticalGradient(listOf(SocialInk.AmberLight, SocialInk.Amber))

/**
 * Keyed on radius only; the build lambda is not a key. A change to something the lambda captures,
 * such as a border width, does not rebuild the modifier until the radius changes.
 */
@Composable
private fun rounded(radius: Dp, build: (RoundedCornerShape) -> Modifier): Modifier =
    remember(radius) { build(RoundedCornerShape(radius)) }

@Composable
fun rememberSocialTabsContainerModifier(): Modifier {
    val d = SelriVioTheme.dimension
    // A 16 dp card with a 1 dp edge; the selected-tab slider uses the same radius, so the two
    // match.
    return rounded(d.radius_16) { Modifier.background(SocialInk.Card, it).border(d.border_1, SocialInk.CardEdge, it) }
}

/** The selected tab's slider. */
@Composable
fun rememberSocialTabsSliderModifier(): Modifier =
    rounded(SelriVioTheme.dimension.radius_16) { Modifier.background(AmberFill, it) }

@Composable
fun rememberSocialPlayerCardBackgroundModifier(radius: Dp): Modifier {
    val d = SelriVioTheme.dimension
    // The caller picks the radius, and that radius is the cache key.
    return rounded(radius) { Modifier.background(SocialInk.Card, it).border(d.border_1, SocialInk.CardEdge, it) }
}

@Composable
fun rememberSocialChallengeButtonBackgroundModifier(): Modifier {
    val d = SelriVioTheme.dimension
    return rounded(d.radius_16) {
        // Amber at 12 % alpha fills under a solid 1 dp amber edge, which gives a tinted outline
        // rather than a filled button.
        Modifier.background(SocialInk.Amber.copy(alpha = 0.12f), it).border(d.border_1, SocialInk.Amber, it)
    }
}

@Composable
fun rememberSocialCreateRoomButtonBackgroundModifier(): Modifier =
    rounded(SelriVioTheme.dimension.radius_12) { Modifier.background(AmberFill, it) }

@Composable
fun rememberSocialJoinRoomButtonBackgroundModifier(): Modifier {
    val d = SelriVioTheme.dimension
    // Same radius as the create-room button but filled with the card colour and edged in amber, so
    // the two buttons pair as primary and secondary.
    return rounded(d.radius_12) { Modifier.background(SocialInk.Card, it).border(d.border_1, SocialInk.Amber, it) }
}

/** The bar at the foot of the friends screen, rounded only on top. */
@Composable
fun rememberSocialRoomBarBackgroundModifier(): Modifier {
    val r = SelriVioTheme.dimension.radius_16
    // Remembered per radius, with only the top corners rounded.
    return remember(r) { Modifier.background(SocialInk.Bar, RoundedCornerShape(topStart = r, topEnd = r)) }
}

@Composable
fun rememberSocialBuddyBadgeModifier(): Modifier =
    rounded(SelriVioTheme.dimension.radius_8) { Modifier.background(SocialInk.Mint, it) }

@Composable
fun rememberBuddiesCountPillBackgroundModifier(): Modifier {
    val d = SelriVioTheme.dimension
    // Mint at 16 % alpha under a solid mint edge, matching the tinted-outline style of the
    // challenge button.
    return rounded(d.radius_16) { Modifier.background(SocialInk.Mint.copy(alpha = 0.16f), it).border(d.border_1, SocialInk.Mint, it) }
}

@Composable
fun rememberSearchBarBackgroundModifier(): Modifier {
    val d = SelriVioTheme.dimension
    return rounded(d.radius_12) { Modifier.background(SocialInk.Field, it).border(d.border_1, SocialInk.CardEdge, it) }
}

/** The search field of the bottom sheet, edged in amber while it has focus. */
@Composable
fun rememberSocialBottomSheetInputBackgroundModifier(isFocused: Boolean): Modifier {
    val d = SelriVioTheme.dimension
    // Rebuilt when focus changes. A focused field gets a 2 dp amber edge; otherwise the edge is
    // the muted colour at half alpha.
    return remember(isFocused, d) {
        val shape = RoundedCornerShape(d.radius_12)
        Modifier.background(SocialInk.Field, shape)
            .border(d.border_2, if (isFocused) SocialInk.Amber else SocialInk.Muted.copy(alpha = 0.5f), shape)
    }
}

/** The bottom sheet's button; [alpha] below 1 draws it disabled. */
@Composable
fun rememberSocialBottomSheetCtaBackgroundModifier(alpha: Float): Modifier {
    val d = SelriVioTheme.dimension
    // Alpha comes first in the chain, so it also fades the amber fill drawn after it. Because
    // alpha is a key, each new value builds a new modifier.
    return remember(alpha, d) { Modifier.alpha(alpha).background(AmberFill, RoundedCornerShape(d.radius_12)) }
}
