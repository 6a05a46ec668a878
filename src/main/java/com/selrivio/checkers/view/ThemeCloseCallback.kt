/*
 * Logs a close event, then dismisses the settings panel through its close listener, which exists
 * only after show has run.
 */
package com.selrivio.checkers.view

import com.selrivio.checkers.model.Callback
import unnamed.AppAnalytics

class ThemeCloseCallback (private val view: SettingsView) : Callback {
    override fun call(vararg params: Any?) {
        AppAnalytics.trackEvent(
            "ThemeSelectionPopup_Close",
            "ThemeSelectionPopup_Close", "ThemeSelectionPopup_Close",
            "ThemeSelectionPopup_Close"
        )
        view.callback.onClose()
    }
}
