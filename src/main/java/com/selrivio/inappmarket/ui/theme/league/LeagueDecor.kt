/*
 * Builds remembered brushes and background-plus-border modifiers for the league screens. Inputs
 * are a LeaguePalette, a reward tier and the shared dimension set. Each result is keyed on its
 * inputs: a new palette, tier or dimension set rebuilds it, and unchanged inputs reuse it across
 * recompositions.
 */
package com.selrivio.inappmarket.ui.theme.league

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/** Row separators: the accent fading out at both ends. */
@Composable
fun rememberLeagueSeparatorBrush(palette: LeaguePalette): Brush = remember(palette) {
    // Three stops: transparent, the accent at 60 % alpha, transparent. The full accent strength is
    // only reached in the middle of the row.
    Brush.horizontalGradient(listOf(Color.Transparent, palette.accent.copy(alpha = 0.6f), Color.Transparent))
}

/** The countdown pill. */
@Composable
fun rememberLeagueTimerBgModifier(palette: LeaguePalette): Modifier {
    val dimension = SelriVioTheme.dimension
    return remember(palette, dimension) {
        val shape = RoundedCornerShape(dimension.radius_16)
        // The pill is filled with the call-to-action colour. Its 1 dp ring is the darker ctaRing
        // the palette derives from that colour.
        Modifier.background(palette.cta, shape).border(dimension.border_1, palette.ctaRing, shape)
    }
}

/** The past-league period pill. */
@Composable
fun rememberLeaguePeriodPillModifier(palette: LeaguePalette): Modifier {
    val dimension = SelriVioTheme.dimension
    return remember(palette, dimension) {
        val shape = RoundedCornerShape(dimension.radius_16)
        Modifier.background(palette.surfaceSection, shape).border(dimension.border_1, palette.cardBorder, shape)
    }
}

/**
 * A rank row's card: the player's own row is filled with [LeaguePalette.meRowFill] and edged in the
 * accent; with [plain] the card is an ordinary row on the surface.
 */
@Composable
fun rememberLeagueRankCardModifier(palette: LeaguePalette, plain: Boolean = false): Modifier {
    val dimension = SelriVioTheme.dimension
    return remember(palette, plain, dimension) {
        val shape = RoundedCornerShape(dimension.radius_12)
        // A plain card uses the normal surface with a 1 dp card border. The player's own row uses
        // a 2 dp accent edge to stand out.
        if (plain) {
            Modifier.background(palette.surface, shape).border(dimension.border_1, palette.cardBorder, shape)
        } else {
            // When the palette has no meRowFill, the own row falls back to surfaceSection but
            // keeps the accent edge.
            Modifier.background(palette.meRowFill ?: palette.surfaceSection, shape)
                .border(dimension.border_2, palette.accent, shape)
        }
    }
}

/** A reward card, edged in its tier's ink. */
@Composable
fun rememberLeagueRewardCardBgModifier(palette: LeaguePalette, tier: LeagueRewardTier): Modifier {
    val dimension = SelriVioTheme.dimension
    return remember(palette, tier, dimension) {
        val shape = RoundedCornerShape(dimension.radius_12)
        // The edge colour comes from the palette's tierInk. For example, GOLD uses
        // palette.tierInk.gold.
        Modifier.background(palette.surfaceSection, shape).border(dimension.border_2, tier.ink(palette.tierInk), shape)
    }
}

/** The line under a reward tier: its ink fading out at both ends. */
@Composable
fun rememberLeagueRewardLineBrush(tier: LeagueRewardTier): Brush = remember(tier) {
    // Uses the fixed PodiumInks, not a palette's tierInk, so the line looks the same under every
    // palette.
    val ink = tier.ink(LeaguePalette.PodiumInks)
    Brush.horizontalGradient(listOf(Color.Transparent, ink, Color.Transparent))
}

/**
 * The when has no else branch, so the compiler requires every LeagueRewardTier value to be mapped
 * here.
 */
private fun LeagueRewardTier.ink(inks: LeagueTierInks): Color = when (this) {
    LeagueRewardTier.GOLD -> inks.gold
    LeagueRewardTier.SILVER -> inks.silver
    LeagueRewardTier.BRONZE -> inks.bronze
}
