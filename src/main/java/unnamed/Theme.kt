/*
 * Enumerates the two visual themes. Each accessor returns a drawable or colour resource id for one
 * part of a screen. Every themed accessor goes through pick, which chooses the first id for
 * THEME_1 and the second for any other entry. Some accessors return one shared resource, and some
 * simply forward to another accessor. The companion stores the chosen theme's id in preferences
 * and maps it back to an entry, so current() and setTheme work as a pair on one key.
 */
package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.selrivio.checkers.R

/**
 * The app's two visual themes. The player's choice is kept in the "PREF_SELECTED_THEME"
 * preference; until there is one, the remote-config default (default_theme_v2) is applied when the
 * config is fetched. Each member gives the resource a screen uses for that part of the theme.
 */
enum class Theme(@JvmField val id: Int) {
    THEME_1(1),
    THEME_2(2);

    /**
     * Any entry that is not THEME_1 gets the second id. A third theme added to the enum would
     * therefore quietly use THEME_2's resources until pick is changed.
     */
    private fun pick(theme1: Int, theme2: Int): Int = if (this == THEME_1) theme1 else theme2

    // backgrounds and cards
    @DrawableRes fun backgroundDrawable() = pick(R.drawable.t1_background, R.drawable.t2_background)
    /**
     * Many accessors return the same drawable; this one and the six after it all return the card
     * background. Changing one accessor's return value affects only the screens that call that
     * accessor.
     */
    @DrawableRes fun popupBackground() = pick(R.drawable.t1_popup_bg, R.drawable.t2_popup_bg)
    @DrawableRes fun popupForeground() = pick(R.drawable.t1_card_bg, R.drawable.t2_card_bg)
    @DrawableRes fun containerListItemBackground() = pick(R.drawable.t1_card_bg, R.drawable.t2_card_bg)
    @DrawableRes fun groupBackground() = pick(R.drawable.t1_card_bg, R.drawable.t2_card_bg)
    @DrawableRes fun detailBackground() = pick(R.drawable.t1_card_bg, R.drawable.t2_card_bg)
    @DrawableRes fun iconBackground() = pick(R.drawable.t1_card_bg, R.drawable.t2_card_bg)
    @DrawableRes fun badgeRevealBackground() = pick(R.drawable.t1_card_bg, R.drawable.t2_card_bg)
    @DrawableRes fun headerBackground() = pick(R.drawable.t1_top_bar, R.drawable.t2_top_bar)
    @DrawableRes fun topBarBackground() = pick(R.drawable.t1_top_bar, R.drawable.t2_top_bar)

    // buttons and icons
    @DrawableRes fun closeIcon() = pick(R.drawable.t1_close_icon, R.drawable.t2_close_icon)
    @DrawableRes fun closeButton() = pick(R.drawable.t1_close_icon, R.drawable.t2_close_icon)
    @DrawableRes fun ctaBackground() = pick(R.drawable.t1_cta_bg, R.drawable.t2_cta_bg)
    @DrawableRes fun popupButtonBackground() = pick(R.drawable.t1_cta_bg, R.drawable.t2_cta_bg)
    @DrawableRes fun smallButtonBackground() = pick(R.drawable.t1_cta_bg, R.drawable.t2_cta_bg)
    @DrawableRes fun optionalPrimaryIcon() = pick(R.drawable.t1_icon_primary, R.drawable.t2_icon_primary)
    @DrawableRes fun optionalSecondaryIcon() = pick(R.drawable.t1_icon_secondary, R.drawable.t2_icon_secondary)

    // colours
    @ColorRes fun backgroundColor() = pick(R.color.t1_theme, R.color.t2_theme)
    @ColorRes fun primaryColor() = pick(R.color.t1_primary, R.color.t2_primary)
    @ColorRes fun secondaryColor() = pick(R.color.t1_secondary, R.color.t2_secondary)
    /**
     * accentColor mixes resource families: THEME_1 uses its light-text colour while THEME_2 uses
     * its secondary colour. It does not follow the same-named pair pattern of its neighbours.
     */
    @ColorRes fun accentColor() = pick(R.color.t1_light_text, R.color.t2_secondary)
    @ColorRes fun highlightColor() = pick(R.color.t1_highlight, R.color.t2_highlight)
    @ColorRes fun darkColor() = pick(R.color.t1_dark, R.color.t2_dark)
    @ColorRes fun borderColor() = pick(R.color.t1_border, R.color.t2_border)
    /**
     * iconColor and accentTextColor return the same ids as primaryColor, and textColor,
     * primaryTextColor, popupTextColor, titleColor and headingColor all return one text colour.
     */
    @ColorRes fun iconColor() = pick(R.color.t1_primary, R.color.t2_primary)
    @ColorRes fun textColor() = pick(R.color.t1_text, R.color.t2_text)
    @ColorRes fun primaryTextColor() = pick(R.color.t1_text, R.color.t2_text)
    @ColorRes fun popupTextColor() = pick(R.color.t1_text, R.color.t2_text)
    @ColorRes fun secondaryTextColor() = pick(R.color.t1_text_secondary, R.color.t2_text_secondary)
    @ColorRes fun mutedTextColor() = pick(R.color.t1_text_secondary, R.color.t2_text_secondary)
    @ColorRes fun hintTextColor() = pick(R.color.t1_text_secondary, R.color.t2_text_secondary)
    @ColorRes fun subtitleColor() = pick(R.color.t1_text_secondary, R.color.t2_text_secondary)
    @ColorRes fun lightTextColor() = pick(R.color.t1_light_text, R.color.t2_light_text)
    @ColorRes fun titleColor() = pick(R.color.t1_text, R.color.t2_text)
    @ColorRes fun titleTextColor() = pick(R.color.t1_title_text, R.color.t2_title_text)
    @ColorRes fun headingColor() = pick(R.color.t1_text, R.color.t2_text)
    @ColorRes fun accentTextColor() = pick(R.color.t1_primary, R.color.t2_primary)
    @ColorRes fun ctaTextColor() = pick(R.color.t1_cta_text, R.color.t2_cta_text)
    @ColorRes fun popupButtonTextColor() = pick(R.color.t1_cta_text, R.color.t2_cta_text)

