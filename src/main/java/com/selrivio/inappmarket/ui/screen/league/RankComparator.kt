/*
 * Compares two rows by rn in ascending order using compareValues, which puts a null rn before any
 * non-null one.
 */
package com.selrivio.inappmarket.ui.screen.league

import com.selrivio.sdk.entity.LeaderBoardRow

/**
 * Orders leaderboard rows by rank.
 */
class RankComparator : Comparator<LeaderBoardRow> {
    override fun compare(o1: LeaderBoardRow, o2: LeaderBoardRow): Int {
        return compareValues(o1.rn, o2.rn)
    }
}
