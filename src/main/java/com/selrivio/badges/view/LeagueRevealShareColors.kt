/*
 * Bundles three Int colors for disc, ring and glyph into one value.
 */
package com.selrivio.badges.view

data class LeagueRevealShareColors(val disc: Int, val ring: Int, val glyph: Int)
