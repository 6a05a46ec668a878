/*
 * Stored game-data snapshot: JSON, unsynced flag and revision.
 */
package com.selrivio.sdk.client.signin.v2

import androidx.annotation.Keep

@Keep
data class GameDataV2(
    val json: String? = null,
    val dirty: Boolean = false,
    val rev: Long = 0
)
