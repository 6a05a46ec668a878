/*
 * Supplies this game's badge categories to the badge library's BadgeCategory interface, with one
 * constant per play mode plus general achievements. Each constant reads its title from a string
 * resource through the application instance and names a drawable for its icon. The id, badge type
 * and recurrence are shared by all four constants.
 */
package com.selrivio.checkers.model.badges

import com.selrivio.badges.model.BadgeCategory
import com.selrivio.badges.model.BadgeType
import com.selrivio.checkers.R
import com.selrivio.checkers.SelriVioApplication

enum class BadgeCategoryImpl(val id: Int) : BadgeCategory {
    PLAY_WITH_COMPUTER(1) {
        // The string is fetched on each call rather than stored, so it depends on
        // SelriVioApplication.instance being available when this runs.
        override fun title(): String =
            SelriVioApplication.instance.getString(R.string.badge_category_play_with_computer)
        override fun icon(): Int =
            R.drawable.badge_category_with_computer
    },
    ONLINE(2) {
        override fun title(): String =
            SelriVioApplication.instance.getString(R.string.badge_category_online_mode)
        override fun icon(): Int =
            R.drawable.badge_category_online
    },
    LOCAL_MULTIPLAYER(3) {
        override fun title(): String =
            SelriVioApplication.instance.getString(R.string.badge_category_multiplayer)
        override fun icon(): Int =
            R.drawable.badge_category_multiplayer
    },
    GENERAL_ACHIEVEMENTS(4) {
        override fun title(): String =
            SelriVioApplication.instance.getString(R.string.badge_category_general_achievements)
        override fun icon(): Int =
            R.drawable.badge_category_general_achievements
    };

    override fun id() = id

    /**
     * Every category reports BadgeType.OTHERS and is never recurring, whatever its id.
     */
    override fun badgeType() = BadgeType.OTHERS

    override fun isRecurringBadge() = false
}
