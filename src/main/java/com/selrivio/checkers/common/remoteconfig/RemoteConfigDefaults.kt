/*
 * Holds one read-only map of Boolean, Int and String defaults. getDefaults hands the map out
 * whole, and the typed getters read one key at a time.
 */
package com.selrivio.checkers.common.remoteconfig

/**
 * The app's in-app remote config defaults. They are registered with Firebase Remote Config at
 * start (after the SDK's and the store's own defaults, so these win on a shared key) and read
 * directly when no remote config instance is available.
 */
object RemoteConfigDefaults {

    @JvmField
    val values: Map<String, Any> = mapOf(
        // ads and consent
        "is_admob_consent_gathering_enabled_3" to true,
        "reset_admob_consent" to false,
        "app_open_ad_require_moved_from_background" to true,
        "can_show_adaptive_banner_ad" to true,
        "ad_before_result_exp" to false,
        "home_reward_pitch_enabled" to true,
        "dashboard_iap_popup_resume_cut_off" to 3,
        // dashboard popups, review and update
        "notification_primer_enabled" to true,
        "rate_popup_single_player_wins" to 3,
        "rate_popup_online_points" to 100,
        "in_app_review_conditions" to "",
        "early_review" to "",
        "in_app_update_targeted_app_version" to 0,
        "in_app_update_retry_count" to 3,
        "min_supported_app_version_map" to "",
        // game
        "default_theme_v2" to 1,
        "lock_levels" to true,
        "sp_adaptive_strength_enabled" to false,
        "disable_optional_jump_variants" to false,
        "draw_max_move_count" to 80,
        "draw_max_move_count_new" to 40,
        "can_show_chess" to false,
        "more_games" to "",
        "low_balance_gems_count" to 50,
        // online
        "is_rematch_supported_v2" to true,
        "online_variants_v2" to "",
        "online_mode_min_points" to 25,
        "online_mode_max_points" to 500,
        "online_mode_percentage_opponent" to 10,
    )

    @JvmStatic
    fun getDefaults(): Map<String, Any> = values

    /**
     * getValue throws NoSuchElementException for an unknown key, and the cast throws
     * ClassCastException when the stored value is not a Boolean.
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean = values.getValue(key) as Boolean

    /**
     * Reading through Number lets an Int default serve getLong and the reverse, so
     * getLong("rate_popup_online_points") gives 100L.
     */
    @JvmStatic
    fun getInt(key: String): Int = (values.getValue(key) as Number).toInt()

    @JvmStatic
    fun getLong(key: String): Long = (values.getValue(key) as Number).toLong()
}
