package com.selrivio.inappmarket.ui.screen.playerprofile

/**
 * Size presets for the mini profile badge counts.
 */
enum class PlayerProfileBadgeCountSize {
    /**
     * Declaration order sets ordinal and compareTo, smallest first.
     */
    SMALL,
    MEDIUM,
    LARGE,
}
