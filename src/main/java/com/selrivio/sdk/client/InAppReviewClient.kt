/*
 * Manages Play's in-app review prompt as a process-wide singleton. init, or trackOpportunity,
 * requests a review flow and keeps the ReviewInfo; show launches it once and clears it. The shown
 * and not-available times are stored in preferences and passed back to the game on each
 * eligibility check. Every step is reported to analytics with a label that records why the prompt
 * was offered.
 */
package com.selrivio.sdk.client

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.PrefDao

/**
 * The Play in-app review prompt. [init] asks the game whether the player qualifies
 * (ClientCallback.canRequestInAppReview) and, if so, prepares the review flow; [show] launches a
 * prepared flow, once. When it was last shown, and when a prepared flow could not be had, are kept
 * so the game's conditions can space the prompts out.
 */
class InAppReviewClient private constructor(private val context: Context) {

    /** Play's review manager, which prepares and launches the review flow. */
    var reviewManager: ReviewManager = ReviewManagerFactory.create(context)

    /**
     * Set when a flow is ready and cleared by show, so a prepared flow is launched at most once.
     */
    private var reviewInfo: ReviewInfo? = null
    /**
     * True from the request until its completion listener runs; it stops a second request from
     * starting meanwhile.
     */
    private var warmingUp = false
    private var label = ""

    /** True once a review flow is prepared and may be shown. */
    fun isInitialised(): Boolean = reviewInfo != null

    /** True while a review flow is being prepared. */
    fun isWarmingUp(): Boolean = warmingUp

    /** Why the player qualified (source and the condition met), for the analytics of the prompt. */
    fun eligibilityLabel(): String = label

    /** Prepares the review flow when the game's review conditions are met; [source] names the caller. */
    fun init(source: String) {
        // Neither entry point asks again while a flow is ready or still being prepared.
        if (reviewInfo != null || warmingUp) return
        val (eligible, reason) = SelriVioSDK.getInstance().clientCallback
            .canRequestInAppReview(shownAt(), notShownAt())
        if (!eligible) return
        // E.g. source "menu" with reason "wins" gives "menu_wins"; a null reason gives "menu_".
        prepare("${source}_${reason ?: ""}")
    }

    /** A game-specific chance to ask (the early review after a first win): prepares the flow. */
    fun trackOpportunity(opportunity: String, source: String) {
        if (reviewInfo != null || warmingUp) return
        // Skips the game's eligibility check; only the guard against an existing or pending flow
        // applies.
        prepare("${source}_$opportunity")
    }

    private fun prepare(label: String) {
        this.label = label
        warmingUp = true
        // A failed request stores its time as the not-shown time, which the next eligibility check
        // receives.
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            warmingUp = false
            if (task.isSuccessful) {
                reviewInfo = task.result
            } else {
                PrefDao.saveLongVal(context, PREF_NOT_SHOWN_AT, DateUtils.currentDateTimeMillis())
                send("NotAvailable", label)
            }
        }
    }

    /** Launches the prepared review flow; false when none is prepared. */
    fun show(activity: Activity, label: String): Boolean = show(activity, label, "", null)

    /** Launches the prepared review flow and runs [onComplete] when it ends; false when none is prepared. */
    fun show(activity: Activity, opportunity: String, source: String, onComplete: Runnable?): Boolean {
        val info = reviewInfo ?: return false
        // Cleared before the launch, so a second call returns false until a new flow is prepared.
        reviewInfo = null
        // E.g. opportunity "first_win" from source "league" gives "league_first_win"; the
        // two-argument overload passes no source, so its label is used as is.
        val shownLabel = if (source.isEmpty()) opportunity else "${source}_$opportunity"
        // The shown time is saved at launch, not when the flow ends.
        PrefDao.saveLongVal(context, PREF_SHOWN_AT, DateUtils.currentDateTimeMillis())
        send("Shown", shownLabel)
        // The listener does not check the task, so "Completed" and onComplete follow every end of
        // the launch, successful or not.
        reviewManager.launchReviewFlow(activity, info).addOnCompleteListener {
            send("Completed", shownLabel)
            onComplete?.run()
        }
        return true
    }

    private fun shownAt(): Long = PrefDao.getLongValue(context, PREF_SHOWN_AT)

    private fun notShownAt(): Long = PrefDao.getLongValue(context, PREF_NOT_SHOWN_AT)

    private fun send(state: String, label: String) {
        IAMGoogleAnalytics.sendCustomEvent("InAppReview", "InAppReview_$state", "InAppReview_$state", label)
    }

    companion object {
        private const val PREF_SHOWN_AT = "pref_in_app_review_shown_at"
        private const val PREF_NOT_SHOWN_AT = "pref_in_app_review_not_shown_at"

        @Volatile
        private var instance: InAppReviewClient? = null

        @JvmStatic
        fun getInstance(): InAppReviewClient =
            instance ?: synchronized(this) {
                // The SDK's application context is used, so the singleton holds no activity.
                instance ?: InAppReviewClient(SelriVioSDK.getInstance().appContext).also { instance = it }
            }
    }
}
