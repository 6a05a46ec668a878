/*
 * Decides which single popup, if any, the dashboard shows after an earlier check reports its
 * result. It draws on activity state, process-wide flags on DashboardActivity, persisted PrefUtils
 * counters and remote config values. The callback acts only when its targetId still matches the
 * activity's pending target and the earlier check showed nothing. Each later popup is tried only
 * while every earlier one reported false, and the Boolean results fold into hasPopupBeenShown. At
 * the end a shown popup records the session; otherwise the in-app update check or the cross-sell
 * popup runs.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.ui.store.IAMDailyRewardPopupView
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.firebase.fcm.SDKFirebasePushMessaging
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.xsell.XsellHosts
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.Calendar

/**
 * Popup chain run when the dashboard's earlier popup check reports back; only the first eligible
 * popup is shown, in a fixed order: daily reward, what's new, rating, badge reveal, notification permission,
 * remove ads, reward pitch, then in-app update or cross-sell.
 */
internal class DashboardPopupCallback(
    private val targetId: Int,
    private val activity: DashboardActivity,
    private val checkInAppUpdate: Boolean,
) : (Any?) -> Any? {

    /**
     * Always returns Unit. The incoming value must be a Boolean, since the cast throws otherwise,
     * and true means a popup was already shown, so nothing else is tried.
     */
    override fun invoke(value: Any?): Any? {
        val shown = value as Boolean
        // A result for an older request, whose targetId no longer matches
        // activity.pendingTargetId, is dropped without touching popupPending.
        if (targetId != activity.pendingTargetId) return Unit
        // Cleared before the checks below, so an early HOLD return or a skipped chain still leaves
        // no popup pending.
        activity.popupPending = false
        // Everything is also skipped when the activity is not resumed, is finishing or destroyed,
        // or already shows the popup container.
        if (!shown && activity.resumed && !activity.isFinishing &&
            !activity.isDestroyed && activity.binding.popupContainer.visibility != View.VISIBLE) {

            // The daily reward comes first; once the player no longer qualifies for it, its check
            // offers the watch-ad popup in its place (once a day too).
            val dailyRewardShown = IAMDailyRewardPopupView.checkAndShowDailyRewardPopupView(
                activity, activity.binding.popupContainer, activity)
            // Short-circuits: when the daily reward or its watch-ad substitute appeared, What's
            // New is not checked, so from here on whatsNewShown stands for either popup.
            val whatsNewShown = dailyRewardShown || SelriVioSDK.getInstance().checkAndShowWhatsNew(
                activity, activity.binding.popupContainer, CommonCallback { activity.onPopupFired(targetId, true) })

            // App rating: asked at most once per process, and only when nothing else was shown.
            val rc = SelriVioSDK.getInstance().inAppReviewClient()
            // reviewShown is a static flag on DashboardActivity, so it outlives single activity
            // instances for the life of the process.
            val alreadyReviewed = DashboardActivity.reviewShown
            val initialised = rc.isInitialised()
            val warmingUp = rc.isWarmingUp()
            // Example: with nothing shown yet and no review in this process, a client that is not
            // initialised but is warming up gives HOLD, and one that is neither gives SKIP.
            val decision = if (!whatsNewShown && !alreadyReviewed) {
                if (initialised) ReviewDecision.ASK
                else if (warmingUp) ReviewDecision.HOLD
                else ReviewDecision.SKIP
            } else {
                ReviewDecision.SKIP
            }

            val ratePopupShown = when (decision) {
                ReviewDecision.ASK -> {
                    // The flag takes the result of show, so a failed attempt leaves it false and a
                    // later callback in the same process may ask again.
                    DashboardActivity.reviewShown = rc.show(activity, rc.eligibilityLabel())
                    DashboardActivity.reviewShown
                }

                // Review client still warming up: wait for a later call.
                ReviewDecision.HOLD -> return Unit
                ReviewDecision.SKIP -> false
            }
            // When the daily reward, What's New or the rating popup appeared, this whole block is
            // skipped and the result is true.
            val hasPopupBeenShown = if (!whatsNewShown && !ratePopupShown) {

                // Badge reveal popup
                val badgeRevealShown =
                    SelriVioSDK.getInstance().checkAndShowBadgeRevealPopup(activity, activity.binding.popupContainer) {
                        // The badge reveal popup reports back through onPopupFired with this
                        // callback's targetId.
                        activity.onPopupFired(
                            targetId, true
                        )
                    }
                // Android 13+: ask for POST_NOTIFICATIONS, at most twice in total.
                val notifPermissionShown = if (!badgeRevealShown &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    !DashboardActivity.notifPermissionAsked && !DashboardActivity.secondaryPromptShown &&
                    !SDKFirebasePushMessaging.isNotificationPermissionGranted &&
                    (PrefUtils.getLong(activity, "PREF_AM_PLAY_TIME") > 0L ||
                        PrefUtils.getInt(activity, "PREF_USER_SESSION_COUNT", 0) >= 2)) {
                    // Reached only for users with some recorded play time or at least two
                    // sessions; for example, session count 2 with zero play time qualifies.
                    // notifPermissionAsked and secondaryPromptShown are process-wide statics,
                    // while the ask count survives restarts.
                    val count = PrefUtils.getInt(activity, "PREF_NOTIF_PERMISSION_ASK_COUNT", 0)
                    // Example: a stored count of 0 passes, is written back as 1 and tracked as
                    // Ask_1; once the stored count reaches 2, this branch yields false from then
                    // on.
                    if (count < 2) {
                        DashboardActivity.notifPermissionAsked = true
                        // PrefUtils.putInt takes the value before the key, unlike getInt and
                        // putLong, so keep this argument order when editing these calls.
                        PrefUtils.putInt(activity,
                            count + 1,
                            "PREF_NOTIF_PERMISSION_ASK_COUNT"
                        )
                        // The instance is cached in RemoteConfigHolder. The null branch reads the
                        // bundled default and casts it, which throws if that default is missing or
                        // not a Boolean.
                        val config = RemoteConfigHolder.config
                            ?: FirebaseRemoteConfig.getInstance().also { RemoteConfigHolder.config = it }
                        val primerEnabled = if (config == null) {
                            RemoteConfigDefaults.values["notification_primer_enabled"] as Boolean
                        } else {
                            config.getValue("notification_primer_enabled").asBoolean()
                        }
                        // Logged before either arm runs, tagged with the arm and with which ask
                        // this is.
                        AppAnalytics.trackEvent("NotificationPermission",
                            "NotificationPermission_Asked",
                            if (primerEnabled) "Arm_Primer" else "Arm_DirectOS",
                            "Ask_${count + 1}")
                        // Only the primer counts as a shown popup. The direct OS request returns
                        // false, so the later checks in this chain still run.
                        if (primerEnabled) {
                            val container = activity.binding.popupContainer
                            val onAllow = { activity.requestNotificationPermission() }
                            val onNotNow = { activity.hidePopup() }
                            val primer = NotificationPrimerPopupBinding.inflate(activity.layoutInflater, container, false)
                            // Icon, text and CTA colors and the CTA background come from resource
                            // ids supplied by the current theme.
                            val theme = Theme.current()
                            val resources = activity.resources
                            primer.ivNotifPrimerIcon.setColorFilter(resources.getColor(theme.iconColor()))
                            primer.tvNotifPrimerTitle.setTextColor(resources.getColor(theme.textColor()))
                            primer.tvNotifPrimerDesc.setTextColor(resources.getColor(theme.textColor()))
                            primer.tvNotifPrimerAllowCTA.setTextColor(resources.getColor(theme.ctaTextColor()))
                            primer.tvNotifPrimerAllowCTA.background = resources.getDrawable(theme.ctaBackground())
                            // Allow first hides the primer and then starts the OS permission
                            // request. Back press maps to Not Now, which only hides the primer.
                            primer.tvNotifPrimerAllowCTA.setOnClickListener {
                                activity.hidePopup()
                                onAllow()
                            }
                            PopupAnimator.showPopup(activity, container, primer.root, onBackPressed = onNotNow)
                            true
                        } else {
                            // Primer disabled — go straight to the OS permission dialog.
                            activity.requestNotificationPermission()
                            false
                        }
                    } else false
                } else false
                // Remove ads and the reward pitch are considered only when neither the badge
                // reveal nor the notification primer appeared.
                if (!badgeRevealShown && !notifPermissionShown) {
                    // At most one of these popups per session, and only once the user is established.
                    val lastSessionPopupShown =
                        PrefUtils.getInt(activity, "PREF_LAST_POPUP_SESSION", 0)
                    val currentSession =
                        PrefUtils.getInt(activity, "PREF_USER_SESSION_COUNT", 0)
                    val playedGames = AppSessionUtils.playedGameCount()
                    // Example: session count 5, last popup session 4 and three games played
                    // passes; session 3, fewer than three games, or a popup already recorded for
                    // session 5 returns false.
                    if (lastSessionPopupShown == currentSession || (currentSession < 4 || playedGames < 3)) {
                        false
                    } else {
                        // Recorded as soon as the gate passes, so a later callback in the same
                        // session returns false here even if no popup ends up shown.
                        AppSessionUtils.saveLastPopupSession(activity)
                        // Remove ads popup, only if remove ads is not purchased yet
                        val removalPopupShown = if (!SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
                            val currentSessionCount: Int = PrefUtils.getInt(
                                activity,
                                "PREF_USER_SESSION_COUNT",
                                0
                            )
                            val removalAdsPopupShownPreviousTime: Long =
                                PrefUtils.getLong(
                                    activity,
                                    "PREF_REMOVE_ADS_POPUP_SHOW_TIME"
                                )
                            // A stored time of 0 or less counts as the popup never having been
                            // shown.
                            val currentTime: Long = System.currentTimeMillis()

                            // At least one day since the last remove ads popup
                            if (currentSessionCount > 2 && (removalAdsPopupShownPreviousTime <= 0 || currentTime - removalAdsPopupShownPreviousTime >= 86400000L)
                            ) {
                                val container = activity.binding.popupContainer
                                // Not within the first 15 minutes after the first app open
                                if (SelriVioSDK.getInstance().isRemoveAdsPurchased() || Calendar.getInstance().timeInMillis < PrefUtils.getLong(
                                        activity,
                                        "PREF_FIRST_APP_OPEN_TIME"
                                    ) + 900000L
                                ) {
                                    false
                                } else {
                                    val lastRemoveAdsPopShowTime: Long =
                                        PrefUtils.getLong(
                                            activity,
                                            "PREF_REMOVE_ADS_POPUP_SHOW_TIME"
                                        )
                                    // Example: with the last show 1 day ago, the one-day check
                                    // above passes, but daysBetween gives 1, which is not greater
                                    // than 2, so nothing is shown; 3 days ago passes.
                                    var firstTimeInvoke = lastRemoveAdsPopShowTime == 0L
                                    if (lastRemoveAdsPopShowTime > 0L) {
                                        val lastRemoveAdsPopShowCalendar: Calendar =
                                            DateUtils.toCalendar(lastRemoveAdsPopShowTime)
                                        val today: Calendar = Calendar.getInstance()
                                        firstTimeInvoke = DateUtils.daysBetween(
                                            lastRemoveAdsPopShowCalendar,
                                            today
                                        ) > 2L
                                    }
                                    if (firstTimeInvoke) {
                                        // The lifetime leaderboard score falls back to 0 when no
                                        // entity is returned.
                                        val leaderboardEntity =
                                            LeaderboardClient.lifetimeLeaderboard(true)
                                        val score =
                                            leaderboardEntity?.score ?: 0L
                                        val highScore: Int = AppSessionUtils.singlePlayerWinCount()
                                        val dayCountForPlay: Int = PrefUtils.getInt(
                                            activity,
                                            "PREF_USER_PLAY_DAYS_COUNT",
                                            0
                                        )
                                        // Meeting any one threshold is enough, and
                                        // showRemoveAdsPopupView is called only once one holds.
                                        // Only a true result records the show time, bumps the
                                        // display count and resets the reward pitch resume
                                        // counter.
                                        if ((highScore >= RemoteConfigHolder.getInt("rate_popup_single_player_wins")
                                                || score >= RemoteConfigHolder.getInt("rate_popup_online_points")
                                                || dayCountForPlay >= 2) &&
                                            SelriVioSDK.getInstance().showRemoveAdsPopupView(
                                                activity,
                                                container,
                                                activity,
                                                2, "HomePopup"
                                            )
                                        ) {
                                            PrefUtils.putLong(activity,
                                                "PREF_REMOVE_ADS_POPUP_SHOW_TIME",
                                                Calendar.getInstance().timeInMillis
                                            )
                                            PrefUtils.putInt(activity,
                                                PrefUtils.getInt(activity,
                                                    "PREF_REMOVE_ADS_POPUP_DISPLAY_COUNT",
                                                    0) + 1,
                                                "PREF_REMOVE_ADS_POPUP_DISPLAY_COUNT"
                                            )
                                            PrefUtils.putInt(activity,
                                                0, "conti_dash_resume_count_without_iap_popup"
                                            )
                                            true
                                        } else false
                                    } else false
                                }
                            } else false
                        } else false
                        // Read even when the remove ads popup was shown, but it only matters when
                        // it was not.
                        val config = RemoteConfigHolder.config
                            ?: FirebaseRemoteConfig.getInstance().also { RemoteConfigHolder.config = it }
                        val rewardPitchEnabled = if (config == null) {
                            RemoteConfigDefaults.values["home_reward_pitch_enabled"] as Boolean
                        } else {
                            config.getValue("home_reward_pitch_enabled").asBoolean()
                        }
                        if (removalPopupShown) {
                            true
                        } else if (rewardPitchEnabled && activity.adManager.isRewardOfferable()) {
                            val container = activity.binding.popupContainer
                            // Counts the callbacks that reached this point without a reward offer.
                            // It is reset to 0 when the remove ads popup is shown and before a
                            // reward offer is attempted.
                            val rewardOfferCount =
                                PrefUtils.getInt(
                                    activity,
                                    "conti_dash_resume_count_without_iap_popup",
                                    0
                                )
                            val cutOffConfig = RemoteConfigHolder.config
                                ?: FirebaseRemoteConfig.getInstance().also { RemoteConfigHolder.config = it }
                            val rewardOfferCountThreshold = if (cutOffConfig == null) {
                                RemoteConfigDefaults.getInt("dashboard_iap_popup_resume_cut_off")
                            } else {
                                // The value is read as a Long and narrowed to Int; zero or
                                // negative values fall back to the bundled default.
                                val configured = cutOffConfig.getValue("dashboard_iap_popup_resume_cut_off").asLong().toInt()
                                if (configured > 0) configured
                                else RemoteConfigDefaults.getInt("dashboard_iap_popup_resume_cut_off")
                            }
                            // Example: with a threshold of 3, stored counts 0, 1 and 2 are each
                            // incremented and return false, and the call that sees 3 tries the
                            // pitch.
                            if (rewardOfferCount < rewardOfferCountThreshold) {
                                PrefUtils.putInt(activity,
                                    rewardOfferCount + 1,
                                    "conti_dash_resume_count_without_iap_popup"
                                )
                                false
                            } else {

                                // One category is picked at random, then one of its products that
                                // can be unlocked by watching an ad and is not yet owned.
                                val structureList = listOf(
                                    IAMProductType.BOARD,
                                    IAMProductType.AVATARS,
                                    IAMProductType.PIECE
                                )
                                val randomStructure =
                                    structureList.random()
                                val listInventoryProducts = SelriVioSDK.getInstance()
                                    .getClientSupportedActiveOrPurchasedProducts(randomStructure)
                                val listOffer =
                                    listInventoryProducts.filter { iamUserProduct ->
                                        iamUserProduct.isWatchAdCurrencyAvailable && !iamUserProduct.isPurchased
                                    }

                                // An empty filtered list gives null; then no popup is shown and
                                // the counter is left as it was.
                                val dataRewardProduct = listOffer.randomOrNull()
                                // Offer available
                                val popupShown = if (dataRewardProduct != null) {
                                    // The marketing text matches the drawn category; any category
                                    // other than BOARD and AVATARS, which here can only be PIECE,
                                    // gets the piece text.
                                    val messageResource = if (randomStructure == IAMProductType.BOARD) {
                                        activity.resources.getString(
                                            R.string.board_marketing_description
                                        )
                                    } else if (randomStructure == IAMProductType.AVATARS) {
                                        activity.resources.getString(
                                            R.string.avatar_marketing_description
                                        )
                                    } else {
                                        activity.resources.getString(
                                            R.string.piece_marketing_description
                                        )
                                    }
                                    // Writes 0 under the counter's key straight into the
                                    // pref_table SharedPreferences before the show call, so the
                                    // reset happens even if the marketing popup then reports
                                    // false. A failed write is recorded in Crashlytics and logged
                                    // without stopping the popup.
                                    try {
                                        val pref = activity.getSharedPreferences(
                                            "pref_table",
                                            Context.MODE_PRIVATE
                                        )
                                        val editor =
                                            pref.edit()
                                        editor.putInt(
                                            "conti_dash_resume_count_without_iap_popup",
                                            0
                                        )
                                        editor.apply()
                                    } catch (ex: Exception) {
                                        FirebaseCrashlytics.getInstance().recordException(ex)
                                        Log.e(
                                            PrefUtils::class.java.simpleName,
                                            "",
                                            ex
                                        )
                                    }
                                    SelriVioSDK.getInstance()
                                        .checkAndShowInventoryProductMarketingPopupView(
                                            dataRewardProduct,
                                            messageResource,
                                            activity,
                                            container,
                                            activity, "HomeRewardPitch"
                                        )
                                } else {
                                    false
                                }
                                popupShown
                            }
                        } else false
                    }
                } else true
            } else true
            // The session is saved again here, which also covers popups shown before the session
            // gate. The container is made visible for every shown popup except the rating popup.
            if (hasPopupBeenShown) {
                AppSessionUtils.saveLastPopupSession(activity)
                if (!ratePopupShown) activity.binding.popupContainer.visibility = View.VISIBLE
            } else if (checkInAppUpdate) {
                // In app update, only when the targeted app version is higher
                val versionCode: Int = RemoteConfigHolder.getInt("in_app_update_targeted_app_version")
                // versionCode comes from remote config, and the in-app update is considered only
                // when it exceeds 68.
                if (68 < versionCode) {
                    // The retry counter is keyed by the targeted version, so each new target
                    // starts counting from zero.
                    val popupShownCountKey = "pref_inapp_update_retry_count_$versionCode"
                    // Example: with a retry limit of 3 and 2 tries stored, a last show more than
                    // 24 hours old passes; a third stored try, or a show within the last day,
                    // stops it.
                    if (PrefUtils.getInt(activity, popupShownCountKey, 0) < RemoteConfigHolder.getInt("in_app_update_retry_count") &&
                        Calendar.getInstance().timeInMillis > PrefUtils.getLong(
                            activity,
                            "pref_inapp_update_popup_shown_time"
                        ) + 86400000L
                    ) {
                        val appUpdateManager = AppUpdateManagerFactory.create(activity)
                        // The update info arrives asynchronously, after invoke has returned. The
                        // counters are updated only when a flexible update is available and its
                        // flow has been started.
                        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
                            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                            ) {
                                appUpdateManager.startUpdateFlow(
                                    info,
                                    activity,
                                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                                )
                                PrefUtils.putInt(activity,
                                    PrefUtils.getInt(activity, popupShownCountKey, 0) + 1,
                                    popupShownCountKey
                                )
                                PrefUtils.putLong(
                                    activity,
                                    "pref_inapp_update_popup_shown_time",
                                    Calendar.getInstance().timeInMillis
                                )
                            }
                        }
                    }
                }
            } else {
                // Cross-sell runs only when no popup appeared and checkInAppUpdate is false.
                XsellHosts.showHomePopup(activity)
            }
        }
        return Unit
    }
}
