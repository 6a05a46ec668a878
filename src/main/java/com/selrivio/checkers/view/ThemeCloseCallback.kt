package com.selrivio.checkers.view

import com.selrivio.checkers.model.Callback
import w8.Analytics

/**
 * Close action for the settings panel; it needs show to have set the view's callback.
 */
class ThemeCloseCallback (private val view: SettingsView) : Callback {
    override fun call(vararg params: Any?) {
        Analytics.trackEvent(
            "ThemeSelectionPopup_Close",
            "ThemeSelectionPopup_Close", "ThemeSelectionPopup_Close",
            "ThemeSelectionPopup_Close"
        )
        view.callback.onClose()
    }
}
