/*
 * Reads SDK settings from Firebase Remote Config and turns them into typed values for matchmaking,
 * login, leaderboard and ad code. One FirebaseRemoteConfig instance is fetched lazily and shared
 * by every getter. Most getters pass a fixed key to a small set of typed helpers. The numeric
 * helpers swap in SDKRemoteConfigKeys defaults when a value is not positive or has only a static
 * source. The JSON-backed keys are parsed with JsonConverter and fall back to default objects or
 * empty results when the string is blank, unparsable or throws. Leaderboard tabs merge a remote
 * list with per-client defaults, then filter them by client flags.
 */
package com.selrivio.sdk.firebase.remotecofnig

import com.selrivio.ads.AdType
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.ads.preload.HomeRewardPitchConfig
import com.selrivio.ads.preload.HomeRewardPitchConfigDto
import com.selrivio.ads.preload.RewardAdPreloadConfig
import com.selrivio.ads.preload.RewardAdPreloadConfigDto
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.SmartChaseBackCopy
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.value.PlayerValueConfig
import com.google.gson.reflect.TypeToken
import unnamed.JsonConverter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.lang.reflect.Type

object SDKRemoteConfigHelper {

    /**
     * Cached instance filled on the first getFirebaseRemoteConfig call and reused by all later
     * reads.
     */
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null

