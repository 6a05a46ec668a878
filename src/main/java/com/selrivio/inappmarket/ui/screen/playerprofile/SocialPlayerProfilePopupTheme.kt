/*
 * Implements PlayerProfilePopupTheme in one fixed palette. Its sizes come from
 * SelriVioTheme.dimension and its colors from the private constants below. The popup card and the
 * section cards share the same rounded clip and thin edge color. Each call-to-action button takes
 * its fill, border and content color from its ProfileCtaKind. The content color tints both the
 * leading glyph and the label, so the two always match.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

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
import androidx.compose.ui.graphics.Color
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.ComposeDrawableId
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/** The social screens' look for the profile popup: a night-purple card with amber and mint buttons. */
internal object SocialPlayerProfilePopupTheme : PlayerProfilePopupTheme {
    /**
     * Edge is the border color of the card, the section cards and the buttons alike.
     */
    private val CardFill = Color(0xFF1F1840)
    private val SectionFill = Color(0xFF241D4A)
    private val Edge = Color(0xFF3A3270)
    private val Amber = Color(0xFFEF9F27)
    private val Mint = Color(0xFF5DCAA5)

    @Composable
    override fun primaryTextColor(): Color = Color.White

    @Composable
    override fun secondaryTextColor(): Color = Color(0xFFCECBF6)

    @Composable
    override fun sectionCardModifier(): Modifier {
        val d = SelriVioTheme.dimension
        val shape = RoundedCornerShape(d.radius_12)
        // The clip comes before the background so the fill is cut to the rounded corners. The
        // border is then drawn on the same shape.
        return Modifier.clip(shape).background(SectionFill).border(d.border_1, Edge, shape)
    }

    @Composable
    override fun SurfaceBackground(modifier: Modifier) {
        val d = SelriVioTheme.dimension
        val shape = RoundedCornerShape(d.radius_16)
        // The Box has no children. It only paints the rounded surface at whatever size the
        // caller's modifier gives it.
        Box(modifier = modifier.clip(shape).background(CardFill).border(d.border_1, Edge, shape))
    }

    @Composable
    override fun CloseButton(modifier: Modifier, onClick: () -> Unit) {
        val d = SelriVioTheme.dimension
        // The padding comes after bouncyClickable, so the 10-unit ring around the icon is part of
        // the tap area.
        Image(
            painter = ComposeThemeHelper.painter(ComposeDrawableId.BTN_CLOSE),
            contentDescription = null,
            modifier = modifier.bouncyClickable(onClick = onClick).padding(d.padding_10),
        )
    }

    @Composable
    override fun Cta(kind: ProfileCtaKind, label: String, enabled: Boolean, onClick: () -> Unit) {
        val d = SelriVioTheme.dimension
        val shape = RoundedCornerShape(d.radius_12)
        // Follow is the filled amber button; Following and Play are outlined.
        val (bg, border, content) = when (kind) {
            ProfileCtaKind.FOLLOW -> Triple(Amber, Amber, Color(0xFF15102B))
            ProfileCtaKind.FOLLOWING -> Triple(Mint.copy(alpha = 0.12f), Mint, Mint)
            ProfileCtaKind.PLAY -> Triple(Amber.copy(alpha = 0.12f), Amber, Amber)
        }
        // The button has a fixed width and height, so a label never widens it.
        Box(
            modifier = Modifier
                .width(d.btn_width_120)
                .height(d.btn_height_36)
                .clip(shape)
                .background(bg)
                .border(d.border_1, border, shape)
                .bouncyClickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This when and the one above are exhaustive over ProfileCtaKind, so a new kind
                // needs a branch in both.
                when (kind) {
                    ProfileCtaKind.FOLLOW -> {
                        PlusGlyph(content, d.icon_12)
                        // A 4-unit gap separates the glyph from the label. Play has no glyph, so
                        // its label is centered alone.
                        Spacer(Modifier.width(d.padding_4))
                    }
                    ProfileCtaKind.FOLLOWING -> {
                        FollowingCheckMark(content, d.icon_16, enabled)
                        Spacer(Modifier.width(d.padding_4))
                    }
                    ProfileCtaKind.PLAY -> Unit
                }
                CtaLabel(label, content)
            }
        }
    }
}
