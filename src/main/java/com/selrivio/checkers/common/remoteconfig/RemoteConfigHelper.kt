/*
 * Reads feature flags, limits and JSON-encoded settings from Firebase Remote Config. Where remote
 * data is missing or unusable, it falls back to RemoteConfigDefaults or built-in values.
 * fetchRemoteConfig sets a one-hour fetch interval and merged defaults, then fetches and
 * activates. On success it preloads the more_games image URLs on a pool thread and asks the SDK to
 * reschedule alarms. The numeric getters treat zero or negative remote values as unset, and JSON
 * parse failures are logged rather than thrown.
 */
package com.selrivio.checkers.common.remoteconfig

import com.selrivio.SelriVioSDK
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.InAppReviewConditions
import com.selrivio.checkers.model.MoreGameHolder
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrivio.sdk.utils.SDKLoggingHelper

import helper.ImageCache

import java.util.LinkedList

object RemoteConfigHelper {

    /**
     * The getter fills this on first read, so later reads reuse the same instance.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null
        /**
         * Gets remote config.
         *
         */
        get() {
            if (field == null) {
                field = FirebaseRemoteConfig.getInstance()
            }
            return field
        }

    val isAppOpenAdRequireMovedFromBackground: Boolean
        get() = getBoolean("app_open_ad_require_moved_from_background")

    val canShowAdaptiveBannerAd: Boolean
        get() = getBoolean("can_show_adaptive_banner_ad")

    /**
     * Copies the caller's map and then overlays RemoteConfigDefaults, so on a shared key the local
     * default replaces the value appended by the SDK or IAM helper; the input map is left
     * unchanged.
     */
    private fun withDefaults(remoteConfigValues: MutableMap<String, Any>): MutableMap<String, Any> {
        val completeConfig = HashMap(remoteConfigValues)
        completeConfig.putAll(RemoteConfigDefaults.getDefaults())
        return completeConfig
    }

    fun preloadMoreGameUrlsAsync() {
        CustomThreadPoolExecutor.threadPoolExecutor.execute { preloadMoreGameUrls() }
    }

    /**
     * Any exception from parsing or caching is logged and ends the pass, so entries after a
     * failing one are not cached in that run.
     */
    private fun preloadMoreGameUrls() {
        try {
            val gameParamsMap = moreGamesMap
            if (!gameParamsMap.isNullOrEmpty()) {
                gameParamsMap.values.forEach {
                    // Entries without a URL are skipped, and URLs already in ImageCache are not
                    // downloaded again.
                    if (it.url != null && !ImageCache.isCached(it.url!!))
                        ImageCache.cache(it.url!!)
                }
            }
        } catch (exception: Exception) {
            SDKLoggingHelper.logException(RemoteConfigHelper::class.java.simpleName, exception)
        }
    }


