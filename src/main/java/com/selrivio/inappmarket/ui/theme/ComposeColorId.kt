/*
 * Maps readable names for UI colour roles (text, toolbar, waiting room, match result, badges,
 * tabs, lists) to plain integer ids. The object holds only these constants and does no work of its
 * own. Each of the 38 values is distinct, so no two names share an id.
 */
package com.selrivio.inappmarket.ui.theme

/**
 * Grouping is by screen area only: the numeric order means nothing here. Ids 3, 4, 7, 8, 10, 15 to
 * 20, 28, 29, 31, 32, 36, 38, 39 and 49 are not used by this object.
 */
object ComposeColorId {
    // Text
    const val PRIMARY_TEXT_COLOR = 35
    const val SECONDARY_TEXT_COLOR = 12
    /**
     * The ALT variant keeps its own id (52), separate from SECONDARY_TEXT_COLOR (12).
     */
    const val SECONDARY_TEXT_COLOR_ALT = 52

    // Toolbar
    const val TOOLBAR_TITLE_PRIMARY_COLOR = 1
    const val TOOLBAR_TITLE_SECONDARY_COLOR = 2
    const val TOOLBAR_TITLE_ON_SCREEN_BG_COLOR = 57

    // Error / Selection
    const val ERROR_TEXT_COLOR = 50
    const val SELECTION_TICK_COLOR = 51

    // Waiting room
    const val WAITING_ROOM_PRIMARY_CARD_TEXT_COLOR = 23
    const val WAITING_ROOM_PRIMARY_CARD_SECONDARY_TEXT_COLOR = 24
    const val WAITING_ROOM_VS_TEXT_COLOR = 25
    const val WAITING_ROOM_SHARE_CARD_TEXT_COLOR = 27

    // Match result
    const val MATCH_RESULT_WIN_TEXT_COLOR = 46
    const val MATCH_RESULT_LOSE_TEXT_COLOR = 47
    const val MATCH_RESULT_DRAW_TEXT_COLOR = 48

    // Avatar / Badge
    const val AVATAR_BORDER_COLOR = 53
    const val BADGE_CARD_TEXT_COLOR = 54

    // On-scrim
    const val ON_SCRIM_PRIMARY_TEXT_COLOR = 55
    const val ON_SCRIM_HIGHLIGHT_TEXT_COLOR = 56

    // Others
    const val PRIMARY_BUTTON_TEXT_COLOR = 30
    const val LIST_ITEM_PRIMARY_BTN_TEXT_COLOR = 21
    const val LIST_ITEM_SECONDARY_BTN_TEXT_COLOR = 22
    const val POPUP_HIGHLIGHT_TEXT_COLOR = 9
    const val POPUP_PRIMARY_TEXT_COLOR = 40
    const val POPUP_BTN_TEXT_COLOR = 33
    const val BOTTOM_SHEET_SECONDARY_BUTTON_TEXT_COLOR = 34
    const val PRIMARY_LOADER_COLOR = 26
    const val BADGE_LOCKED_TINT_COLOR = 45

    // Tabs
    const val TAB_SELECTED_TEXT_COLOR = 13
    const val TAB_DISABLED_TEXT_COLOR = 14

    // Misc
    const val ICON_BG_COLOR = 11
    const val PRIMARY_TEXT_COLOR_ALT = 42
    const val BADGE_REVEAL_GLOW_COLOR = 43
    const val BADGE_REVEAL_GLOW_ACCENT_COLOR = 44
    const val BG_DARK_ALPHA_COLOR = 41
    const val DISABLED_BUTTON_TEXT_COLOR = 37

    //Lists
    const val CONTAINER_LIST_ITEM_PRIMARY_TEXT_COLOR = 5
    const val CONTAINER_LIST_ITEM_SECONDARY_TEXT_COLOR = 6
}
