package com.selrivio.inappmarket.ui.screen.league

import com.selrivio.inappmarket.ui.theme.league.LeaguePalette
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * Drawing assets of the live league screen: palette, brushes, modifiers, painters and tints.
 */
internal data class LeagueLiveAssets(
    val palette: LeaguePalette,
    /** Brush for list row separators. */
    val separatorBrush: Brush,
    val timerBgModifier: Modifier,
    val rankCardModifier: Modifier,
    val meRowCardModifier: Modifier,
    val avatarStrokeColor: Color,
    /** Gold reward card. */
    val rewardCardGoldModifier: Modifier,
    /** Silver reward card. */
    val rewardCardSilverModifier: Modifier,
    /** Bronze reward card. */
    val rewardCardBronzeModifier: Modifier,
    /** Reward line brushes, one per medal tier. */
    val rewardLineGoldBrush: Brush,
    val rewardLineSilverBrush: Brush,
    val rewardLineBronzeBrush: Brush,
    val gemPainter: Painter,
    val gemTint: Color?,
    val clockPainter: Painter?,
    val clockTint: Color?,
    val rankIconPainter: Painter?,
    val scoreIconPainter: Painter?,
    val scoreIconTint: Color?,
    val scoreTileBg: Color?
)
