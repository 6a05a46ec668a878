package com.selrivio.inappmarket.ui.screen.league

import com.selrivio.inappmarket.ui.theme.league.LeaguePalette
import unnamed.hl4
import unnamed.n75
import unnamed.nv0
import unnamed.si0

/**
 * Drawing assets of the live league screen: palette, brushes, modifiers, painters and tints.
 */
internal data class LeagueLiveAssets(
    val palette: LeaguePalette,
    /** Brush for list row separators. */
    val separatorBrush: si0,
    val timerBgModifier: hl4,
    val rankCardModifier: hl4,
    val meRowCardModifier: hl4,
    val avatarStrokeColor: nv0,
    /** Gold reward card. */
    val rewardCardGoldModifier: hl4,
    /** Silver reward card. */
    val rewardCardSilverModifier: hl4,
    /** Bronze reward card. */
    val rewardCardBronzeModifier: hl4,
    /** Reward line brushes, one per medal tier. */
    val rewardLineGoldBrush: si0,
    val rewardLineSilverBrush: si0,
    val rewardLineBronzeBrush: si0,
    val gemPainter: n75,
    val gemTint: nv0?,
    val clockPainter: n75?,
    val clockTint: nv0?,
    val rankIconPainter: n75?,
    val scoreIconPainter: n75?,
    val scoreIconTint: nv0?,
    val scoreTileBg: nv0?
)
