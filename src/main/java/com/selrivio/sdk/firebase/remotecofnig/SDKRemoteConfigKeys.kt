/*
 * Holds the names of remote configuration parameters and a map of in-app default values keyed by
 * those same names. The typed getters read a default from the map and cast it to the type they
 * return. Each getter therefore depends on the stored value's runtime type: Boolean for the
 * Boolean getter, and Int for both the Int and Long getters. Keys and defaults live in two
 * separate places, so a new parameter needs both a constant and a matching put below.
 */
package com.selrivio.sdk.firebase.remotecofnig

object SDKRemoteConfigKeys {

    /**
     * Each string is both a parameter name and the key of its default in remoteConfigValues, so
     * changing a string changes both lookups at once.
     */
    const val KEY_BOT_MATCH_CONFIG = "bot_match_config"
    const val KEY_CAN_SHOW_FB_FRIENDS = "can_show_fb_friends"
    const val KEY_BOT_CONFIG_VERSION = "bot_config_version"
    const val KEY_INITIAL_MONETIZATION_SCORE = "initial_monetization_score"
    const val KEY_MONETIZATION_SCORE_INCREASE_FACTOR = "monetization_score_increase_factor"
    const val KEY_MONETIZATION_SCORE_DECREASE_FACTOR = "monetization_score_decrease_factor"
    const val IS_ADMOB_PRELOADING_FLOW_ENABLED = "admob_preloading_enabled"
    const val KEY_ADMOB_BANNER_AD_RETRY_MAX_COUNT = "am_banner_ad_retry_max_count"
    const val KEY_ADMOB_APP_OPEN_AD_RETRY_MAX_COUNT = "am_app_open_ad_retry_max_count"
    const val KEY_ADMOB_NATIVE_AD_RETRY_MAX_COUNT = "am_native_ad_retry_max_count"
    const val KEY_ADMOB_INTERSTITIAL_AD_RETRY_MAX_COUNT = "am_interstitial_ad_retry_max_count"
    const val KEY_ADMOB_REWARD_AD_RETRY_MAX_COUNT = "am_reward_ad_retry_max_count"
    const val KEY_ADMOB_INIT_TIMEOUT_MS = "am_init_timeout_ms"
    const val KEY_CAN_SHOW_APP_OPEN_AD = "can_show_app_open_ad_v2"
    const val KEY_SHARED_MATCH_ROOM_EXPIRY_TIME = "shared_match_room_expiry_time"
    const val KEY_ONLINE_MATCH_ROOM_EXPIRY_TIME = "online_match_room_expiry_time"
    const val KEY_ONLINE_MATCH_WAIT_TIME = "online_match_wait_time"
    const val KEY_ONLINE_MATCH_RESCAN_TIME = "online_match_room_rescan_time"
    /**
     * This is a separate parameter name from KEY_ONLINE_MATCH_RESCAN_TIME, and each has its own
     * default (both 20000), so the two can differ independently.
     */
    const val KEY_ONLINE_MATCH_RESCAN_TIME_V2 = "online_match_room_rescan_time_v2"
    const val KEY_CAN_RESCAN_FOR_ROOMS = "can_rescan_for_room"
    const val KEY_CAN_RESCAN_FOR_ROOMS_V2 = "can_rescan_for_room_v2"

    const val KEY_GAME_START_AD_UNIT_SHOW_LIMIT = "gs_ad_unit_show_limit"

    const val KEY_OWN_MOVE_WAITING_TIME = "own_move_waiting_time"
    const val KEY_OWN_MOVE_ACK_WAITING_TIME = "own_move_ack_waiting_time"
    const val KEY_OPPONENT_MOVE_WAITING_TIME = "opponent_move_waiting_time"
    const val KEY_OPPONENT_MOVE_WAITING_EXTRA_TIME =
        "opponent_move_waiting_extra_time"
    const val KEY_NETWORK_CHECK_COUNTER = "network_check_counter"
    const val KEY_NETWORK_CHECK_DELAY = "network_check_delay"

