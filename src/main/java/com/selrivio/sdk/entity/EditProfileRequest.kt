/*
 * Holds the values sent to edit a player's profile: userId, generatePlayerName, sdkVersion and
 * appVersion are required, and every other field defaults to null.
 */
package com.selrivio.sdk.entity

data class EditProfileRequest(
    val generatePlayerName: Boolean,
    val userId: String,
    val playerName: String? = null,
    val searchKey: String? = null,
    val sdkVersion: Int,
    val appVersion: Int,
    val avatarId: String? = null,
    val playerImg: String? = null,
    val countryCode: String? = null,
    val fcmToken: String? = null,
    val gameData: String? = null,
    val source: String? = null,
)
