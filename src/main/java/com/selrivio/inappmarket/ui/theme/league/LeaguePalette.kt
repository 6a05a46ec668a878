/*
 * Holds the full set of resolved colours, brushes and icons a league screen paints with. It is
 * built by one of two factories, each taking a function from the caller that turns a colour
 * resource id into a Color. fromTheme maps every id in a client LeagueTheme and derives the shaded
 * variants. sdkDefault derives most colours from the league type's colour plus fixed SDK
 * resources, and leaves the icons and the icon disc null. Both factories use the same podium inks
 * and the LeagueShades helpers to derive darker and section shades.
 */
package com.selrivio.inappmarket.ui.theme.league

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.lerp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.LeagueType

/**
 * The resolved colours, title brush and icons the league screens paint with: built from a
 * client [LeagueTheme] ([fromTheme], [isThemed] true) or from the SDK's own look for a league
 * type ([sdkDefault]).
 */
@Immutable
data class LeaguePalette(
    val isThemed: Boolean,
    val background: Color,
    val surface: Color,
    /** The surface shaded for sections inside a card. */
    val surfaceSection: Color,
    val cardBorder: Color,
    val accent: Color,
    val accentDeep: Color,
    val accentBright: Color,
    /** Fill of the player's own row; null draws it like any other row. */
    val meRowFill: Color?,
    val title: Brush,
    val titleShadow: Shadow?,
    val textPrimary: Color,
    val textSecondary: Color,
    val periodText: Color,
    val link: Color,
    val chevronGlow: Color,
    val cta: Color,
    val onCta: Color,
    val ctaRing: Color,
    /** Disc behind the league icon; null when the icon has no tile. */
    val leagueIconDisc: Color?,
    val tierInk: LeagueTierInks,
    val backIcon: LeagueResolvedIcon?,
    val leagueIcon: LeagueResolvedIcon?,
    val gemIcon: LeagueResolvedIcon?,
    val clockIcon: LeagueResolvedIcon?,
    val rankIcon: LeagueResolvedIcon?,
    val scoreIcon: LeagueResolvedIcon?,
) {
    companion object {
        /** Podium inks shared by every league look. */
        val PodiumInks = LeagueTierInks(
            gold = Color(0xFFFFC93C),
            silver = Color(0xFFC9D1D9),
            bronze = Color(0xFFD08A4E),
        )

        /**
         * Colour resolution stays with the caller through colorOf. Every colour field here comes
         * from a LeagueTheme id or is derived from one.
         */
        fun fromTheme(theme: LeagueTheme, colorOf: (Int) -> Color): LeaguePalette {
            val accent = colorOf(theme.accent)
            val surface = colorOf(theme.surface)
            val cta = colorOf(theme.cta)
            val title = colorOf(theme.title)
            // Local helper: keeps the icon's resource as is and resolves its optional tint and
            // tile background through colorOf. A null id stays null.
            fun LeagueIcon.resolve() = LeagueResolvedIcon(res, tint?.let(colorOf), tileBg?.let(colorOf))
            // Resolved once, so leagueIconDisc and leagueIcon share the same tile colour. With no
            // league icon, both are null.
            val leagueIcon = theme.leagueIcon?.resolve()
            // accentBright moves the accent 35 % of the way toward white. The title is a gradient
            // from one colour to the same colour, which is a flat fill in Brush form. periodText
            // reuses textSecondary, and link and chevronGlow follow the accent. There is no title
            // shadow.
            return LeaguePalette(
                isThemed = true,
                background = colorOf(theme.background),
                surface = surface,
                surfaceSection = LeagueShades.sectionFill(surface),
                cardBorder = colorOf(theme.cardBorder),
                accent = accent,
                accentDeep = LeagueShades.darken(accent, LeagueShades.DEEP),
                accentBright = lerp(accent, Color.White, 0.35f),
                meRowFill = colorOf(theme.meRowFill),
                title = Brush.verticalGradient(listOf(title, title)),
                titleShadow = null,
                textPrimary = colorOf(theme.textPrimary),
                textSecondary = colorOf(theme.textSecondary),
                periodText = colorOf(theme.textSecondary),
                link = accent,
                chevronGlow = accent.copy(alpha = LeagueShades.RING_ALPHA),
                cta = cta,
                onCta = colorOf(theme.onCta),
                ctaRing = LeagueShades.darken(cta, LeagueShades.DEEPEST),
                leagueIconDisc = leagueIcon?.tileBg,
                tierInk = PodiumInks,
                backIcon = theme.backIcon?.resolve(),
                leagueIcon = leagueIcon,
                gemIcon = theme.gemIcon?.resolve(),
                clockIcon = theme.clockIcon?.resolve(),
                rankIcon = theme.rankIcon?.resolve(),
                scoreIcon = theme.scoreIcon?.resolve(),
            )
        }

        /** The SDK's look: dark screens tinted with the league's own colour. */
        fun sdkDefault(type: LeagueType, colorOf: (Int) -> Color): LeaguePalette {
            // The league type's colour becomes the accent. The card border (50 % alpha) and the
            // own-row fill (25 % alpha) are derived from it.
            val accent = colorOf(type.color())
            val surface = colorOf(R.color.sdk_league_surface)
            val cta = colorOf(R.color.sdk_league_cta)
            // sdkTitleBrush(0f) gives an endY of infinity, which Compose reads as the bottom of
            // the drawing area, so the gold gradient spans the whole text box. The title casts a
            // black shadow at 50 % alpha, 2 px down with a 4 px blur. periodText uses the primary
            // text colour here, not the secondary one.
            return LeaguePalette(
                isThemed = false,
                background = colorOf(R.color.sdk_league_background),
                surface = surface,
                surfaceSection = LeagueShades.sectionFill(surface),
                cardBorder = accent.copy(alpha = 0.5f),
                accent = accent,
                accentDeep = LeagueShades.darken(accent, LeagueShades.DEEP),
                accentBright = lerp(accent, Color.White, 0.35f),
                meRowFill = accent.copy(alpha = 0.25f),
                title = sdkTitleBrush(0f),
                titleShadow = Shadow(Color.Black.copy(alpha = 0.5f), Offset(0f, 2f), 4f),
                textPrimary = colorOf(R.color.sdk_league_text_primary),
                textSecondary = colorOf(R.color.sdk_league_text_secondary),
                periodText = colorOf(R.color.sdk_league_text_primary),
                link = accent,
                chevronGlow = accent.copy(alpha = LeagueShades.RING_ALPHA),
                cta = cta,
                onCta = colorOf(R.color.sdk_league_on_cta),
                ctaRing = LeagueShades.darken(cta, LeagueShades.DEEPEST),
                leagueIconDisc = null,
                tierInk = PodiumInks,
                backIcon = null,
                leagueIcon = null,
                gemIcon = null,
                clockIcon = null,
                rankIcon = null,
                scoreIcon = null,
            )
        }

        /** Gold lettering, light at the top of a line of [textSizePx] and deeper at its foot. */
        fun sdkTitleBrush(textSizePx: Float): Brush = Brush.verticalGradient(
            colors = listOf(Color(0xFFFFF3B0), PodiumInks.gold, Color(0xFFE09A1A)),
            startY = 0f,
            endY = if (textSizePx > 0f) textSizePx else Float.POSITIVE_INFINITY,
        )
    }
}
