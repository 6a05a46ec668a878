/*
 * Builds cache keys and expiry times. Each entry pairs a key prefix with a lifetime in
 * milliseconds, and expiryTime adds that lifetime to a base time.
 */
package com.selrivio.inappmarket.data.entity

enum class CacheKey(private val prefix: String, private val expiryDurationMillis: Long) {
    PAST_LEAGUE("past_league", 6 * 60 * 60 * 1000),
    PLAYER_PROFILE("player_profile", 5 * 60 * 1000),
    LEADERS("leaders", 5 * 60 * 1000);

    fun expiryDurationMillis(): Long = expiryDurationMillis
    fun expiryTime(baseTimeMillis: Long): Long = baseTimeMillis + expiryDurationMillis

    fun key(vararg params: Any): String {
        // For example, PLAYER_PROFILE.key(42, "en") gives "player_profile::42_en". With no params,
        // or with a single empty string, it gives the bare prefix.
        val paramString = params.joinToString("_") { it.toString() }
        return if (paramString.isNotEmpty()) {
            "$prefix::$paramString"
        } else {
            prefix
        }
    }
}
