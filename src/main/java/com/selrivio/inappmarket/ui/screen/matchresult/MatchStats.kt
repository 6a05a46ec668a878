/*
 * Holds the counts of matches won, lost and drawn.
 */
package com.selrivio.inappmarket.ui.screen.matchresult

internal data class MatchStats(val won: Int, val lost: Int, val drawn: Int)
