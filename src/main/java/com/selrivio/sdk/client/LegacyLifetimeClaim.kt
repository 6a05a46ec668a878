/*
 * Stores one legacy lifetime claim as JSON in preferences and removes it once a sync reports a
 * settled status for that same claim. Saving and the compare-and-clear share one lock, so a save
 * cannot land between the comparison and the clear.
 */
package com.selrivio.sdk.client

import android.content.Context
import com.selrivio.sdk.client.signin.v2.commitPref
import com.selrivio.sdk.entity.LegacyLifetime
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import unnamed.JsonConverter

/**
 * Keeps a legacy lifetime progress claim in prefs until a sync response settles it.
 *
 * Stable key: [PREF_LEGACY_LIFETIME_CLAIM].
 */
object LegacyLifetimeClaim {

    private const val TAG = "LegacyLifetimeClaim"
    const val PREF_LEGACY_LIFETIME_CLAIM = "pref_legacy_lifetime_claim"
    private val lock = Any()
    /**
     * Statuses that end the claim; any other status, or null, leaves it stored for a later sync.
     */
    val SETTLED_STATUSES: Set<String> = setOf("applied", "already", "rejected")

    fun read(context: Context): LegacyLifetime? =
        parse(PrefDao.getStringVal(context, PREF_LEGACY_LIFETIME_CLAIM)) { e ->
            SDKLoggingHelper.logException(TAG, e)
        }

    fun parse(json: String?, onError: (Exception) -> Unit): LegacyLifetime? {
        // Missing or empty stored text yields null without calling onError, and so does a decoded
        // claim that fails isValid.
        if (json.isNullOrEmpty()) return null
        return try {
            JsonConverter().fromJson(LegacyLifetime::class.java, json)
                ?.takeIf { isValid(it) }
        } catch (e: Exception) {
            onError(e)
            null
        }
    }

    fun save(context: Context, claim: LegacyLifetime): Boolean {
        // Invalid claims are refused before the lock is taken, returning false without touching
        // prefs.
        if (!isValid(claim)) return false
        synchronized(lock) {
            return commitPref(
                context, PREF_LEGACY_LIFETIME_CLAIM,
                JsonConverter().toJson(claim)
            )
        }
    }

    /**
     * Needs both counts non-negative and at least one positive: score 5 with solved 0 passes,
     * while 0 and 0, or -1 and 3, fail.
     */
    fun isValid(claim: LegacyLifetime): Boolean =
        claim.score >= 0 && claim.solved >= 0 &&
            (claim.score > 0 || claim.solved > 0)

    fun isSettled(status: String?): Boolean {
        return status in SETTLED_STATUSES
    }

    fun applySyncResponse(
        context: Context,
        sent: LegacyLifetime?,
        status: String?,
    ) {
        if (sent == null || !isSettled(status)) return
        synchronized(lock) {
            // Clear only if the stored claim is still the one we sent.
            if (read(context) == sent) {
                commitPref(context, PREF_LEGACY_LIFETIME_CLAIM, null)
            }
        }
    }
}
