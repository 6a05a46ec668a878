package com.selrivio.inappmarket.ui.theme.league

import androidx.annotation.ColorRes

/**
 * A theme for a league's UI: every color plus the icons the league screens render.
 * The client callback returns one for a [com.selrivio.inappmarket.data.entity.LeagueType].
 *
 * Colors are Android color resources (`R.color.…`); icons are [LeagueIcon]s and are optional.
 */
data class LeagueTheme(
    // Base
    @ColorRes val background: Int,
    @ColorRes val surface: Int,
    @ColorRes val cardBorder: Int,
    @ColorRes val accent: Int,
    @ColorRes val meRowFill: Int,

    // Text
    @ColorRes val title: Int,
    @ColorRes val textPrimary: Int,
    @ColorRes val textSecondary: Int,

    // CTA
    @ColorRes val cta: Int,
    @ColorRes val onCta: Int,

    // Icons
    val backIcon: LeagueIcon? = null,
    val leagueIcon: LeagueIcon? = null,
    val gemIcon: LeagueIcon? = null,
    val clockIcon: LeagueIcon? = null,
    val rankIcon: LeagueIcon? = null,
    val scoreIcon: LeagueIcon? = null
)
