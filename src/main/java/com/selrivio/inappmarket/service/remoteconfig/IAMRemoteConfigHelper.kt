/*
 * Keeps the store's remote-config keys together with their in-app defaults, and reads them from
 * Firebase Remote Config. appendRemoteConfigValues hands the defaults to the app to register. Each
 * typed getter reads its key through getLongValue or getBooleanValue. Both fall back to the local
 * defaults map when Firebase reports a static value, meaning it has neither a fetched value nor a
 * registered default. Every key a getter reads must have an entry of the matching type in
 * defaults, or the cast in those helpers fails.
 */
package com.selrivio.inappmarket.service.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The store's remote-config values. Its in-app defaults are registered with the app's through
 * appendRemoteConfigValues; a key that has neither a fetched nor a registered value reads as its
 * default here.
 */
object IAMRemoteConfigHelper {

    private const val INVENTORY_WATCH_AD_CUT_OFF = "iam_inventory_watch_ad_cut_off"
    private const val MAX_GEMS_COUNT_DAILY_REWARDS = "iam_max_gems_count_daily_rewards"
    private const val MAX_CLAIM_COUNT_DAILY_REWARDS = "iam_max_claim_count_daily_rewards"
    private const val PRODUCT_SYNC_TTL_MILLIS = "iam_product_sync_ttl_millis"
    private const val XSELL_CAMPAIGN_SYNC_TTL_MILLIS = "xsell_campaign_sync_ttl_millis"
    private const val XSELL_ENABLED = "xsell_enabled"
    private const val BADGE_SYNC_TTL_MILLIS = "badge_sync_ttl_millis"
    private const val CAN_SHOW_AD_ON_GAME_START = "can_show_ad_on_game_start"
    private const val START_GAME_AD_CUTOFF_COUNT = "start_game_ad_cutoff_count"
    private const val CAN_SHOW_ADAPTIVE_BANNER_AD = "can_show_adaptive_banner_ad"
    private const val CAN_REQUEST_ADS_FROM_IRON_SOURCE = "can_request_ads_from_iron_source"
    private const val SHOULD_RETRY_ADMOB_INTERSTITIAL_AD_LOADING = "should_retry_admob_interstitial_ad_loading"

    /**
     * Every value is a Long or a Boolean to match the casts in getLongValue and getBooleanValue;
     * an Int here would make the read throw ClassCastException. The TTLs are in milliseconds: 60 *
     * 60 * 1000L is one hour (3,600,000), and 6 * 60 * 60 * 1000L is six hours (21,600,000).
     */
    private val defaults: Map<String, Any> = mapOf(
        // An inventory item is offered for rewarded ads when it takes fewer ads than this.
        INVENTORY_WATCH_AD_CUT_OFF to 10L,
        // The daily reward is offered while the balance is below this many gems ...
        MAX_GEMS_COUNT_DAILY_REWARDS to 1000L,
        // ... and the user has claimed it fewer times than this.
        MAX_CLAIM_COUNT_DAILY_REWARDS to 365L,
        PRODUCT_SYNC_TTL_MILLIS to 60 * 60 * 1000L,
        XSELL_CAMPAIGN_SYNC_TTL_MILLIS to 60 * 60 * 1000L,
        XSELL_ENABLED to true,
        BADGE_SYNC_TTL_MILLIS to 6 * 60 * 60 * 1000L,
        CAN_SHOW_AD_ON_GAME_START to true,
        START_GAME_AD_CUTOFF_COUNT to 2L,
        CAN_SHOW_ADAPTIVE_BANNER_AD to true,
        CAN_REQUEST_ADS_FROM_IRON_SOURCE to false,
        SHOULD_RETRY_ADMOB_INTERSTITIAL_AD_LOADING to true
    )

    /**
     * Returns a copy of [defaultValues] with the store's defaults added; the store's win on a
     * shared key.
     */
    fun appendRemoteConfigValues(defaultValues: MutableMap<String, Any>): MutableMap<String, Any> {
        // Copies the caller's map instead of changing it. putAll runs last, so a key both maps
        // define ends up with the store's value.
        val merged = HashMap<String, Any>(defaultValues)
        merged.putAll(defaults)
        return merged
    }

    fun inventoryWatchAdCutOff(): Long = getLongValue(INVENTORY_WATCH_AD_CUT_OFF)

    fun maxGemsCountDailyRewards(): Long = getLongValue(MAX_GEMS_COUNT_DAILY_REWARDS)

    fun maxClaimCountDailyRewards(): Long = getLongValue(MAX_CLAIM_COUNT_DAILY_REWARDS)

    fun productSyncTtlMillis(): Long = getLongValue(PRODUCT_SYNC_TTL_MILLIS)

    fun xsellCampaignSyncTtlMillis(): Long = getLongValue(XSELL_CAMPAIGN_SYNC_TTL_MILLIS)

    fun xsellEnabled(): Boolean = getBooleanValue(XSELL_ENABLED)

    fun badgeSyncTtlMillis(): Long = getLongValue(BADGE_SYNC_TTL_MILLIS)

    fun canShowAdOnGameStart(): Boolean = getBooleanValue(CAN_SHOW_AD_ON_GAME_START)

    fun startGameAdCutoffCount(): Long = getLongValue(START_GAME_AD_CUTOFF_COUNT)

    fun canShowAdaptiveBannerAd(): Boolean = getBooleanValue(CAN_SHOW_ADAPTIVE_BANNER_AD)

    fun canRequestAdsFromIronSource(): Boolean = getBooleanValue(CAN_REQUEST_ADS_FROM_IRON_SOURCE)

    fun shouldRetryAdmobInterstitialAdLoading(): Boolean =
        getBooleanValue(SHOULD_RETRY_ADMOB_INTERSTITIAL_AD_LOADING)

    private fun getLongValue(key: String): Long {
        val value = FirebaseRemoteConfig.getInstance().getValue(key)
        // With a static source, Firebase would return its zero value. The local default is used
        // instead, so an unregistered INVENTORY_WATCH_AD_CUT_OFF still reads 10, not 0. A key
        // without a Long default makes the cast throw.
        return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) defaults[key] as Long else value.asLong()
    }

    private fun getBooleanValue(key: String): Boolean {
        val value = FirebaseRemoteConfig.getInstance().getValue(key)
        // Same fallback for flags: unfetched and unregistered, CAN_REQUEST_ADS_FROM_IRON_SOURCE
        // reads false and SHOULD_RETRY_ADMOB_INTERSTITIAL_AD_LOADING reads true, not Firebase's
        // static false.
        return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) defaults[key] as Boolean else value.asBoolean()
    }
}