    // difficulty screen (variant cards, mandatory capture toggle, level cards)
    @DrawableRes fun itemBackground() = pick(R.drawable.t1_card_bg, R.drawable.t2_card_bg)
    @DrawableRes fun selectedItemBackground() = pick(R.drawable.t1_item_selected_bg, R.drawable.t2_item_selected_bg)
    @ColorRes fun itemTextColor() = pick(R.color.t1_text, R.color.t2_text)
    /**
     * selectedIcon, infoIcon, difficultyForeground, backIcon and settingsIcon skip pick, so both
     * themes get the same drawable.
     */
    @DrawableRes fun selectedIcon() = R.drawable.ic_selected_check
    @DrawableRes fun infoIcon() = R.drawable.ic_variant_info
    @DrawableRes fun sectionBackground() = pick(R.drawable.t1_section_bg, R.drawable.t2_section_bg)
    @DrawableRes fun difficultyBackground() = pick(R.drawable.t1_card_bg, R.drawable.t2_card_bg)
    @DrawableRes fun selectedDifficultyBackground() = pick(R.drawable.t1_item_selected_bg, R.drawable.t2_item_selected_bg)
    @DrawableRes fun difficultyForeground() = R.drawable.difficulty_fg
    @DrawableRes fun backIcon() = R.drawable.ic_difficulty_back
    @DrawableRes fun settingsIcon() = R.drawable.ic_difficulty_settings
    /** Level badges are shapes (GradientDrawable): the screen sets their stroke. */
    @DrawableRes fun badgeBackground() = R.drawable.level_badge_bg
    /**
     * The won badge drawable is the same for both themes; only its tint, from wonBadgeTint,
     * differs between them.
     */
    @DrawableRes fun wonBadgeBackground() = R.drawable.won_level_badge_bg
    @ColorRes fun wonBadgeTint() = pick(R.color.t1_dark, R.color.t2_dark)
    @ColorRes fun selectedStrokeColor() = pick(R.color.t1_primary, R.color.t2_primary)

    // settings popup and board/piece picker
    @ColorRes fun textColorRes() = textColor()
    @DrawableRes fun shareIconRes() = pick(R.drawable.t1_ic_share_app, R.drawable.t2_ic_share_app)
    @DrawableRes fun rateIconRes() = pick(R.drawable.t1_ic_rate_us, R.drawable.t2_ic_rate_us)
    @DrawableRes fun selectedBackgroundRes() = selectedItemBackground()
    @DrawableRes fun unselectedBackgroundRes() = itemBackground()
    @DrawableRes fun nameBackgroundRes() = pick(R.drawable.t1_settings_name_bg, R.drawable.t2_settings_name_bg)
    @DrawableRes fun toggleEnabledRes() = pick(R.drawable.t1_toggle_enabled, R.drawable.t2_toggle_enabled)
    /**
     * Both tile backgrounds are the t1_ drawables whichever theme is selected.
     */
    @DrawableRes fun selectedTileBackground() = R.drawable.t1_tile_bg_selected
    @DrawableRes fun unselectedTileBackground() = R.drawable.t1_tile_bg_unselected

    companion object {
        /**
         * The one preference key that current() reads and setTheme writes.
         */
        private const val PREF_SELECTED_THEME = "PREF_SELECTED_THEME"

        /**
         * Keys are the entries' ids, 1 and 2. current() reads the stored id with -1 as its
         * default, and -1 or any other unknown id finds no entry here, so the result is THEME_1.
         */
        @JvmField
        val byId: Map<Int, Theme> = entries.associateBy { it.id }

        /** The selected theme; THEME_1 until one is selected. */
        @JvmStatic
        fun current(): Theme =
            byId[PrefUtils.getInt(ContextInitializer.getAppContext(), PREF_SELECTED_THEME, -1)] ?: THEME_1

        /**
         * Stores the theme's id, which current() later looks up in byId. PrefUtils.putInt takes
         * the value before the key.
         */
        @JvmStatic
        fun setTheme(theme: Theme) {
            PrefUtils.putInt(ContextInitializer.getAppContext(), theme.id, PREF_SELECTED_THEME)
        }
    }
}
