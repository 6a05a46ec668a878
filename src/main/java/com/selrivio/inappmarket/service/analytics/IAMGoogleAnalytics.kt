/*
 * Forwards the SDK's analytics events and user properties to Firebase Analytics. Every event goes
 * through send, which merges the stored default parameters with the call's own parameters and
 * turns the merged map into a Bundle. User properties skip send and go straight to the Firebase
 * instance. The default parameters are the object's only state: setDefaultEventParameters replaces
 * them as a whole, and every later send reads them. The Firebase instance is looked up from the
 * application context on each call and is not cached here.
 */
package com.selrivio.inappmarket.service.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.ContextInitializer

/**
 * Sends the store's and the SDK's analytics events to Firebase Analytics.
 */
object IAMGoogleAnalytics {

    /** Parameters added to every event sent after setDefaultEventParameters. */
    private var defaultEventParameters: Map<String, String?> = emptyMap()

    /**
     * Fetched anew on every call from the context that ContextInitializer returns, so events and
     * properties always use whatever instance that context yields.
     */
    private fun analytics(): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(ContextInitializer.getAppContext())

    private fun send(eventName: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        // Map plus lets the right side win on a shared key: a default "label" to "x" with params
        // "label" to "y" sends "y". A null in params also overrides a default, and the null branch
        // then drops that key, so a null param removes a default from that event.
        for ((key, value) in defaultEventParameters + params) {
            // Ints and Floats are widened to Long and Double, so Firebase only gets 64-bit
            // numbers. Anything else, Booleans included, is sent as its toString text, so true
            // arrives as the string "true".
            when (value) {
                null -> {}
                is Long -> bundle.putLong(key, value)
                is Int -> bundle.putLong(key, value.toLong())
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putDouble(key, value.toDouble())
                else -> bundle.putString(key, value.toString())
            }
        }
        analytics().logEvent(eventName, bundle)
    }

    fun sendCustomEvent(eventName: String, category: String, action: String, label: String) {
        // The three values always go as string parameters under eventName, so each one reaches
        // Firebase as text.
        send(eventName, mapOf("category" to category, "action" to action, "label" to label))
    }

    /** Records that the screen (or popup) [screenName] was shown. */
    fun sendTracker(screenName: String) {
        send(FirebaseAnalytics.Event.SCREEN_VIEW, mapOf(FirebaseAnalytics.Param.SCREEN_NAME to screenName))
    }

    /** An event with free parameters; [label], when given, is sent as the "label" parameter. */
    fun sendAdEvent(eventName: String, params: Map<String, Any?>, label: String? = null) {
        // When both are present, a non-null label replaces any "label" entry already in params.
        send(eventName, if (label == null) params else params + ("label" to label))
    }

    /** The same as sendAdEvent, for callers that pass it on as a function value. */
    @JvmStatic
    fun trackEvent(eventName: String, params: Map<String, Any?>, label: String): Any {
        // The label is required here, so a "label" parameter is always sent. The return value is
        // always Unit, typed as Any.
        sendAdEvent(eventName, params, label)
        return Unit
    }

    /** Revenue paid for one ad impression. */
    fun sendAdRevenue(
        scenario: String,
        source: String,
        revenueMicros: Long,
        currency: String,
        precisionType: String
    ) {
        // Micros are divided by a million into a Double in currency units: 1_500_000 micros is
        // sent as value 1.5.
        send(
            "ad_revenue",
            mapOf(
                "scenario" to scenario,
                "ad_source" to source,
                "value" to revenueMicros / 1_000_000.0,
                "currency" to currency,
                "precision_type" to precisionType
            )
        )
    }

    fun setDefaultEventParameters(params: Map<String, String?>) {
        // Copied into a new HashMap, so later changes to the caller's map don't reach events sent
        // afterwards.
        defaultEventParameters = HashMap(params)
    }

    fun setUserProperty(name: String, value: String) {
        // Firebase user properties are strings, so the count helpers below send count.toString():
        // a count of 3 is stored as "3".
        analytics().setUserProperty(name, value)
    }

    fun setContinuesSessionWithoutNetworkProperty(count: Int) {
        setUserProperty("continues_session_without_network", count.toString())
    }

    fun setInterstitialAdLoadCountProperty(count: Int) {
        setUserProperty("interstitial_ad_load_count", count.toString())
    }

    fun setInterstitialAdLoadFailedNoNetworkCountProperty(count: Int) {
        setUserProperty("interstitial_ad_load_failed_no_network_count", count.toString())
    }

    fun setInterstitialAdLoadFailedOtherCountProperty(count: Int) {
        setUserProperty("interstitial_ad_load_failed_other_count", count.toString())
    }
}
