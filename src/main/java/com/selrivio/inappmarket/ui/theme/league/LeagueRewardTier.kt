package com.selrivio.inappmarket.ui.theme.league

/**
 * Prize tiers of the league section.
 */
enum class LeagueRewardTier { GOLD, SILVER, BRONZE }
