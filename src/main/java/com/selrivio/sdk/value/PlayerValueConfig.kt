package com.selrivio.sdk.value

import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.SelriVioSDK
import unnamed.JsonConverter

/**
 * Remote Config for player-value scoring, decoded from one JSON string param; all fields default
 * so a partial / empty payload is safe.
 */
data class PlayerValueConfig(
    val tierUsd: List<Double> = listOf(0.01, 0.10, 0.50, 2.0),
    val ecpmUsd: List<Double> = listOf(0.5, 2.0, 5.0, 15.0),
    val impressionCapUsd: Double = 3.0,
    // USD conversion rate per currency code; USD maps to 1.0.
    val usdPerUnit: Map<String, Double> = mapOf("USD" to 1.0),
    val milestones: Map<String, List<Int>> = emptyMap(),
    val tierWindowHours: Int = 72,
) {

    /** Substitutes each absent (decoder-null) top-level field with its default; the primitive
     * `impressionCapUsd` and `tierWindowHours` are kept as-is. */
    internal fun withDefaultsForNulls(): PlayerValueConfig {
        // The JSON decoder can leave non-null fields as null on a partial payload; this restores
        // the defaults for them.
        val defaults = PlayerValueConfig()
        return PlayerValueConfig(
            tierUsd = tierUsd ?: defaults.tierUsd,
            ecpmUsd = ecpmUsd ?: defaults.ecpmUsd,
            impressionCapUsd = impressionCapUsd,
            usdPerUnit = usdPerUnit ?: defaults.usdPerUnit,
            milestones = milestones ?: defaults.milestones,
            tierWindowHours = tierWindowHours,
        )
    }

    /**
     * The cache holds only the last string; a different string replaces it, and concurrent decodes
     * of the same string may each parse before one result is stored.
     */
    companion object {
        // Default milestone thresholds by kind.
        val DEFAULT_MILESTONES: Map<String, List<Int>> = mapOf(
            "ads" to listOf(5, 10, 20, 50, 100, 200, 500),
            "active_days" to listOf(2, 3, 5, 7, 14, 30, 60, 100),
            "tier" to listOf(1, 2, 3, 4),
        )

        // Memoizes the last (string → config) result; configs are immutable, so reusing the parsed
        // instance is safe.
        @Volatile
        private var cache: Pair<String, PlayerValueConfig>? = null

        /**
         * Decodes [json], falling back to defaults for a blank or undecodable payload; decoding
         * errors are passed to [onError].
         */
        fun decode(json: String, onError: (Exception) -> Unit = ::logDecodeError): PlayerValueConfig =
            cache?.takeIf { it.first == json }?.second ?: when {
                // A blank payload yields defaults without calling the decoder or onError.
                json.isBlank() -> PlayerValueConfig()
                else -> try {
                    (JsonConverter().fromJson(PlayerValueConfig::class.java, json) as PlayerValueConfig?)
                        ?.withDefaultsForNulls() ?: PlayerValueConfig()
                } catch (e: Exception) {
                    // The caller's handler runs and the result falls back to all defaults, so
                    // decode never throws.
                    onError(e)
                    PlayerValueConfig()
                }
            }.also { cache = json to it }

        private fun logDecodeError(e: Exception) {
            // Logging depends on the SDK; before initialisation errors are dropped.
            if (SelriVioSDK.isInitialized()) SDKLoggingHelper.logException("PlayerValueConfig", e)
        }
    }
}
