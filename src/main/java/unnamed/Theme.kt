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
    THEME_1(1) {
        override fun backgroundDrawable() = R.drawable.t1_background
        override fun popupBackground() = R.drawable.t1_popup_bg
        override fun closeIcon() = R.drawable.t1_close_icon
        override fun ctaBackground() = R.drawable.t1_cta_bg
        override fun ctaTextColor() = R.color.t1_cta_text
        override fun textColor() = R.color.t1_text
        override fun primaryTextColor() = R.color.t1_text
        override fun popupTextColor() = R.color.t1_text
        override fun titleTextColor() = R.color.t1_title_text
        override fun accentTextColor() = R.color.t1_primary
        override fun hintTextColor() = R.color.t1_text_secondary
        override fun iconColor() = R.color.t1_primary
    },
    THEME_2(2) {
        override fun backgroundDrawable() = R.drawable.t2_background
        override fun popupBackground() = R.drawable.t2_popup_bg
        override fun closeIcon() = R.drawable.t2_close_icon
        override fun ctaBackground() = R.drawable.t2_cta_bg
        override fun ctaTextColor() = R.color.t2_cta_text
        override fun textColor() = R.color.t2_text
        override fun primaryTextColor() = R.color.t2_text
        override fun popupTextColor() = R.color.t2_text
        override fun titleTextColor() = R.color.t2_title_text
        override fun accentTextColor() = R.color.t2_primary
        override fun hintTextColor() = R.color.t2_text_secondary
        override fun iconColor() = R.color.t2_primary
    };

    @DrawableRes abstract fun backgroundDrawable(): Int
    @DrawableRes abstract fun popupBackground(): Int
    @DrawableRes abstract fun closeIcon(): Int
    @DrawableRes abstract fun ctaBackground(): Int
    @ColorRes abstract fun ctaTextColor(): Int
    @ColorRes abstract fun textColor(): Int
    @ColorRes abstract fun primaryTextColor(): Int
    @ColorRes abstract fun popupTextColor(): Int
    @ColorRes abstract fun titleTextColor(): Int
    @ColorRes abstract fun accentTextColor(): Int
    @ColorRes abstract fun hintTextColor(): Int
    @ColorRes abstract fun iconColor(): Int

    companion object {
        private const val PREF_SELECTED_THEME = "PREF_SELECTED_THEME"

        @JvmField
        val byId: Map<Int, Theme> = entries.associateBy { it.id }

        /** The selected theme; THEME_1 until one is selected. */
        @JvmStatic
        fun current(): Theme =
            byId[PrefUtils.getInt(ContextInitializer.getAppContext(), PREF_SELECTED_THEME, -1)] ?: THEME_1

        @JvmStatic
        fun setTheme(theme: Theme) {
            PrefUtils.putInt(ContextInitializer.getAppContext(), theme.id, PREF_SELECTED_THEME)
        }
    }
}
