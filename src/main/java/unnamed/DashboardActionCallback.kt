/*
 * Turns one dashboard button press into an action, chosen by the integer fixed at construction.
 * Values 0 to 4 dismiss the popup, open the in-app market, open sign-in or the profile, open the
 * rules, or open saved games. Any other value finishes the dashboard. Each branch works only
 * through the DashboardActivity it was given and the static analytics, preference and SDK helpers.
 * It has no state of its own, so one instance can be called any number of times.
 */
package unnamed

import android.content.Intent

import com.selrivio.SelriVioSDK
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.model.AppUpdateSection
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.RulesActivity
import com.selrivio.checkers.view.activity.SavedGamesActivity
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.sdk.client.UserClient

/** Used by the dashboard button presses functions. */
class DashboardActionCallback(
    private val activity: DashboardActivity,
    private val action: Int
) : Callback {
    /**
     * The vararg parameters are ignored; the behaviour depends only on the action passed to the
     * constructor.
     */
    override fun call(vararg param: Any?) {
        // Only 0 to 4 have their own branches, so negative or larger values, for example 7, reach
        // the else branch and close the dashboard.
        when (action) {
            0 -> {
                activity.hidePopup()
                activity.onPopupDismissed()
            }

            1 -> {
                AppAnalytics.logContentSelect(
                    "IAMViewClick",
                    "IAMViewClick",
                    "IAMViewClick"
                )
                activity.openInAppMarket("HomeGemsView")
            }

            2 -> {
                // The update popup takes precedence over opening the profile.
                if (!PopupHelper.showAppUpdatePopup(
                        AppUpdateSection.PROFILE,
                        activity,
                        activity.binding.popupContainer
                    )
                ) {
                    // Cleared on every path that gets past the update popup, including the
                    // no-network return below, and always before any screen is started.
                    activity.refreshOnResume = false
                    // With no signed-in user, sign-in needs the network: without a connection only
                    // the no-network popup is shown and nothing is started.
                    if (SelriVioSDK.getInstance().getUser() == null) {
                        if (!NetworkManager.isConnected()) {
                            activity.showNoNetworkActionPopupView(
                                NoNetworkPopupView.NetworkRequiredActionType.SINGIN_CLICK
                            )
                            return
                        }
                        val intent = UserClient.getSignInIntent(activity)
                        // Started for a result so the outcome of sign-in comes back to the
                        // activity's result handling under request code 9006.
                        activity.startActivityForResult(
                            intent,
                            9006
                        )
                    } else {
                        activity.startActivity(UserClient.getProfileIntent(activity))
                        AppAnalytics.logContentSelect(
                            "OnlineProfileClick",
                            "OnlineProfileClick",
                            "OnlineProfileClick"
                        )
                        // The preference flag makes the first-profile events fire once: it is
                        // checked here and set only after both events are logged, so later presses
                        // skip this block.
                        if (!PrefUtils.isFlagSet(
                                activity,
                                "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED"
                            )
                        ) {
                            AppAnalytics.trackEvent(
                                "FirstOnlineGameAction",
                                "FirstOnlineGameAction",
                                "FirstOnlineGameAction_Edit",
                                "Edit"
                            )
                            AppAnalytics.logContentSelect(
                                "FirstOnlineGameAction_Edit",
                                "FirstOnlineGameAction_Edit",
                                "FirstOnlineGameAction_Edit"
                            )
                            AppAnalytics.setPrefFlag(
                                activity,
                                "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED"
                            )
                        }
                    }
                }
            }

            3 -> {
                AppAnalytics.trackEvent(
                    "RulesClick",
                    "HomeBar",
                    "Rules",
                    "Rules"
                )
                activity.startActivity(
                    Intent(
                        activity,
                        RulesActivity::class.java
                    )
                )
            }

            4 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        SavedGamesActivity::class.java
                    )
                )
                AppAnalytics.trackEvent(
                    "SavedGamesClick",
                    "SavedGamesClick",
                    "SavedGamesClick",
                    "SavedGamesClick"
                )

            }

            else -> {
                AppAnalytics.trackEvent(
                    "HomeBackPressPopup",
                    "HomeBackPressPopup_Leave",
                    "HomeBackPressPopup_Leave",
                    "HomeBackPressPopup_Leave"
                )
                // Marks the application as started before the dashboard finishes.
                SelriVioApplication.instance.started = true
                activity.finish()
            }
        }
    }

}
