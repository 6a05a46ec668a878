package com.selrivio.sdk.value

import android.content.SharedPreferences
import com.selrivio.ads.interstitial.sessionSlab
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Computes and persists the player-value state. Dependencies are injected (plain
 * SharedPreferences, the config, the first-open time, the session count, a sink and
 * a time-zone source). All thresholds are read from [PlayerValueConfig].
 *
 * Currency is generic throughout: amounts are stored in their native currency and
 * converted to USD only at read time via [PlayerValueConfig.usdPerUnit].
 *
 * Values are stored in micros (1e-6 major unit).
 */
class PlayerValueEngine(
    private val prefs: SharedPreferences,
    private val config: () -> PlayerValueConfig,
    private val firstOpenMillis: () -> Long,
    private val sessionCount: () -> Int,
    private val sink: PlayerValueSink,
    private val timeZone: () -> TimeZone = { TimeZone.getDefault() },
) {

    private var appliedDay: Long = Long.MIN_VALUE
    private var appliedSession: Int = Int.MIN_VALUE
    private val sentProperties = HashMap<String, String>()

    // ── Day / session transitions ─────────────────────────────────────────────

    /**
     * Only acts when the day or session changed since the last call:
     *  - records the active day and checks `active_days` milestones + tier
     *  - publishes the default-event params (day_b, sess_b)
     *  - refreshes pushed user properties
     */
    @Synchronized
    fun refresh(now: Long) {
        val today = dayIndex(now, timeZone())
        val session = sessionCount()
        if (today == appliedDay && session == appliedSession) return
        appliedDay = today
        appliedSession = session
        markActiveDay(today)
        sink.defaultEventParams(defaultEventParams(dayNumber(firstOpenMillis(), now, timeZone()), session))
        publishProperties()
        checkMilestone(KIND_ACTIVE_DAYS, activeDays())
        checkTierMilestone(now)
    }

    private fun markActiveDay(today: Long) {
        if (!prefs.contains(KEY_ACTIVE_LAST_DAY) || prefs.getLong(KEY_ACTIVE_LAST_DAY, 0) != today) {
            prefs.edit()
                .putLong(KEY_ACTIVE_LAST_DAY, today)
                .putInt(KEY_ACTIVE_DAYS, activeDays() + 1)
                .apply()
        }
    }

    // ── Hooks ─────────────────────────────────────────────────────────────────

    /** An ad impression. Value is micros in [currencyCode]. */
    @Synchronized
    fun onAdRevenue(
        adFormat: String,
        valueMicros: Long,
        currencyCode: String,
        now: Long,
    ) {
        refresh(now)
        val cfg = config()
        val currency = normalizeCurrency(currencyCode)
        // Negative or outlier values are only counted as capped, never credited.
        if (valueMicros < 0 || isOutlier(valueMicros, currency, cfg)) {
            prefs.edit().putInt(KEY_CAPPED, cappedImpressions() + 1).apply()
            return
        }
        val family = formatFamily(adFormat)
        prefs.edit().apply {
            addCurrency(this, currency)
            putLong(adKey(currency), adLifetimeMicros(currency) + valueMicros)
            putLong(adKey(family, currency), adFormatMicros(family, currency) + valueMicros)
            putInt(countKey(family), impressions(family) + 1)
            if (family in FULL_SCREEN_FORMATS) putInt(KEY_ADS_WATCHED, adsWatched() + 1)
            // First + last impression (micros + currency).
            if (!prefs.contains(KEY_FIRST_IMP_MICROS)) {
                putLong(KEY_FIRST_IMP_MICROS, valueMicros).putString(KEY_FIRST_IMP_CURRENCY, currency)
            }
            putLong(KEY_LAST_IMP_MICROS, valueMicros).putString(KEY_LAST_IMP_CURRENCY, currency)
            val day = dayNumber(firstOpenMillis(), now, timeZone())
            if (day != null) {
                for (cp in DAY_CHECKPOINTS) {
                    if (day <= cp) {
                        putLong(cumulativeKey(cp, currency), cumulativeMicros(cp, currency) + valueMicros)
                    }
                }
            }
            putString(KEY_ROLLING, encodeRolling(rollingAdd(rollingEntries(), dayIndex(now, timeZone()), currency, valueMicros)))
        }.apply()
        publishProperties()
        checkMilestone(KIND_ADS, adsWatched())
        checkTierMilestone(now)
    }

    /**
     * A purchase, counted once per [token]. [priceMicros]/[currencyCode] are
     * optional.
     */
    @Synchronized
    fun onIapPurchase(
        token: String,
        priceMicros: Long,
        currencyCode: String?,
        now: Long,
    ) {
        refresh(now)
        val key = token.hashCode().toString() // dedup; never transmitted by this engine
        val seen = prefs.getStringSet(KEY_IAP_SEEN, emptySet()) ?: emptySet()
        if (key in seen) return // duplicate — not an error, just ignored
        prefs.edit().apply {
            putStringSet(KEY_IAP_SEEN, HashSet(seen).also { it.add(key) })
            putBoolean(KEY_PAYER, true)
            putInt(KEY_IAP_COUNT, iapCount() + 1)
            if (priceMicros > 0 && !currencyCode.isNullOrBlank()) {
                val currency = normalizeCurrency(currencyCode)
                addCurrency(this, currency)
                putLong(iapKey(currency), iapMicros(currency) + priceMicros)
            }
        }.apply()
        publishProperties()
        checkTierMilestone(now)
    }

    /** A rewarded ad was completed. */
    @Synchronized
    fun onRewardEarned() {
        prefs.edit().putInt(KEY_REWARDED_COMPLETED, rewardedCompleted() + 1).apply()
    }

    // ── Reads (native currency) ───────────────────────────────────────────────

    fun adLifetimeMicros(currency: String): Long = prefs.getLong(adKey(currency), 0L)
    fun adFormatMicros(format: String, currency: String): Long = prefs.getLong(adKey(format, currency), 0L)
    fun impressions(format: String): Int = prefs.getInt(countKey(format), 0)
    fun iapMicros(currency: String): Long = prefs.getLong(iapKey(currency), 0L)
    fun iapCount(): Int = prefs.getInt(KEY_IAP_COUNT, 0)
    fun isPayer(): Boolean = prefs.getBoolean(KEY_PAYER, false)
    fun adsWatched(): Int = prefs.getInt(KEY_ADS_WATCHED, 0)
    fun activeDays(): Int = prefs.getInt(KEY_ACTIVE_DAYS, 0)
    fun rewardedCompleted(): Int = prefs.getInt(KEY_REWARDED_COMPLETED, 0)
    fun cappedImpressions(): Int = prefs.getInt(KEY_CAPPED, 0)

    fun cumulativeMicros(checkpoint: Int, currency: String): Long =
        prefs.getLong(cumulativeKey(checkpoint, currency), 0L)

    /** Distinct currencies seen — one map value per currency (never summed across). */
    fun currencies(): Set<String> = prefs.getStringSet(KEY_CURRENCIES, emptySet()) ?: emptySet()

    /** eCPM in USD over the last 7 days (today included), ads only. */
    fun rolling7EcpmUsd(now: Long, cfg: PlayerValueConfig = config()): Double? {
        val today = dayIndex(now, timeZone())
        val window = rollingEntries().filter { inWindow(it.day, today) }
        val impressions = window.sumOf { it.count }
        if (impressions == 0) return null
        // Any unmapped currency in the window → no cross-currency eCPM.
        val usd = window.sumOf { toUsd(it.micros, it.currency, cfg.usdPerUnit) ?: return null }
        return usd * 1000.0 / impressions
    }

    /** Rolling-7 ad micros for one currency. */
    fun rolling7Micros(currency: String, now: Long): Long =
        rollingEntries()
            .filter { it.currency == currency && inWindow(it.day, dayIndex(now, timeZone())) }
            .sumOf { it.micros }

    // ── eCPM estimates ────────────────────────────────────────────────────────

    /** eCPM of the first-ever impression in USD, or null until one is recorded. */
    fun firstEcpmUsd(cfg: PlayerValueConfig = config()): Double? {
        if (!prefs.contains(KEY_FIRST_IMP_MICROS)) return null
        val currency = prefs.getString(KEY_FIRST_IMP_CURRENCY, null) ?: return null
        return toUsd(prefs.getLong(KEY_FIRST_IMP_MICROS, 0), currency, cfg.usdPerUnit)?.times(1000.0)
    }

    /** eCPM of the most recent impression in USD, or null until one is recorded. */
    fun lastEcpmUsd(cfg: PlayerValueConfig = config()): Double? {
        if (!prefs.contains(KEY_LAST_IMP_MICROS)) return null
        val currency = prefs.getString(KEY_LAST_IMP_CURRENCY, null) ?: return null
        return toUsd(prefs.getLong(KEY_LAST_IMP_MICROS, 0), currency, cfg.usdPerUnit)?.times(1000.0)
    }

    /** Impression-weighted full-screen ad eCPM in USD since install, or null until one ad. */
    fun fullScreenEcpmUsd(cfg: PlayerValueConfig = config()): Double? {
        val impressions = FULL_SCREEN_FORMATS.sumOf { impressions(it) }
        if (impressions == 0) return null
        // Any unmapped currency → no cross-currency average; report nothing
        // rather than a partial figure.
        var usd = 0.0
        for (format in FULL_SCREEN_FORMATS) {
            for (currency in currencies()) {
                val micros = adFormatMicros(format, currency)
                if (micros <= 0) continue
                usd += toUsd(micros, currency, cfg.usdPerUnit) ?: return null
            }
        }
        return usd * 1000.0 / impressions
    }

    /** Lifetime USD from ad impressions + IAP, summed in native currencies then mapped. */
    fun lifetimeUsd(cfg: PlayerValueConfig = config()): Double {
        var usd = 0.0
        for (currency in currencies()) {
            val micros = adLifetimeMicros(currency) + iapMicros(currency)
            usd += toUsd(micros, currency, cfg.usdPerUnit) ?: 0.0
        }
        return usd
    }

    // ── Internals ─────────────────────────────────────────────────────────────

    private fun checkTierMilestone(now: Long) {
        val cfg = config()
        if (!withinHours(firstOpenMillis(), now, cfg.tierWindowHours)) return
        checkMilestone(KIND_TIER, tierIndex(lifetimeUsd(cfg), cfg.tierUsd))
    }

    private fun checkMilestone(kind: String, value: Int) {
        val thresholds = thresholdsFor(kind, config().milestones) ?: return // unknown kind → no-op
        val key = KEY_FIRED_PREFIX + kind
        val fired = prefs.getStringSet(key, emptySet()) ?: emptySet()
        val hit = dueMilestones(thresholds, value, fired)
        if (hit.isEmpty()) return
        prefs.edit().putStringSet(key, HashSet(fired).also { for (t in hit) it.add(t.toString()) }).apply()
        for (t in hit) sink.milestone(kind, t.toString())
    }

    /** Publish only properties whose value changed since last publish. */
    private fun publishProperties() {
        val cfg = config()
        putProperty("value_tier", valueTier(lifetimeUsd(cfg), cfg.tierUsd))
        putProperty("payer", if (isPayer()) "" else "")
        installCohort(firstOpenMillis(), timeZone())?.let { putProperty("install_cohort", it) }
        val fsImpressions = FULL_SCREEN_FORMATS.sumOf { impressions(it) }
        ecpmBucket(fsImpressions, fullScreenEcpmUsd(cfg), cfg.ecpmUsd)?.let { putProperty("", it) }
    }

    private fun putProperty(name: String, value: String) {
        if (sentProperties[name] == value) return
        sentProperties[name] = value
        sink.userProperty(name, value)
    }

    private fun rollingEntries(): List<DayEntry> = parseRolling(prefs.getString(KEY_ROLLING, null))

    /** Add a currency to the index exactly once (never re-written if already present). */
    private fun addCurrency(e: SharedPreferences.Editor, currency: String) {
        val set = currencies()
        if (currency !in set) e.putStringSet(KEY_CURRENCIES, HashSet(set).also { it.add(currency) })
    }

    companion object {
        // "UNKNOWN" isolates empty/blank codes instead of merging them with a
        // real currency.
        fun normalizeCurrency(code: String): String =
            code.trim().uppercase(Locale.ROOT).ifEmpty { "UNKNOWN" }

        const val KIND_ADS = ""
        const val KIND_ACTIVE_DAYS = "active_days"
        const val KIND_TIER = "tier"

        val FULL_SCREEN_FORMATS = listOf("interstitial", "rewarded", "app_open")
        val DAY_CHECKPOINTS = listOf(0, 1, 3, 7, 30)
        private const val DAY_MS = 86_400_000L
        private const val ROLLING_DAYS = 7
        private const val KEY_FIRED_PREFIX = "fired_"

        private const val KEY_ADS_WATCHED = "ads_watched"
        private const val KEY_ACTIVE_LAST_DAY = "active_last_day"
        private const val KEY_ACTIVE_DAYS = "active_day_n"
        private const val KEY_IAP_SEEN = "iap_seen_tokens"
        private const val KEY_IAP_COUNT = "iap_count"
        private const val KEY_PAYER = "payer"
        private const val KEY_REWARDED_COMPLETED = "rewarded_completed"
        private const val KEY_CAPPED = "capped_impressions"
        private const val KEY_CURRENCIES = "currencies"
        private const val KEY_FIRST_IMP_MICROS = "first_imp_micros"
        private const val KEY_FIRST_IMP_CURRENCY = "first_imp_currency"
        private const val KEY_LAST_IMP_MICROS = "last_imp_micros"
        private const val KEY_LAST_IMP_CURRENCY = "last_imp_currency"

        private fun adKey(currency: String) = "" + currency
        private fun adKey(family: String, currency: String) = "" + family + "|" + currency
        private fun countKey(family: String) = "" + family
        private fun cumulativeKey(checkpoint: Int, currency: String) = "" + checkpoint + "|" + currency
        private fun iapKey(currency: String) = "" + currency

        private const val KEY_ROLLING = "rolling_days"

        fun dayIndex(millis: Long, tz: TimeZone): Long = Math.floorDiv(millis + tz.getOffset(millis), DAY_MS)

        /** 0 on the install day. Null if the install origin is unknown. */
        fun dayNumber(firstOpenMillis: Long, now: Long, tz: TimeZone): Int? {
            if (firstOpenMillis <= 0) return null
            return (dayIndex(now, tz) - dayIndex(firstOpenMillis, tz)).coerceAtLeast(0L).toInt()
        }

        fun tierIndex(lifetimeUsd: Double, edges: List<Double>): Int = edges.count { lifetimeUsd >= it }

        /** USD value of an amount in its native currency; null if the currency is unmapped. */
        fun toUsd(micros: Long, currency: String, usdPerUnit: Map<String, Double>): Double? =
            usdPerUnit[currency]?.let { micros / 1_000_000.0 * it }

        /** Widen an ad format to its collection family by substring matching. */
        fun formatFamily(adFormat: String): String = when {
            adFormat.contains("interstitial") -> "interstitial"
            adFormat.contains("rewarded") -> "rewarded"
            adFormat.contains("app_open") -> "app_open"
            adFormat.contains("banner") -> "banner"
            adFormat.contains("native") -> "native"
            else -> "other"
        }

        /**
         * eCPM bucket by full-screen ad revenue per 1000 impressions vs the
         * config's edges. Null = unknown (no signal yet) → property omitted.
         */
        fun ecpmBucket(fullScreenImpressions: Int, ecpmUsd: Double?, edges: List<Double>): String? {
            if (fullScreenImpressions == 0) return ""
            ecpmUsd ?: return null
            return "" + (1 + edges.count { ecpmUsd >= it })
        }

        /** ISO-week cohort from the install day. Null if install origin unknown. */
        fun installCohort(firstOpenMillis: Long, tz: TimeZone): String? {
            if (firstOpenMillis <= 0) return null
            val calendar = Calendar.getInstance(tz, Locale.ROOT).apply {
                firstDayOfWeek = Calendar.MONDAY
                minimalDaysInFirstWeek = 4
                timeInMillis = firstOpenMillis
            }
            return String.format(
                Locale.ROOT,
                "",
                calendar.weekYear,
                calendar.get(Calendar.WEEK_OF_YEAR),
            )
        }

        /** True when the impression's native-currency value maps to USD at/over the cap. */
        fun isOutlier(valueMicros: Long, currency: String, cfg: PlayerValueConfig): Boolean {
            if (cfg.impressionCapUsd <= 0) return false
            val usd = toUsd(valueMicros, currency, cfg.usdPerUnit) ?: return false
            return usd >= cfg.impressionCapUsd
        }

        /** Buckets the day number into coarse bins. */
        fun dayBucket(dayN: Int): String {
            if (dayN <= 0) return ""
            if (dayN == 1) return ""
            if (dayN == 2) return ""
            if (dayN == 3) return ""
            if (dayN <= 7) return ""
            if (dayN <= 14) return ""
            if (dayN <= 30) return ""
            if (dayN <= 90) return ""
            return ""
        }

        /** The default-event params: day bucket and session slab. */
        fun defaultEventParams(dayN: Int?, sessionCount: Int): Map<String, String?> = mapOf(
            "day_b" to dayN?.let { dayBucket(it) },
            "sess_b" to sessionSlab(sessionCount),
        )

        /** Pure: which thresholds (of [thresholds]) crossed by [value] that haven't [fired]. */
        fun dueMilestones(thresholds: List<Int>, value: Int, fired: Set<String>): List<Int> =
            thresholds.filter { it > 0 && value >= it && it.toString() !in fired }.distinct().sorted()

        /** kind → threshold list; RC overrides per-kind, falls back to SDK defaults; null = unknown. */
        fun thresholdsFor(
            kind: String,
            rc: Map<String, List<Int>>,
            sdkDefaults: Map<String, List<Int>> = PlayerValueConfig.DEFAULT_MILESTONES,
        ): List<Int>? = rc[kind] ?: sdkDefaults[kind]

        fun valueTier(lifetimeUsd: Double, edges: List<Double>): String = "" + tierIndex(lifetimeUsd, edges)

        fun withinHours(firstOpenMillis: Long, now: Long, hours: Int): Boolean =
            firstOpenMillis > 0 && now >= firstOpenMillis && (now - firstOpenMillis) <= hours * 3_600_000L

        /** The rolling window: the last 7 days, today included. */
        private fun inWindow(day: Long, today: Long): Boolean =
            day > today - ROLLING_DAYS && day <= today

        /**
         * Add one impression to the rolling-day index: drop days older than the
         * window, upsert today's per-currency bucket. One entry per currency per
         * day, so entry count is bounded by currencies × window.
         */
        fun rollingAdd(entries: List<DayEntry>, today: Long, currency: String, micros: Long): List<DayEntry> {
            val kept = entries.filter { inWindow(it.day, today) }
            val todays = kept.firstOrNull { it.day == today && it.currency == currency }
            val updated = if (todays != null) {
                todays.copy(micros = todays.micros + micros, count = todays.count + 1)
            } else {
                DayEntry(today, currency, micros, 1)
            }
            return kept.filter { it !== todays } + updated
        }

        fun encodeRolling(entries: List<DayEntry>): String =
            entries.joinToString(";") { "${it.day}:${it.currency}:${it.micros}:${it.count}" }

        /** Malformed tokens are dropped rather than poisoning the whole window. */
        fun parseRolling(raw: String?): List<DayEntry> {
            if (raw.isNullOrBlank()) return emptyList()
            return raw.split(';').mapNotNull { token ->
                val parts = token.split(':')
                if (parts.size != 4) return@mapNotNull null
                val day = parts[0].toLongOrNull() ?: return@mapNotNull null
                val micros = parts[2].toLongOrNull() ?: return@mapNotNull null
                val count = parts[3].toIntOrNull() ?: return@mapNotNull null
                DayEntry(day, parts[1], micros, count)
            }
        }
    }

    /** One rolling-window bucket: a day index and one native currency. */
    data class DayEntry(
        val day: Long,
        val currency: String,
        val micros: Long,
        val count: Int,
    )
}