    private fun getFirebaseRemoteConfig(): FirebaseRemoteConfig {
        if (null == mFirebaseRemoteConfig) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        }
        return mFirebaseRemoteConfig!!
    }

    @JvmStatic
    fun canRescanForRooms(): Boolean {
        // Read through getBooleanValue, so a remote false comes back as false rather than as a
        // default.
        return getBooleanValue("can_rescan_for_room_v2")
    }

    @JvmStatic
    fun expiryTime(): Long {
        return getLongValue("online_match_room_expiry_time")
    }

    // Falls back to the default only when the value has no remote or default source.
    private fun getConfiguredLongValue(key: String): Long {
        val cfgValue = getFirebaseRemoteConfig().getValue(key)
        // Source 0 is Remote Config's static source, meaning the key has neither a fetched nor an
        // in-app default value.
        return if (cfgValue.source == 0) {
            SDKRemoteConfigKeys.getLongDefaultValue(key)
        } else {
            // Any configured value is returned as is, including 0 or a negative number, unlike
            // getLongValue.
            cfgValue.asLong()
        }
    }

    /**
     * Zero and negative values fall back to the int default. For example, a remote 0 yields
     * SDKRemoteConfigKeys.getIntDefaultValue(key).
     */
    private fun getIntValue(key: String): Int {
        return if (getFirebaseRemoteConfig() == null) {
            SDKRemoteConfigKeys.getIntDefaultValue(key)
        } else {
            val value =
                getFirebaseRemoteConfig().getValue(key).asLong().toInt()
            if (value > 0) {
                value
            } else {
                SDKRemoteConfigKeys.getIntDefaultValue(key)
            }
        }
    }

    private fun getLongValue(key: String): Long {
        return if (getFirebaseRemoteConfig() == null) {
            SDKRemoteConfigKeys.getLongDefaultValue(key)
        } else {
            // A key with no value still reads as some number here, and the positive check below
            // decides whether the default replaces it.
            val value = getFirebaseRemoteConfig().getValue(key).asLong()
            if (value > 0) {
                value
            } else {
                SDKRemoteConfigKeys.getLongDefaultValue(key)
            }
        }
    }

    @JvmStatic
    fun guestLoginEnabled(): Boolean {
        return getBooleanValue("guest_login_enabled_v3")
    }

    @JvmStatic
    fun networkCheckCounter(): Int {
        return getIntValue("network_check_counter")
    }

    @JvmStatic
    fun networkCheckDelay(): Int {
        return getIntValue("network_check_delay")
    }

    @JvmStatic
    fun opponentMoveWaitingExtraTime(): Long {
        return getLongValue("opponent_move_waiting_extra_time")
    }

    @JvmStatic
    fun opponentMoveWaitingTime(): Long {
        return getLongValue("opponent_move_waiting_time")
    }

    @JvmStatic
    fun ownMoveAckWaitingTime(): Long {
        return getLongValue("own_move_ack_waiting_time")
    }

    @JvmStatic
    fun ownMoveWaitingTime(): Long {
        return getLongValue("own_move_waiting_time")
    }

    @JvmStatic
    fun playerNameMaxLength(): Int {
        return getIntValue("player_name_max_length")
    }

    @JvmStatic
    fun playerNameMinLength(): Int {
        return getIntValue("player_name_min_length")
    }

    @JvmStatic
    fun recentPlayersMaxLimit(): Int {
        return getIntValue("recent_players_max_limit")
    }

    @JvmStatic
    fun rescanTime(): Long {
        return getLongValue("online_match_room_rescan_time_v2")
    }

    @JvmStatic
    fun searchPageSize(): Int {
        return getIntValue("player_search_page_size")
    }

    @JvmStatic
    fun sharedRoomExpiryTime(): Long {
        return getLongValue("shared_match_room_expiry_time")
    }

    @JvmStatic
    fun waitingTime(): Long {
        return getLongValue("online_match_wait_time")
    }

    /**
     * Goes through getLongValue, so a configured 0 or negative timeout is replaced by the default.
     */
    fun admobInitTimeoutMillis(): Long {
        return getLongValue("am_init_timeout_ms")
    }

    fun appOpenAdMinBackgroundSeconds(): Long {
        // Uses getConfiguredLongValue, so an explicit 0 from the console is kept and can switch
        // the minimum off.
        return getConfiguredLongValue("ao_ad_min_bg_seconds")
    }

    fun appOpenAdMinIntervalSeconds(): Long {
        return getConfiguredLongValue("ao_ad_min_interval_seconds")
    }

    fun appOpenAdRequireMovedFromBackground(): Boolean {
        return getBooleanValue("ao_ad_req_moved_from_bg")
    }

    fun appendRemoteConfigValues(defaultValues: MutableMap<String, Any>): MutableMap<String, Any> {
        // Copies the caller's map so the input is left unchanged. On a duplicate key, putAll lets
        // the SDK value replace the caller's.
        val mergedDefaultValues = HashMap<String, Any>(defaultValues)
        mergedDefaultValues.putAll(SDKRemoteConfigKeys.remoteConfigValues)
        return mergedDefaultValues
    }

    fun bannerAdNoCallbackDelayTime(): Long {
        return getLongValue("banner_no_callback_time")
    }

    fun botConfigVersion(): Int {
        // Any exception from the read is logged, and the version then reads as 0.
        return try {
            getIntValue("bot_config_version")
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SDKRemoteConfigHelper", e)
            0
        }
    }

    fun botMatchEnabled(): Boolean {
        return getBooleanValue("bot_match_config")
    }

    /** Whether the opponent picker shows its Facebook friends section. */
    @JvmStatic
    fun canShowFBFriends(): Boolean {
        return getBooleanValue(SDKRemoteConfigKeys.KEY_CAN_SHOW_FB_FRIENDS)
    }

    fun canShowAdaptiveBannerAd(): Boolean {
        return getBooleanValue("can_show_adaptive_banner_ad")
    }

    fun canShowAppOpenAd(): Boolean {
        return getBooleanValue("can_show_app_open_ad_v2")
    }

    fun gameStartAdUnitShowLimit(): Int {
        // Clamps to Int range instead of truncating. For example, 5_000_000_000 becomes
        // Int.MAX_VALUE, and a set 0 or negative value is kept.
        return getConfiguredLongValue("gs_ad_unit_show_limit")
            .coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
    }

    /**
     * Returns asBoolean directly with no positive-style check, so the default is used only through
     * Remote Config's own in-app defaults.
     */
    fun getBooleanValue(key: String): Boolean {
        return if (getFirebaseRemoteConfig() == null) {
            SDKRemoteConfigKeys.getBooleanDefaultValue(key)
        } else {
            getFirebaseRemoteConfig().getValue(key).asBoolean()
        }
    }

    fun getInitialMonetizationScore(): Int {
        return getIntValue("initial_monetization_score")
    }

    fun getMonetizationScoreDecreaseFactor(): Int {
        return getIntValue("monetization_score_decrease_factor")
    }

    fun getMonetizationScoreIncreaseFactor(): Int {
        return getIntValue("monetization_score_increase_factor")
    }

    fun googleLoginPoints(): Int {
        return getIntValue("google_login_points")
    }

    fun homeRewardPitchConfig(): HomeRewardPitchConfig {
        return try {
            val raw = getFirebaseRemoteConfig()
                .getValue("home_reward_pitch_config").asString()
            // Blank input, a null parse result and any thrown exception all end in a freshly built
            // HomeRewardPitchConfig().
            if (!raw.isBlank()) {
                JsonConverter().fromJson(HomeRewardPitchConfigDto::class.java, raw)?.resolved()
                    ?: HomeRewardPitchConfig()
            } else {
                HomeRewardPitchConfig()
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SDKRemoteConfigHelper", e)
            HomeRewardPitchConfig()
        }
    }

    fun inAppReviewCutOffDays(): Int {
        return getIntValue("in_app_review_cut_off_days")
    }

    fun isAdmobPreloadingEnabled(): Boolean {
        return getBooleanValue("admob_preloading_enabled")
    }

    fun isBannerAdNoCallbackRetryEnabled(): Boolean {
        return getBooleanValue("banner_no_callback_retry")
    }

    fun isEloEnabled(): Boolean {
        return getBooleanValue("is_elo_enabled")
    }

    internal fun isLargeAnchoredAdaptiveBannerEnabled(): Boolean {
        return getBooleanValue("large_banner_ad_enabled")
    }

    fun leaderboardMaxPages(): Int {
        return getIntValue("leaderboard_max_pages")
    }

    fun leaderboardPageSize(): Int {
        return getIntValue("leaderboard_page_size")
    }

    /**
     * Remote Config key: `leaderboard_tabs` — ordered list of leaderboard type ints (JSON array
     * string), used when it holds 1 to 4 entries; otherwise the client's default tabs are used.
     * Resolved list is passed through [withClientTabsOnly].
     */
    fun leaderboardTabs(client: Client?): ArrayList<LeaderboardType> {
        // The anonymous TypeToken subclass keeps the generic ArrayList<Int?> type at runtime so
        // the JSON array can be parsed into it.
        val listType: Type = object : TypeToken<ArrayList<Int?>?>() {}.type
        val ids: ArrayList<Int>? = try {
            val raw = getFirebaseRemoteConfig()
                .getValue("leaderboard_tabs").asString()
            // An empty string skips parsing, so the client default tabs are used.
            if (raw.isEmpty()) {
                null
            } else {
                JsonConverter().fromJsonOfType(raw, listType)
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SDKRemoteConfigHelper", e)
            null
        }
        // Only lists of 1 to 4 ids are used. An empty list, a five-entry list and a null list all
        // take the client defaults.
        val fromRemote = ids != null && ids.size <= 4 && ids.isNotEmpty()
        val base: ArrayList<LeaderboardType> = if (fromRemote) {
            // LeaderboardType.valueOf runs outside the try block, so anything it throws for an id
            // reaches the caller.
            ArrayList<LeaderboardType>().also { out ->
                ids.forEach { out.add(LeaderboardType.valueOf(it)) }
            }
        } else if (client == Client.CHESS) {
            ArrayList<LeaderboardType>(
                listOf(
                    LeaderboardType.LIFETIME_LEADERBOARD,
                    LeaderboardType.MONTHLY_LEADERBOARD,
                    LeaderboardType.WEEKLY_LEADERBOARD,
                    LeaderboardType.ELO_LEADERBOARD
                )
            )
        } else {
            ArrayList(
                listOf(
                    LeaderboardType.LIFETIME_LEADERBOARD,
                    LeaderboardType.MONTHLY_LEADERBOARD,
                    LeaderboardType.WEEKLY_LEADERBOARD
                )
            )
        }
        // Both the remote and the default lists are filtered, so a remote list can still lose tabs
        // for this client.
        return withClientTabsOnly(client, base)
    }

    fun maxAdRetryMaxCount(adType: AdType): Int {
        // Until AdMob is initialized, every ad type reports 0 retries without reading Remote
        // Config.
        if (!SelriVioAdManager.isAdmobInitialized) return 0
        return when (adType) {
            // The game-start interstitial shares its retry key with the regular interstitial.
            AdType.GS_INTERSTITIAL -> getIntValue("am_interstitial_ad_retry_max_count")
            AdType.INTERSTITIAL -> getIntValue("am_interstitial_ad_retry_max_count")
            AdType.REWARD -> getIntValue("am_reward_ad_retry_max_count")
            AdType.BANNER -> getIntValue("am_banner_ad_retry_max_count")
            AdType.APP_OPEN -> getIntValue("am_app_open_ad_retry_max_count")
            AdType.NATIVE -> getIntValue("am_native_ad_retry_max_count")
            else -> 0
        }
    }

    fun playerNameGenerateMaxAttempts(): Int {
        return getIntValue("player_name_generate_max_attempts")
    }

    fun playerValueConfig(): PlayerValueConfig {
        val raw = try {
            // Read failures are logged, and decode is still called, with an empty string.
            getFirebaseRemoteConfig().getValue("pv_config").asString()
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SDKRemoteConfigHelper", e)
            ""
        }
        return PlayerValueConfig.decode(raw)
    }

    fun rewardAdPreloadConfig(): RewardAdPreloadConfig {
        return try {
            val raw = getFirebaseRemoteConfig()
                .getValue("rw_preload_config").asString()
            // Mirrors homeRewardPitchConfig. Blank text, a null parse result and exceptions all
            // yield a default RewardAdPreloadConfig().
            if (!raw.isBlank()) {
                JsonConverter().fromJson(RewardAdPreloadConfigDto::class.java, raw)?.resolved()
                    ?: RewardAdPreloadConfig()
            } else {
                RewardAdPreloadConfig()
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SDKRemoteConfigHelper", e)
            RewardAdPreloadConfig()
        }
    }

    /**
     * Remote Config key: `show_elo_leaderboard`.
     */
    fun showEloLeaderBoard(): Boolean {
        return getBooleanValue("show_elo_leaderboard")
    }

    /**
     * Remote Config key: `show_global_elo`.
     */
    fun showGlobalElo(): Boolean {
        return getBooleanValue("show_global_elo")
    }

    /**
     * Remote Config key: `smart_chase_back_copies` — JSON object mapping string keys to
     * [SmartChaseBackCopy] entries; empty when unset or unparsable.
     */
    fun smartChaseBackCopies(): Map<String, SmartChaseBackCopy> {
        return try {
            val raw = getFirebaseRemoteConfig()
                .getValue("smart_chase_back_copies").asString()
            if (raw.isEmpty()) {
                emptyMap()
            } else {
                val mapType = object : TypeToken<Map<String, SmartChaseBackCopy>?>() {}.type
                // A null parse result becomes an empty map, so callers never receive null.
                JsonConverter().fromJsonOfType(raw, mapType) ?: emptyMap()
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SDKRemoteConfigHelper", e)
            emptyMap()
        }
    }

    /**
     * Removes tabs the client may not show. Without a client, or with nothing to hide, the same
     * list instance is returned unchanged.
     */
    internal fun withClientTabsOnly(client: Client?, tabs: ArrayList<LeaderboardType>): ArrayList<LeaderboardType> {
        if (client == null) return tabs
        val hideInactivePeriodicTabs = !client.showPeriodicLeaderboards()
        // The ELO tab is hidden only for sign-in v2 clients, and then only when ELO is off or its
        // leaderboard is turned off.
        val hideEloTab = client.isSignInV2 && (!client.isEloEnabled || !client.showEloLeaderboard())
        if (!hideInactivePeriodicTabs && !hideEloTab) return tabs
        val filtered = ArrayList(
            tabs.filterNot { type ->
                when {
                    // For example, [LIFETIME, MONTHLY, WEEKLY] with periodic tabs hidden becomes
                    // [LIFETIME].
                    hideInactivePeriodicTabs &&
                        (type == LeaderboardType.MONTHLY_LEADERBOARD ||
                            type == LeaderboardType.WEEKLY_LEADERBOARD) -> true

                    hideEloTab && type == LeaderboardType.ELO_LEADERBOARD -> true
                    else -> false
                }
            }
        )
        // If filtering removes every tab, such as a remote [WEEKLY] with periodic tabs hidden, the
        // lifetime tab alone is returned. The list is therefore never empty.
        return if (filtered.isEmpty()) {
            ArrayList(listOf(LeaderboardType.LIFETIME_LEADERBOARD))
        } else {
            filtered
        }
    }
}
