package com.selrivio.inappmarket.ui.screen.pastleague

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import com.selrivio.inappmarket.ui.theme.league.LeaguePalette

/**
 * Visual tokens for the league screens: the [LeaguePalette], the separator brush, the
 * background / card modifiers, the avatar stroke colour and the reward gem with its optional tint.
 * A null [gemTint] leaves the gem untinted.
 */
internal data class LeagueAssets(
    val palette: LeaguePalette,
    val separatorBrush: Brush,
    val timerBgModifier: Modifier,
    val rankCardModifier: Modifier,
    val meRowCardModifier: Modifier,
    val avatarStrokeColor: Color,
    val gemPainter: Painter,
    val gemTint: Color?,
)
