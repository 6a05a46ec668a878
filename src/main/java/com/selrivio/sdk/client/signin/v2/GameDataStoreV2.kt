/*
 * Keeps one game-data snapshot in preferences as JSON, with a dirty flag for unsynced local
 * changes and a revision counter. The pure functions saved, afterSync, afterSignIn and toSend
 * compute each next state, and save, applySignInRestore and applySyncResponse apply them through
 * update, which reads, transforms and writes under one lock. After a sync, the client callback
 * fires on the main thread only when the server's merged data differs from what was sent and was
 * actually stored.
 */
package com.selrivio.sdk.client.signin.v2

import com.selrivio.SelriVioSDK

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import unnamed.JsonConverter

internal object GameDataStoreV2 {
    private const val TAG = "GameDataStoreV2"
    const val PREF_GAME_DATA_V2 = "pref_game_data_v2"

    private val lock = Any()

    /**
     * Revisions wrap back to 1 once they reach this bound, 2^53 - 1, the largest integer a double
     * holds exactly.
     */
    const val MAX_REV = (1L shl 53) - 1 // 2^53 - 1

    fun read(context: Context): GameDataV2 {
        val raw = PrefDao.getStringVal(context, PREF_GAME_DATA_V2)
        return parse(raw) { e ->
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Never returns null: null or empty input, a null parse result or a thrown parse error all
     * yield a default GameDataV2, and only the thrown error reaches onError.
     */
    fun parse(json: String?, onError: (Exception) -> Unit): GameDataV2 {
        if (json.isNullOrEmpty()) return GameDataV2()
        return try {
            JsonConverter().fromJson(
                GameDataV2::class.java,
                json
            ) ?: GameDataV2()
        } catch (e: Exception) {
            onError(e)
            GameDataV2()
        }
    }

    private fun write(context: Context, state: GameDataV2) {
        commitPref(
            context,
            PREF_GAME_DATA_V2,
            JsonConverter().toJson(state)
        )
    }

    private fun update(
        context: Context,
        change: GameDataV2.() -> GameDataV2
    ): GameDataV2 {
        // The lock makes read, change and write one step for callers in this process, so two
        // concurrent saves cannot both start from the same stored state.
        synchronized(lock) {
            val current = read(context)
            val next = current.change()
            // Data-class equality skips the preference write when the change leaves the state
            // identical.
            if (next != current) write(context, next)
            return next
        }
    }

    /**
     * Examples: nextRev(0) = 1, nextRev(7) = 8, and both nextRev(MAX_REV) and nextRev(-3) return
     * 1.
     */
    fun nextRev(rev: Long): Long =
        if (rev < 0 || rev >= MAX_REV) 1L else rev + 1L

    fun saved(state: GameDataV2, json: String): GameDataV2 =
        state.copy(
            json = json,
            dirty = true,
            rev = nextRev(state.rev)
        )

    fun toSend(state: GameDataV2): Pair<String, Long>? {
        val json = state.json
        // Yields null unless there is dirty, non-empty JSON whose revision lies in 0..MAX_REV.
        return if (state.dirty && !json.isNullOrEmpty() && state.rev in 0..MAX_REV) json to state.rev else null
    }

    fun afterSync(
        state: GameDataV2,
        confirmedRev: Long?,
        merged: String?
    ): GameDataV2 =
        when {
            // A missing merged payload never changes the state.
            merged.isNullOrEmpty() -> state
            // Merged data is taken as clean only if no save happened after sending: if rev 4 was
            // sent and a save moved it to 5, a confirmation of 4 leaves the state dirty.
            confirmedRev != null && state.rev == confirmedRev ->
                state.copy(json = merged, dirty = false)

            // With no confirmation, merged data replaces only clean local data, and the revision
            // is kept.
            confirmedRev == null && !state.dirty -> state.copy(json = merged)
            else -> state
        }

    fun afterSignIn(
        state: GameDataV2,
        server: String?
    ): GameDataV2 =
        when {
            // Local data wins on sign-in: if it differs from the server copy, it is marked dirty
            // so it gets sent.
            !state.json.isNullOrEmpty() ->
                if (state.json == server) state
                else state.copy(dirty = true)

            // With no local data, a non-empty server copy is adopted as clean.
            !server.isNullOrEmpty() ->
                state.copy(json = server, dirty = false)

            else -> state
        }

    fun save(context: Context, json: String) {
        update(context) { saved(this, json) }
    }

    fun applySignInRestore(context: Context, server: String?) {
        update(context) { afterSignIn(this, server) }
    }

    /**
     * Returns merged only when it is non-empty and differs from the sent JSON.
     */
    fun restoredAfterSync(sentJson: String?, merged: String?): String? =
        merged?.takeIf { it.isNotEmpty() && it != sentJson }

    fun notifyGameDataRestored(gameData: String?) {
        val notify = {
            try {
                SelriVioSDK.getInstance().clientCallback.onGameDataRestored(gameData)
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }

        // The callback always runs on the main thread, directly or by posting, and its exceptions
        // are logged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify()
        } else {
            Handler(Looper.getMainLooper()).post(notify)
        }
    }

    fun applySyncResponse(
        context: Context,
        sent: Pair<String, Long>?,
        merged: String?,
        echoedRev: Long?
    ) {
        // Without a sent pair, the currently stored JSON stands in as the comparison for what was
        // sent.
        val sentJson = sent?.first ?: read(context).json
        // A revision counts as confirmed only when the server echoes exactly the sent one.
        val confirmedRev = sent?.second?.takeIf { it == echoedRev }
        val stored = update(context) { afterSync(this, confirmedRev, merged) }
        // Notifies only if the merged data both differs from what was sent and was actually
        // written by afterSync.
        restoredAfterSync(sentJson, merged)?.takeIf { it == stored.json }?.let { notifyGameDataRestored(it) }
    }
}
