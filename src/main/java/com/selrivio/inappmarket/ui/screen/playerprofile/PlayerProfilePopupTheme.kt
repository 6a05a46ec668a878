package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * UI theme hooks for [PlayerProfilePopup].
 */
interface PlayerProfilePopupTheme {
    @Composable
    fun primaryTextColor(): Color

    @Composable
    fun secondaryTextColor(): Color

    @Composable
    fun sectionCardModifier(): Modifier

    /**
     * Called as a composable drawing the background, not returning a modifier.
     */
    @Composable
    fun SurfaceBackground(modifier: Modifier)

    @Composable
    fun CloseButton(modifier: Modifier, onClick: () -> Unit)

    /**
     * kind picks the CTA style; enabled lets a CTA show while refusing clicks.
     */
    @Composable
    fun Cta(kind: ProfileCtaKind, label: String, enabled: Boolean, onClick: () -> Unit)
}
