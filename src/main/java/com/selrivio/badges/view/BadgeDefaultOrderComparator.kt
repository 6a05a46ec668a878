/*
 * Orders badges by ascending defaultOrdering() of each badge, for sorting the filtered badge
 * lists.
 */
package com.selrivio.badges.view

import com.selrivio.badges.model.BadgeData

class BadgeDefaultOrderComparator : Comparator<BadgeData> {
    override fun compare(data1: BadgeData, data2: BadgeData): Int {
        return compareValues(
            data1.badge.defaultOrdering(),
            data2.badge.defaultOrdering()
        )
    }
}
