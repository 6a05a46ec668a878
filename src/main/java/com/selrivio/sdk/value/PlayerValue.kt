package com.selrivio.sdk.value

import android.content.Context
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.SelriVioSDK

/**
 * Player-value tracking entry point: forwards ad revenue, purchases and rewards to a lazily built
 * [PlayerValueEngine], logging failures instead of throwing.
 */
internal object PlayerValue {

    private const val PREFS_NAME = "selrivio_player_value"

    // Lazily built once the SDK is initialised.
    @Volatile
    private var engine: PlayerValueEngine? = null

    private fun engine(): PlayerValueEngine? {
        // Returns null until the SDK is initialised, so early calls become no-ops instead of
        // building an engine without a context.
        if (!SelriVioSDK.isInitialized()) return null
        // Double-checked locking on the volatile field, so only one engine is ever built and
        // stored.
        return engine ?: synchronized(this) {
            engine ?: SelriVioSDK.getInstance().let { sdk ->
                PlayerValueEngine(
                    prefs = sdk.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE),
                    config = { SDKRemoteConfigHelper.playerValueConfig() },
                    firstOpenMillis = { sdk.clientCallback.firstAppOpenTimeMillis() },
                    sessionCount = { sdk.clientCallback.sessionCount() },
                    sink = AnalyticsSink,
                ).also { engine = it }
            }
        }
    }

    /**
     * Every public entry point goes through here, so engine failures are logged and never reach
     * the caller.
     */
    private inline fun guarded(block: PlayerValueEngine.() -> Unit) {
        try {
            engine()?.block()
        } catch (e: Exception) {
            SDKLoggingHelper.logException("PlayerValue", e)
        }
    }

    /** Records ad revenue, given in micro-units of [currencyCode]. */
    internal fun onAdRevenue(adFormat: String, valueMicros: Long, currencyCode: String) =
        guarded { onAdRevenue(adFormat, valueMicros, currencyCode, System.currentTimeMillis()) }

    /** Counts an earned reward. */
    internal fun onRewardEarned() = guarded { onRewardEarned() }

    /** Records a completed in-app purchase. */
    internal fun onIapPurchase(token: String, priceMicros: Long, currencyCode: String?) =
        guarded { onIapPurchase(token, priceMicros, currencyCode, System.currentTimeMillis()) }

    /** Refreshes the engine's state at the current time. */
    internal fun refresh() = guarded { refresh(System.currentTimeMillis()) }

    /** Analytics sink: default event params, user properties, and milestone events. */
    object AnalyticsSink : PlayerValueSink {
        override fun defaultEventParams(params: Map<String, String?>) =
            IAMGoogleAnalytics.setDefaultEventParameters(params)

        override fun userProperty(name: String, value: String) =
            IAMGoogleAnalytics.setUserProperty(name, value)

        /**
         * Every milestone is sent as one "PV_Milestone" event, with kind and label as parameters.
         */
        override fun milestone(kind: String, label: String) =
            IAMGoogleAnalytics.sendAdEvent(
                "PV_Milestone",
                mapOf("State" to kind, "Label" to label),
            )
    }

    /**
     * Cross-sell signals read from the local player-value state: `value_tier`, `payer` and
     * `days_played`. Empty when the engine is unavailable or fails.
     */
    internal fun xsellSignals(): Map<String, Any?> = try {
        // Returns an empty map before SDK initialisation instead of placeholder values.
        val e = engine() ?: return emptyMap()
        // Reads the config fresh on each call, so tier thresholds follow the latest remote values.
        val cfg = SDKRemoteConfigHelper.playerValueConfig()
        mapOf(
            "value_tier" to PlayerValueEngine.valueTier(e.lifetimeUsd(cfg), cfg.tierUsd),
            "payer" to e.isPayer(),
            "days_played" to e.activeDays(),
        )
    } catch (ex: Exception) {
        SDKLoggingHelper.logException("PlayerValue", ex)
        emptyMap()
    }
}