    const val KEY_APP_OPEN_AD_MIN_BACKGROUND_SECONDS = "ao_ad_min_bg_seconds"
    const val KEY_APP_OPEN_AD_MIN_INTERVAL_SECONDS = "ao_ad_min_interval_seconds"
    const val KEY_APP_OPEN_AD_REQUIRE_MOVED_FROM_BACKGROUND = "ao_ad_req_moved_from_bg"

    const val KEY_PLAYER_SEARCH_PAGE_SIZE = "player_search_page_size"
    const val KEY_SMART_CHASE_BACK_COPIES = "smart_chase_back_copies"
    const val KEY_REWARD_AD_PRELOAD_CONFIG = "rw_preload_config"
    const val KEY_HOME_REWARD_PITCH_CONFIG = "home_reward_pitch_config"
    const val KEY_PLAYER_VALUE_CONFIG = "pv_config"
    const val RECENT_PLAYERS_MAX_LIMIT = "recent_players_max_limit"
    const val PLAYER_NAME_MAX_LENGTH = "player_name_max_length"
    const val PLAYER_NAME_MIN_LENGTH = "player_name_min_length"
    const val PLAYER_NAME_GENERATE_MAX_ATTEMPTS = "player_name_generate_max_attempts"
    const val GOOGLE_LOGIN_POINTS = "google_login_points"
    const val GUEST_LOGIN_ENABLED = "guest_login_enabled_v3"
    const val IN_APP_REVIEW_CUT_OFF_DAYS = "in_app_review_cut_off_days"
    const val KEY_LEADERBOARD_TABS = "leaderboard_tabs"

    const val KEY_IS_ELO_ENABLED = "is_elo_enabled"
    const val KEY_SHOW_GLOBAL_ELO = "show_global_elo"
    const val KEY_SHOW_ELO_LEADERBOARD = "show_elo_leaderboard"

    const val BANNER_AD_NO_CALLBACK_DELAY_TIME = "banner_no_callback_time"
    const val BANNER_AD_NO_CALLBACK_RETRY_ENABLED = "banner_no_callback_retry"

    const val KEY_LEADERBOARD_PAGE_SIZE = "leaderboard_page_size"
    const val KEY_LEADERBOARD_MAX_PAGES = "leaderboard_max_pages"
    const val CAN_SHOW_ADAPTIVE_BANNER_AD = "can_show_adaptive_banner_ad"
    const val LARGE_ANCHORED_ADAPTIVE_BANNER_AD_ENABLED = "large_banner_ad_enabled"