    fun fetchRemoteConfig() {
        // With 3600 seconds, a fetch within an hour of the last successful one is served from
        // cached values.
        val configSetting = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600).build()
        val remoteConfig = remoteConfig
        remoteConfig?.let {
            with(it) {
                setConfigSettingsAsync(configSetting)
                // SDK values are appended first, then IAM values, then withDefaults overlays local
                // defaults; each helper returns the map that the next one receives.
                var map: MutableMap<String, Any> = HashMap()
                map = SDKRemoteConfigHelper.appendRemoteConfigValues(map)
                map = IAMRemoteConfigHelper.appendRemoteConfigValues(map)
                setDefaultsAsync(withDefaults(map))
                fetchAndActivate().addOnCompleteListener { task -> onFetchComplete(task) }
            }
        }
    }

    /**
     * A failed fetch triggers nothing here, and the getters keep reading the previously active
     * values.
     */
    private fun onFetchComplete(task: Task<*>) {
        if (task.isSuccessful) {
            preloadMoreGameUrlsAsync()
            SelriVioSDK.getInstance().rescheduleAlarms()
        }
    }

    /**
     * The getter assigns an instance before this check, so the RemoteConfigDefaults branch is
     * taken only if getInstance yields null; a remote false is returned as is.
     */
    fun getBoolean(key: String): Boolean {
        return if (remoteConfig == null) RemoteConfigDefaults.getBoolean(key)
        else {
            remoteConfig!!.getValue(key).asBoolean()
        }
    }

    /**
     * A result of 0.0 or below falls back to the integer default converted to Double, so -1.5
     * gives the default while 2.5 is returned.
     */
    fun getDouble(key: String): Double {
        return if (remoteConfig == null) RemoteConfigDefaults.getInt(key).toDouble()
        else {
            val value = remoteConfig!!.getValue(key).asDouble()
            if (value > 0.0) value else RemoteConfigDefaults.getInt(key).toDouble()
        }
    }

    fun getInt(key: String): Int {
        return if (remoteConfig == null) RemoteConfigDefaults.getInt(key)
        else {
            // toInt keeps only the low 32 bits, so a remote 4294967297 becomes 1; a result of zero
            // or below uses the default.
            val value = remoteConfig!!.getValue(key).asLong().toInt()
            if (value > 0) value else RemoteConfigDefaults.getInt(key)
        }
    }

    fun getLong(key: String): Long {
        return if (remoteConfig == null) RemoteConfigDefaults.getLong(key)
        else {
            // Because zero or negative values mean unset, these settings cannot be set to zero
            // remotely.
            val value = remoteConfig!!.getValue(key).asLong()
            if (value > 0) value else RemoteConfigDefaults.getLong(key)
        }
    }

    /**
     * Unlike the other getters, this one has no default fallback, and the non-null assertion
     * throws if remoteConfig is null.
     */
    fun getString(key: String): String {
        return remoteConfig!!.getValue(key).asString()
    }


    val isAdmobConsentGatheringEnabled: Boolean
        get() = getBoolean("is_admob_consent_gathering_enabled_3")

    /**
     * Should show ad before result exp boolean.
     *
     * @return the boolean
     */
    val isAdBeforeResultExp: Boolean
        get() = getBoolean("ad_before_result_exp")

    val isRematchSupported: Boolean
        get() = getBoolean("is_rematch_supported_v2")


    val dashboardIapPopupResumeCutOff: Int
        get() = getInt("dashboard_iap_popup_resume_cut_off")

    val canShowChess: Boolean
        get() = getBoolean("can_show_chess")

    /**
     * Parses the more_games JSON object into holders keyed by integer; an empty string or a logged
     * parse error gives null.
     */
    val moreGamesMap: Map<Int, MoreGameHolder>?
        get() {
            try {
                val value = remoteConfig!!.getValue("more_games").asString()
                if (value.length > 0) {
                    return Gson().fromJson(
                        value,
                        object : TypeToken<Map<Int, MoreGameHolder>>() {
                        }.type
                    )
                }
            } catch (exception: Exception) {
                SDKLoggingHelper.logException(RemoteConfigHelper::class.java.simpleName, exception)
            }
            return null
        }

    /**
     * Gets in app review conditions.
     *
     * @return the in app review conditions
     */
    val inAppReviewConditions: InAppReviewConditions
        get() {
            // Blank or unparseable JSON falls through to the fixed conditions below instead of
            // throwing.
            getString("in_app_review_conditions").takeIf { it.isNotBlank() }?.let {
                try {
                    return Gson().fromJson(it, InAppReviewConditions::class.java)
                } catch (ex: Exception) {
                    SDKLoggingHelper.logException(
                        RemoteConfigHelper::class.simpleName ?: "",
                        ex
                    )
                }
            }

            return InAppReviewConditions(10, 5, 60, 30, 10, 5, 60, 30, 20, 5)
        }

    val lowBalanceGemsCount: Int
        get() = getInt("low_balance_gems_count")

    /**
     * Uses the same parse pattern as moreGamesMap but with integer values; empty or invalid JSON
     * gives null.
     */
    val minSupportedAppVersionMap: Map<Int, Int>?
        get() {
            try {
                val value = remoteConfig!!.getValue("min_supported_app_version_map").asString()
                if (value.length > 0) {
                    return Gson().fromJson(
                        value,
                        object : TypeToken<Map<Int, Int>>() {
                        }.type
                    )
                }
            } catch (exception: Exception) {
                SDKLoggingHelper.logException(RemoteConfigHelper::class.java.simpleName, exception)
            }
            return null
        }

    /**
     * Builds a new list on every read from the online_variants_v2 JSON array of variant ids.
     */
    val onlineVariants: LinkedList<GameVariant>
        get() {
            val value = remoteConfig!!.getValue("online_variants_v2").asString()
            val list = LinkedList<GameVariant>()
            if (value.length > 0) {
                val variantIds: List<Int> = try {
                    // A malformed array is logged and treated as empty, which leads to the default
                    // variant below.
                    Gson().fromJson(value, object : TypeToken<List<Int>>() {}.type)
                } catch (exception: Exception) {
                    SDKLoggingHelper.logException(RemoteConfigHelper::class.java.simpleName, exception)
                    emptyList()
                }
                if (variantIds.isNotEmpty()) {
                    // Ids with no matching GameVariant are skipped, so [1, 99] with 99 unknown
                    // yields only the variant for 1.
                    variantIds.forEach { variantInt ->
                        GameVariant.valueOf(variantInt)?.let { list.add(it) }
                    }
                }
            }
            // The list is never returned empty: the client's default variant is added, and the
            // assertion throws if that id has no GameVariant.
            if (list.isEmpty()) {
                list.add(GameVariant.valueOf(SelriVioSDK.getInstance().client.defaultGameVariant())!!)
            }
            return list
        }

    fun shouldResetAdmobConsent(): Boolean {
        return getBoolean("reset_admob_consent")
    }
}
