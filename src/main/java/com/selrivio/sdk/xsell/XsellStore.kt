package com.selrivio.sdk.xsell

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import com.google.gson.Gson

/**
 * Cross-sell state persisted in `SharedPreferences("selrivio_xsell")`, stored as JSON under one
 * key per value.
 */
internal class XsellStore(private val prefs: SharedPreferences) {

    constructor(context: Context) : this(
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE),
    )

    private val gson = Gson()

    /**
     * Records that [campaignId] arrived. Returns `true` when it had not been recorded before.
     */
    @Synchronized
    fun addArrived(campaignId: String): Boolean {
        // The stored set is copied with toSet and extended with plus, so the set returned by
        // SharedPreferences is never modified in place.
        val seen = prefs.getStringSet(KEY_ARRIVED, emptySet())?.toSet() ?: emptySet()
        if (campaignId in seen) return false
        prefs.edit().putStringSet(KEY_ARRIVED, seen + campaignId).apply()
        return true
    }

    /**
     * Campaigns per placement id, as last saved.
     */
    @Synchronized
    fun placements(): Map<Int, List<XsellCampaign>> =
        read(KEY_PLACEMENTS, PLACEMENTS_TYPE) ?: emptyMap()

    @Synchronized
    fun savePlacements(placements: Map<Int, List<XsellCampaign>>) {
        write(KEY_PLACEMENTS, placements)
    }

    @Synchronized
    fun spotRotation(session: Int): Int {
        // The index advances once per new session and repeats within one session. On a fresh
        // store, sessions 5, 5, 6 return 0, 0, 1.
        val lastSession = prefs.getInt(KEY_SPOT_SESSION, Int.MIN_VALUE)
        val saved = prefs.getInt(KEY_SPOT_ROTATION, -1)
        // saved >= 0 means a first call whose session happens to equal Int.MIN_VALUE still writes
        // and returns 0 rather than -1.
        if (lastSession == session && saved >= 0) return saved

        // The index is never wrapped here, so it keeps growing by one per session.
        val next = saved + 1
        prefs.edit()
            .putInt(KEY_SPOT_SESSION, session)
            .putInt(KEY_SPOT_ROTATION, next)
            .apply()
        return next
    }

    /** The (session, day) of the last home-popup display (`MIN_VALUE` until one is saved). */
    @Synchronized
    fun popupShownSession(): Int = prefs.getInt(KEY_POPUP_SESSION, Int.MIN_VALUE)

    @Synchronized
    fun popupShownDay(): Long = prefs.getLong(KEY_POPUP_DAY, Long.MIN_VALUE)

    @Synchronized
    fun savePopupShown(session: Int, day: Long) {
        // Session and day go in one edit so they are always applied together.
        prefs.edit().putInt(KEY_POPUP_SESSION, session).putLong(KEY_POPUP_DAY, day).apply()
    }

    /**
     * Home-popup dismissal counts, keyed by promoted app id.
     */
    @Synchronized
    fun homePopupDismissals(): Map<Int, Int> = read(KEY_POPUP_DISMISSALS, DISMISSALS_TYPE) ?: emptyMap()

    /** Counts a dismissal for [destAppId]; returns the new count. */
    @Synchronized
    fun recordHomePopupDismissal(destAppId: Int): Int {
        // This read-modify-write depends on @Synchronized. If the stored map is corrupt, read
        // returns null, so every count restarts from an empty map.
        val all = homePopupDismissals()
        val count = (all[destAppId] ?: 0) + 1
        write(KEY_POPUP_DISMISSALS, all + (destAppId to count))
        return count
    }

    /** Pending clicks, as last saved. */
    @Synchronized
    fun pendingClicks(): List<XsellPendingClick> = read(KEY_PENDING_CLICKS, PENDING_TYPE) ?: emptyList()

    @Synchronized
    fun savePendingClicks(clicks: List<XsellPendingClick>) {
        write(KEY_PENDING_CLICKS, clicks)
    }

    /** Persists the country and locale used for syncing. */
    @Synchronized
    fun saveSyncKeys(country: String, locale: String) {
        prefs.edit()
            .putString(KEY_COUNTRY, country)
            .putString(KEY_LOCALE, locale)
            .apply()
    }

    @Synchronized
    fun syncCountry(): String? = prefs.getString(KEY_COUNTRY, null)

    @Synchronized
    fun syncLocale(): String? = prefs.getString(KEY_LOCALE, null)

    /** Remembers that the referrer has been read on this install. */
    @Synchronized
    fun setReferrerRead() {
        prefs.edit().putBoolean(KEY_REFERRER_READ, true).apply()
    }

    /** Whether the referrer has already been read on this install. */
    @Synchronized
    fun referrerRead(): Boolean = prefs.getBoolean(KEY_REFERRER_READ, false)

    /**
     * Returns null both when the key is missing and when the stored JSON cannot be parsed.
     */
    private fun <T> read(key: String, type: Type): T? = try {
        prefs.getString(key, null)?.let { gson.fromJson<T>(it, type) }
    } catch (e: Exception) {
        // A corrupt blob is treated as absent rather than crashing the host.
        logXsellException("XsellStore", e)
        null
    }

    private fun write(key: String, value: Any?) {
        // apply() commits asynchronously, so a value can be lost if the process dies right after
        // this call.
        prefs.edit().putString(key, gson.toJson(value)).apply()
    }

    companion object {
        private const val KEY_ARRIVED = "arrived"
        private const val KEY_PENDING_CLICKS = "pending_clicks"
        private const val KEY_PLACEMENTS = "placements"
        private const val KEY_POPUP_SESSION = "popup_session"
        private const val KEY_POPUP_DAY = "popup_day"
        private const val KEY_SPOT_SESSION = "spot_session"
        private const val KEY_SPOT_ROTATION = "spot_rotation"
        private const val KEY_POPUP_DISMISSALS = "popup_dismissals"
        /** Keys written by [saveSyncKeys]. */
        private const val KEY_COUNTRY = "xsell_country"
        private const val KEY_LOCALE = "xsell_sync_locale"
        private const val KEY_REFERRER_READ = "referrer_read"
        const val PREFS_NAME = "selrivio_xsell"

        /**
         * An anonymous TypeToken subclass keeps the full generic type that erasure would otherwise
         * drop, so nested lists and maps deserialize as their declared types.
         */
        private val PLACEMENTS_TYPE: Type = object : TypeToken<Map<Int, List<XsellCampaign>>>() {}.type
        private val PENDING_TYPE: Type = object : TypeToken<List<XsellPendingClick>>() {}.type
        private val DISMISSALS_TYPE: Type = object : TypeToken<Map<Int, Int>>() {}.type
    }
}
