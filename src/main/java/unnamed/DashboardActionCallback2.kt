/*
 * Turns one integer action code into one dashboard response when the callback fires: hiding the
 * popup, showing the watch-ad marketing popup, opening stats, or opening difficulty selection for
 * a result. Every branch works through the held activity. onClose separately notifies the activity
 * and then hides its popup.
 */
package unnamed

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.DifficultySelectionActivity
import com.selrivio.checkers.view.activity.StatsActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class DashboardActionCallback2(private val activity: DashboardActivity, private val action: Int) : Callback, ActivityCallbackTarget {
    override fun call(vararg args: Any?) {
        // Codes other than 0, 2, 3 and 4, including 1, fall to the else branch, which hides the
        // popup and logs a back-press dismiss event.
        when (action) {
            0 -> {
                activity.hidePopup()
                return
            }
            2 -> {
                // A failed preference write is recorded and logged, but the popup below is still
                // attempted.
                try {
                    val editor = activity.getSharedPreferences("pref_table", 0).edit()
                    editor.putInt("home_wa_spot_ignored_sessions", 0)
                    editor.apply()
                } catch (e2: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e2)
                    Log.e(PrefUtils::class.java.simpleName, "", e2)
                }
                val layout: FrameLayout = activity.binding.popupContainer
                // The container is made visible only when the SDK reports that it showed the
                // popup.
                if (SelriVioSDK.getInstance().showWatchAdMarketingPopupView(activity, layout, activity, "WatchAd")) {
                    activity.binding.popupContainer.visibility = View.VISIBLE
                }
                return
            }
            3 -> {
                AppAnalytics.trackEvent("StatsClick", "HomeBar", "Stats", "Stats")
                activity.startActivity(Intent(activity, StatsActivity::class.java).putExtra("extra_stats_source", "Dashboard"))
                return
            }
            4 -> {
                val intent = Intent(activity, DifficultySelectionActivity::class.java)
                // The same 104 goes into the extra and into the request code, so the result
                // returns to this activity tagged 104.
                intent.putExtra("request_code", 104)
                activity.startActivityForResult(intent, 104)
                AppAnalytics.trackEvent("DashboardGameVariantClick", "DashboardGameVariantClick", "DashboardGameVariantClick", "DashboardGameVariantClick")
                return
            }
            else -> {
                activity.hidePopup()
                AppAnalytics.trackEvent("HomeBackPressPopup", "HomeBackPressPopup_Dismiss", "HomeBackPressPopup_Dismiss", "HomeBackPressPopup_Dismiss")
                return
            }
        }
    }

    override fun onClose() {
        activity.onPopupClosed()
        activity.hidePopup(false)
    }
}
