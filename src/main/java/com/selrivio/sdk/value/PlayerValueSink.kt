package com.selrivio.sdk.value

/**
 * Analytics output of the player-value engine. The default implementation, [PlayerValue.AnalyticsSink],
 * forwards to [com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics]:
 * - `IAMGoogleAnalytics.setDefaultEventParameters(...)` for default event params.
 * - `IAMGoogleAnalytics.setUserProperty(...)` for user properties.
 * - `IAMGoogleAnalytics.sendAdEvent(...)` for milestone events.
 */
interface PlayerValueSink {
    /**
     * Parameters attached to every later analytics event.
     */
    fun defaultEventParams(params: Map<String, String?>)
    fun userProperty(name: String, value: String)
    /**
     * Called when a threshold is reached; kind names the counter, label the threshold passed.
     */
    fun milestone(kind: String, label: String)
}
