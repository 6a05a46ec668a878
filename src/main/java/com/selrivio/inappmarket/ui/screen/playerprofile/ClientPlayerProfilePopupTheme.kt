/*
 * Supplies the player-profile popup's visuals by resolving artwork, colors and modifiers from
 * ComposeThemeHelper through numeric keys, sized with SelriVioTheme dimensions. Each override
 * reads these inside composition and keeps no state between calls. The call-to-action button
 * layers a stretched background image under a row whose leading icon is chosen by its
 * ProfileCtaKind.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper

/**
 * Client-provided [PlayerProfilePopupTheme], drawn from [ComposeThemeHelper] resources.
 */
internal object ClientPlayerProfilePopupTheme : PlayerProfilePopupTheme {

    /**
     * Two themed modifier layers around a padding inset.
     */
    @Composable
    override fun SurfaceBackground(modifier: Modifier) {
        val dimension = SelriVioTheme.dimension
        // The outer themed layer sits outside padding_3 and the inner one inside it, so the inner
        // layer is inset by that amount; the Box has no content and only draws.
        Box(
            modifier.then(ComposeThemeHelper.modifier(1011))
                .padding(dimension.padding_3)
                .then(ComposeThemeHelper.modifier(1010))
        )
    }

    @Composable
    override fun CloseButton(modifier: Modifier, onClick: () -> Unit) {
        val dimension = SelriVioTheme.dimension
        // bouncyClickable comes before padding, so the tappable area includes the padding_10 inset
        // around the painter, not just the image.
        Image(
            painter = ComposeThemeHelper.painter(6),
            contentDescription = null,
            modifier = modifier.bouncyClickable(onClick = { onClick() }).padding(dimension.padding_10),
        )
    }

    @Composable
    override fun Cta(kind: ProfileCtaKind, label: String, foreground: Boolean, onClick: () -> Unit) {
        val dimension = SelriVioTheme.dimension
        // One color is shared by the leading glyph and the label, so both always match.
        val color = ComposeThemeHelper.color(21)
        Box(
            modifier = Modifier.width(dimension.btn_width_120).height(dimension.btn_height_36)
                .bouncyClickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // Button artwork stretched behind the content
            Image(
                painter = ComposeThemeHelper.painter(39),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds,
            )
            // The bottom padding pushes the centered row up by padding_3 within the button.
            Row(
                modifier = Modifier.padding(bottom = dimension.padding_3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // PLAY shows only the label; FOLLOW adds a plus glyph at icon_12; FOLLOWING adds a
                // larger icon_16 check mark that also receives foreground. Each icon is followed
                // by a padding_4 gap before the label.
                when (kind) {
                    ProfileCtaKind.PLAY -> {}
                    ProfileCtaKind.FOLLOW -> {
                        PlusGlyph(color, dimension.icon_12)
                        Spacer(Modifier.width(dimension.padding_4))
                    }
                    ProfileCtaKind.FOLLOWING -> {
                        FollowingCheckMark(color, dimension.icon_16, foreground)
                        Spacer(Modifier.width(dimension.padding_4))
                    }
                }
                CtaLabel(
                    label,
                    color,
                )
            }
        }
    }

    @Composable
    override fun sectionCardModifier(): Modifier {
        // Resolved again on every call during composition rather than cached.
        val it = ComposeThemeHelper.modifier(1014)
        return it
    }

    @Composable
    override fun primaryTextColor(): Color {
        val it = ComposeThemeHelper.color(35)
        return it
    }

    @Composable
    override fun secondaryTextColor(): Color {
        val it = ComposeThemeHelper.color(12)
        return it
    }
}
