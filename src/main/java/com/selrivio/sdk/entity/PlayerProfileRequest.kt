/*
 * Holds the request fields for one player's profile; incSc defaults to true.
 */
package com.selrivio.sdk.entity

data class PlayerProfileRequest(
    val playerId: String,
    val gameVariant: Int,
    val incSc: Boolean = true,
    val sdkVersion: Int,
)
