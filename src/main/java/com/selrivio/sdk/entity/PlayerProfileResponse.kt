/*
 * Holds a success flag and a message, plus a profile that defaults to null.
 */
package com.selrivio.sdk.entity

data class PlayerProfileResponse(
    val isSuccess: Boolean,
    val message: String,
    val profile: PlayerProfile? = null,
)
