package com.selrivio.inappmarket.ui.theme

/**
 * Integer keys for the drawables used by the Compose screens.
 */
internal object ComposeDrawableId {

    // ──────────────────── Top bar / chrome ────────────────────
    const val BTN_CLOSE = 6
    /**
     * The values are keys, not resource ids, and are not in declaration order or contiguous, so
     * each must stay unique across the whole object rather than follow its neighbours.
     */
    const val BTN_BACK = 7
    const val TOOLBAR_BG = 4
    const val SCREEN_BG = 3
    const val LEAGUE_WEEKLY_BG = 8
    const val LEAGUE_MONTHLY_BG = 9

    // ──────────────────── Social, badges and avatar ────────────────────
    const val SOCIAL_BG = 67

    /**
     * Keys in this group do not follow their order here, so a new key cannot be taken as one past
     * the previous line.
     */
    const val BADGE_REVEAL_CARD = 68

    const val SHARE_FACEBOOK = 70

    const val AVATAR_BG = 61

    const val AVATAR_RIM = 71

    const val AVATAR_EDIT_ICON = 72

    const val BADGE_LOCK = 69

    const val LEAGUE_CTA_BG = 73

    /** Tab backgrounds — selected / disabled. */
    const val TAB_SELECTED_BG = 33
    const val TAB_DISABLED_BG = 34

    /** Generic button backgrounds. */
    const val PRIMARY_BUTTON_BG = 50
    const val DISABLED_BUTTON_BG = 51
    const val POPUP_BTN_BG = 56

    /** List-item primary/secondary button backgrounds. */
    const val LIST_ITEM_PRIMARY_BTN_BG = 39
    const val LIST_ITEM_SECONDARY_BTN_BG = 40

    /** Waiting-room share buttons. */
    const val WAITING_ROOM_WHATSAPP_SHARE = 44
    const val WAITING_ROOM_OTHER_SHARE = 45

    /** Bottom-sheet secondary button background. */
    const val BOTTOM_SHEET_SECONDARY_BUTTON_BG = 59
}
