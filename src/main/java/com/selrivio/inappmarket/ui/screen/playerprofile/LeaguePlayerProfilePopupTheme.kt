/*
 * Draws the league variant of the player profile popup chrome, implementing
 * PlayerProfilePopupTheme with colors taken from the LeaguePalette given at construction and sizes
 * read from SelriVioTheme.dimension on each composition. The close button takes one of two paths:
 * a canvas-drawn disc for themed palettes, or a drawable chosen by league type for the rest. The
 * CTA, surface and section card all clip to rounded shapes and outline them with translucent tints
 * of the palette's deep accent.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.league.LeaguePalette

/** Weekly or monthly league chrome with palette accents. */
internal class LeaguePlayerProfilePopupTheme(
    private val leagueType: LeagueType,
    private val palette: LeaguePalette,
) : PlayerProfilePopupTheme {
    /**
     * Only consulted on the drawable branch of CloseButton; any league type other than WEEKLY gets
     * the monthly art.
     */
    private val isWeekly = leagueType == LeagueType.WEEKLY

    private val CardFill = palette.surface
    private val SectionFill = palette.surfaceSection
    private val Accent = palette.accentDeep
    private val AccentSoft = palette.accentBright
    /**
     * Shared by the surface border and the FOLLOW button background, so changing it restyles both
     * at once.
     */
    private val ChromeTint = Accent.copy(alpha = 0.3f)

    @Composable
    override fun primaryTextColor() = palette.textPrimary

    @Composable
    override fun secondaryTextColor() = palette.textSecondary

    /** Drawable close art for plain palettes; a canvas-drawn disc with a cross for themed ones. */
    @Composable
    override fun CloseButton(
        modifier: Modifier,
        onClick: () -> Unit,
    ) {
        val d = SelriVioTheme.dimension
        // Themed palettes never load the drawables; their close glyph is drawn entirely in palette
        // colors.
        if (palette.isThemed) {
            Canvas(
                modifier = modifier
                    .padding(d.padding_10)
                    .bouncyClickable(onClick = onClick),
            ) {
                // Geometry is laid out on a 24-unit grid scaled to the smaller side.
                val scale = size.minDimension / 24f
                val center = Offset(size.width / 2f, size.height / 2f)
                // For a 48px canvas, scale is 2, so the disc radius is 24, the stroke is 4.8 and
                // each cross arm reaches 9 from the centre.
                val discRadius = scale * 12f
                val strokeWidth = scale * 2.4f
                drawCircle(
                    color = palette.leagueIconDisc ?: palette.cta,
                    radius = discRadius,
                    center = center,
                )
                // The ring is inset by half the stroke width (1.2 of 2.4 units), so the stroke's
                // outer edge meets the disc edge exactly; in the 48px case 21.6 + 2.4 = 24.
                drawCircle(
                    color = palette.accent,
                    radius = discRadius - 1.2f * scale,
                    center = center,
                    style = Stroke(width = strokeWidth),
                )
                // Both diagonals span plus or minus arm on each axis, so the cross stays well
                // inside the ring at any size.
                val arm = scale * 4.5f
                drawLine(
                    color = palette.accent,
                    start = Offset(center.x - arm, center.y - arm),
                    end = Offset(center.x + arm, center.y + arm),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
                drawLine(
                    color = palette.accent,
                    start = Offset(center.x - arm, center.y + arm),
                    end = Offset(center.x + arm, center.y - arm),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
            }
        } else {
            Image(
                painter = painterResource(
                    if (isWeekly) {
                        R.drawable.sdk_ic_close_profile_league_weekly
                    } else {
                        R.drawable.sdk_ic_close_profile_league_monthly
                    },
                ),
                contentDescription = null,
                modifier = modifier
                    .padding(d.padding_10)
                    .bouncyClickable(onClick = onClick),
            )
        }
    }

    @Composable
    override fun Cta(
        kind: ProfileCtaKind,
        label: String,
        enabled: Boolean,
        onClick: () -> Unit,
    ) {
        val d = SelriVioTheme.dimension
        val shape = RoundedCornerShape(d.radius_12)
        // Each kind picks its background, border and content color together; FOLLOW passes
        // Color.Unspecified as content, so no palette color is chosen here for its glyph and
        // label.
        val (bg, border, content) = when (kind) {
            ProfileCtaKind.FOLLOW ->
                Triple(ChromeTint, Accent.copy(alpha = 0.55f), Color.Unspecified)
            ProfileCtaKind.FOLLOWING ->
                Triple(Accent.copy(alpha = 0.12f), Accent.copy(alpha = 0.55f), AccentSoft)
            ProfileCtaKind.PLAY ->
                Triple(AccentSoft.copy(alpha = 0.14f), AccentSoft.copy(alpha = 0.5f), AccentSoft)
        }
        // The clip comes before the background and border so the fill and the click area both stay
        // inside the rounded corners.
        Box(
            modifier = Modifier
                .width(d.btn_width_120)
                .height(d.btn_height_36)
                .clip(shape)
                .then(
                    Modifier
                        .background(bg)
                        .border(d.padding_2, border, shape),
                )
                .bouncyClickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The bottom padding lifts the glyph and label slightly above the box's true centre.
            Row(
                modifier = Modifier.padding(bottom = d.padding_3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                when (kind) {
                    ProfileCtaKind.FOLLOW -> {
                        PlusGlyph(tint = content, size = d.icon_12)
                        Spacer(Modifier.width(d.padding_4))
                    }
                    ProfileCtaKind.FOLLOWING -> {
                        // Only FOLLOWING forwards enabled, and only to the check mark; the click
                        // handler is attached whatever enabled is.
                        FollowingCheckMark(content, d.icon_16, enabled)
                        Spacer(Modifier.width(d.padding_4))
                    }
                    // PLAY shows just the label, with no leading glyph or spacer.
                    ProfileCtaKind.PLAY -> Unit
                }
                CtaLabel(label = label, color = content)
            }
        }
    }

    /**
     * Draws only an empty rounded box; content is expected to be layered over it by the caller.
     */
    @Composable
    override fun SurfaceBackground(modifier: Modifier) {
        val d = SelriVioTheme.dimension
        val shape = RoundedCornerShape(d.radius_16)
        Box(
            modifier = modifier
                .clip(shape)
                .background(CardFill)
                .border(d.border_105, ChromeTint, shape),
        )
    }

    /**
     * Returns a modifier rather than drawing, so callers can chain sizing or padding onto it; it
     * uses a thinner border and a smaller radius than the surface.
     */
    @Composable
    override fun sectionCardModifier(): Modifier {
        val d = SelriVioTheme.dimension
        val shape = RoundedCornerShape(d.radius_12)
        return Modifier
            .clip(shape)
            .background(SectionFill)
            .border(d.border_1, Accent.copy(alpha = 0.35f), shape)
    }
}
