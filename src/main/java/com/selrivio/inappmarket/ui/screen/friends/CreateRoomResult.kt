/*
 * Carries a room-creation outcome back to the caller in two forms: a legacy Intent and a Bundle
 * that fromBundle turns back into a result. Success holds the room data, while Failed holds
 * nothing, so it yields no Intent and a Bundle with only the success flag set to false. Some
 * Intent extra names differ from the Bundle keys, so fromBundle reads only what toBundle writes.
 */
package com.selrivio.inappmarket.ui.screen.friends

import android.content.Intent
import android.os.Bundle
import com.selrivio.inappmarket.ui.navigation.ScreenResult

sealed class CreateRoomResult : ScreenResult {

    data class Success(
        val roomId: String,
        val gameVariant: Int?,
        val opponentUid: String?,
        val isRematch: Boolean = false
    ) : CreateRoomResult()

    data object Failed : CreateRoomResult()

    override val hasSuccessfulResult: Boolean
        get() = this is Success

    override fun toLegacyResultIntent(): Intent? {
        return when (this) {
            is Success -> Intent().apply {
                putExtra("match_room_id", roomId)
                // A null variant is left out rather than written, so a reader can tell an absent
                // variant from a real value.
                gameVariant?.let { putExtra("match_game_variant", it) }
                putExtra("match_type", 3)
                putExtra("opponent_uid", opponentUid)
                putExtra("is_rematch", isRematch)
            }

            Failed -> null
        }
    }

    override fun toBundle(): Bundle? {
        return when (this) {
            is Success -> Bundle().apply {
                putBoolean(KEY_SUCCESS, true)
                putString(KEY_ROOM_ID, roomId)
                gameVariant?.let { putInt(KEY_GAME_VARIANT, it) }
                putString(KEY_OPPONENT_UID, opponentUid)
                putBoolean(KEY_IS_REMATCH, isRematch)
            }

            Failed -> Bundle().apply { putBoolean(KEY_SUCCESS, false) }
        }
    }

    companion object {
        const val SAVED_STATE_KEY = "screen_result_bundle"

        private const val KEY_SUCCESS = "success"
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_GAME_VARIANT = "game_variant"
        private const val KEY_OPPONENT_UID = "opponent_uid"
        private const val KEY_IS_REMATCH = "is_rematch"

        fun fromBundle(bundle: Bundle): CreateRoomResult {
            // A missing flag defaults to false, so an empty Bundle decodes as Failed.
            if (!bundle.getBoolean(KEY_SUCCESS, false)) {
                return Failed
            }
            // A success flag with no room id still decodes as Failed.
            val roomId = bundle.getString(KEY_ROOM_ID) ?: return Failed
            return Success(
                roomId = roomId,
                gameVariant = if (bundle.containsKey(KEY_GAME_VARIANT)) {
                    bundle.getInt(KEY_GAME_VARIANT)
                } else {
                    null
                },
                opponentUid = bundle.getString(KEY_OPPONENT_UID),
                isRematch = bundle.getBoolean(KEY_IS_REMATCH, false)
            )
        }
    }
}
