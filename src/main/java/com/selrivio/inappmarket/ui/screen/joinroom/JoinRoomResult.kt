/*
 * Converts the outcome of joining a room two ways: to a legacy result Intent for activity callers,
 * and to and from a Bundle. Success carries the room, variant, opponent and rematch flag, while
 * Failed gives a null Intent and a Bundle holding only a false success flag. fromBundle reads back
 * what toBundle writes.
 */
package com.selrivio.inappmarket.ui.screen.joinroom

import android.content.Intent
import android.os.Bundle

import com.selrivio.inappmarket.ui.navigation.ScreenResult

/**
 * Result of the join-room screen. [Success] carries the joined room and
 * opponent; [Failed] carries nothing.
 */
sealed class JoinRoomResult : ScreenResult {

    data class Success(
        val roomId: String,
        val gameVariant: Int,
        val opponentUid: String?,
        val isRematch: Boolean = false,
    ) : JoinRoomResult()

    /**
     * No room was joined.
     */
    data object Failed : JoinRoomResult()

    override val hasSuccessfulResult: Boolean
        get() = this is Success

    override fun toLegacyResultIntent(): Intent? = when (this) {
        is Success -> Intent().apply {
            putExtra("match_room_id", roomId)
            putExtra("match_game_variant", gameVariant)
            // match_type is written as the same constant for every success.
            putExtra(
                "match_type",
                2,
            )
            putExtra("opponent_uid", opponentUid)
            putExtra("is_rematch", isRematch)
        }
        // Failed produces no Intent, so callers receive null.
        Failed -> null
    }

    override val activityResultCode: Int
        get() = super.activityResultCode

    companion object {
        const val SAVED_STATE_KEY = "screen_result_bundle"

        /**
         * These Bundle keys differ from the Intent extra names (e.g. "room_id" vs
         * "match_room_id"), so the two formats are not interchangeable.
         */
        private const val KEY_SUCCESS = "success"
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_GAME_VARIANT = "game_variant"
        private const val KEY_OPPONENT_UID = "opponent_uid"
        private const val KEY_IS_REMATCH = "is_rematch"

        fun fromBundle(bundle: Bundle): JoinRoomResult {
            val success = bundle.getBoolean(KEY_SUCCESS, false)
            // An empty Bundle also lands here, since the flag defaults to false.
            if (!success) return Failed
            // A true flag without a room id still yields Failed.
            val roomId = bundle.getString(KEY_ROOM_ID) ?: return Failed
            return Success(
                roomId = roomId,
                gameVariant = bundle.getInt(KEY_GAME_VARIANT, -1),
                opponentUid = bundle.getString(KEY_OPPONENT_UID),
                isRematch = bundle.getBoolean(KEY_IS_REMATCH, false),
            )
        }
    }

    override fun toBundle(): Bundle? = when (this) {
        is Success -> Bundle().apply {
            putBoolean(KEY_SUCCESS, true)
            putString(KEY_ROOM_ID, roomId)
            putInt(KEY_GAME_VARIANT, gameVariant)
            putString(KEY_OPPONENT_UID, opponentUid)
            putBoolean(KEY_IS_REMATCH, isRematch)
        }
        Failed -> Bundle().apply { putBoolean(KEY_SUCCESS, false) }
    }
}