    // Default values used when a key has no remote value.
    val remoteConfigValues: Map<String, Any> = HashMap<String, Any>().apply {

        // Values are stored boxed as Any, and the getters cast them back, so the literal type used
        // here matters: writing 20000L instead of 20000 would make getIntDefaultValue and
        // getLongDefaultValue throw for that key.
        put(KEY_BOT_MATCH_CONFIG, true)
        put(KEY_BOT_CONFIG_VERSION, 0)

        put(KEY_ONLINE_MATCH_WAIT_TIME, 20000)
        put(KEY_ONLINE_MATCH_ROOM_EXPIRY_TIME, 90000)
        put(KEY_ONLINE_MATCH_RESCAN_TIME, 20000)
        put(KEY_ONLINE_MATCH_RESCAN_TIME_V2, 20000)
        put(KEY_CAN_RESCAN_FOR_ROOMS_V2, true)

        put(KEY_SHARED_MATCH_ROOM_EXPIRY_TIME, 600000)
        put(KEY_PLAYER_SEARCH_PAGE_SIZE, 1000)
        put(KEY_OWN_MOVE_WAITING_TIME, 60000)
        put(KEY_OWN_MOVE_ACK_WAITING_TIME, 30000)
        put(KEY_OPPONENT_MOVE_WAITING_TIME, 60000)
        put(KEY_OPPONENT_MOVE_WAITING_EXTRA_TIME, 8000)
        // String defaults have no typed getter below; they can only be read from
        // remoteConfigValues directly, and passing such a key to getIntDefaultValue throws.
        put(KEY_SMART_CHASE_BACK_COPIES, "")
        put(KEY_REWARD_AD_PRELOAD_CONFIG, "")
        put(KEY_HOME_REWARD_PITCH_CONFIG, "")
        put(KEY_PLAYER_VALUE_CONFIG, "")
        put(RECENT_PLAYERS_MAX_LIMIT, 20)

        put(PLAYER_NAME_MAX_LENGTH, 20)
        put(PLAYER_NAME_MIN_LENGTH, 5)
        put(PLAYER_NAME_GENERATE_MAX_ATTEMPTS, 6)

        put(GOOGLE_LOGIN_POINTS, 25)
        put(GUEST_LOGIN_ENABLED, true)
        put(KEY_CAN_SHOW_FB_FRIENDS, true)

        put(KEY_IS_ELO_ENABLED, false)
        put(KEY_SHOW_GLOBAL_ELO, true)
        put(KEY_SHOW_ELO_LEADERBOARD, true)

        put(CAN_SHOW_ADAPTIVE_BANNER_AD, true)

        put(KEY_CAN_SHOW_APP_OPEN_AD, true)

        put(KEY_APP_OPEN_AD_MIN_BACKGROUND_SECONDS, 15)
        put(KEY_APP_OPEN_AD_MIN_INTERVAL_SECONDS, 25)
        put(KEY_APP_OPEN_AD_REQUIRE_MOVED_FROM_BACKGROUND, true)

        put(KEY_ADMOB_BANNER_AD_RETRY_MAX_COUNT, 1)
        put(KEY_ADMOB_APP_OPEN_AD_RETRY_MAX_COUNT, 1)
        put(KEY_ADMOB_NATIVE_AD_RETRY_MAX_COUNT, 1)
        put(KEY_ADMOB_INTERSTITIAL_AD_RETRY_MAX_COUNT, 1)
        put(KEY_ADMOB_REWARD_AD_RETRY_MAX_COUNT, 1)
        put(KEY_ADMOB_INIT_TIMEOUT_MS, 4000)

        put(KEY_GAME_START_AD_UNIT_SHOW_LIMIT, 3)
        put(IS_ADMOB_PRELOADING_FLOW_ENABLED, true)

        put(KEY_INITIAL_MONETIZATION_SCORE, 2)
        put(KEY_MONETIZATION_SCORE_INCREASE_FACTOR, 1)
        put(KEY_MONETIZATION_SCORE_DECREASE_FACTOR, 1)

        put(IN_APP_REVIEW_CUT_OFF_DAYS, 15)

        put(BANNER_AD_NO_CALLBACK_DELAY_TIME, 90000)
        put(BANNER_AD_NO_CALLBACK_RETRY_ENABLED, true)

        put(KEY_LEADERBOARD_TABS, "")
        put(KEY_LEADERBOARD_PAGE_SIZE, 25)
        put(KEY_LEADERBOARD_MAX_PAGES, 4)
        put(KEY_CAN_RESCAN_FOR_ROOMS, true)
        put(LARGE_ANCHORED_ADAPTIVE_BANNER_AD_ENABLED, false)
        put(KEY_NETWORK_CHECK_COUNTER, 3)
        put(KEY_NETWORK_CHECK_DELAY, 2000)

    }

    /**
     * Returns null for a name that has no put above; the typed getters then fail on their non-null
     * cast.
     */
    private fun getDefaultValue(key: String): Any? {
        return remoteConfigValues[key]
    }

    fun getBooleanDefaultValue(key: String): Boolean {
        // Throws when the key is unknown or its default is not a Boolean, e.g. KEY_IS_ELO_ENABLED
        // gives false but KEY_LEADERBOARD_PAGE_SIZE throws.
        return getDefaultValue(key) as Boolean
    }


    fun getIntDefaultValue(key: String): Int {
        // Example: KEY_LEADERBOARD_PAGE_SIZE gives 25; a key whose default is a Boolean or String,
        // such as KEY_LEADERBOARD_TABS, throws instead.
        return getDefaultValue(key) as Int
    }

    fun getLongDefaultValue(key: String): Long {
        // Defaults are stored as Int, so this casts to Int and then widens. For example,
        // BANNER_AD_NO_CALLBACK_DELAY_TIME's 90000 becomes 90000L, while a default written as a
        // Long literal would make the Int cast throw.
        return (getDefaultValue(key) as Int).toLong()
    }
}
