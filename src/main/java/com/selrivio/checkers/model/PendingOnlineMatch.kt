package com.selrivio.checkers.model

import android.util.Log
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.OnlineElo
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.OnlineMatchResult
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.PrefUtils
import unnamed.JsonConverter
import unnamed.MilestoneTracker

/**
 * Locally tracks that the user has a live online match in flight, so it can be
 * scored as a left-game loss if the user leaves it.
 *
 * The marker is keyed by `gameUid`. Entry points filter the marker by `gameUid`
 * (see [shouldScore]) before acting on it.
 */
object PendingOnlineMatch {

    /** How long (ms) the app must stay in the background during a match before it counts as left. */
    const val LEFT_AFTER_MS = 10L * 60L * 1000L

    /**
     * Matches with fewer moves than this never get a marker, so leaving one before its second move
     * is never scored.
     */
    private const val MARKER_MOVE_THRESHOLD = 2

    /** Snapshot of the live match the user is in, captured when it started. */
    data class Marker(
        val opponentUid: String,
        val opponentName: String,
        val opponentImg: String?,
        val opponentAvatarId: String?,
        val opponentTotalScore: Long,
        val opponentEloInEffect: Long,
        val oppPType: Int,
        val gameUid: String,
        val gameVariant: Int,
        val startedAt: Long,
        // Set once the bot has taken over the player's turns; the leave is then
        // recorded as LOST_AGAINST_BOT (see [killResultMethod]).
        val botTakeover: Boolean = false,
        // Moves played in this match, kept current by [refreshMovesPlayed].
        val movesPlayed: Int = 0,
    )

    /** Result method for a left match: a bot loss after a bot takeover, otherwise a plain leave. */
    fun killResultMethod(marker: Marker): SDKGameResultMethod {
        return if (marker.botTakeover) SDKGameResultMethod.LOST_AGAINST_BOT
               else SDKGameResultMethod.PLAYER_LEFT
    }

    /**
     * Records the match in [marker] as a loss: submits the score, resets the
     * consecutive-win counters, saves the match result, updates the rating and
     * unlocks badges in the background.
     */
    private fun recordLeft(context: android.content.Context, marker: Marker) {
        val method = killResultMethod(marker)
        val result = SDKGameResult.LOSE

        // Score 0 with a LOSE result; a blank opponent uid is sent as null.
        LeaderboardClient.submitScore(
            context,
            marker.gameVariant,
            0,
            result,
            marker.opponentUid.ifBlank { null },
            marker.oppPType,
            marker.gameUid,
            method.id()
        )

        // consecutive-win counters reset
        PrefUtils.putInt(context, 0, "PREF_OM_CONS_WIN_COUNT")
        // Both counters are reset, since leaving breaks a win streak.
        PrefUtils.putInt(context, 0, "PREF_AM_CONS_WIN_COUNT")

        PlayerDao.insertOnlineMatchResult(
            null,
            OnlineMatchResult.Builder(marker.movesPlayed).opponentPlayerName(marker.opponentName)
                .opponentPlayerUid(marker.opponentUid)
                .opponentImg(marker.opponentImg)
                .opponentAvatarId(marker.opponentAvatarId)
                .playerScore(0)
                .opponentScore(0)
                .gameResult(result)
                .gameResultMethod(method)
                .pointsWon(0)
                .opponentTotalScore(marker.opponentTotalScore)
                .gameVariant(marker.gameVariant)
                .matchTime(Calendar.getInstance().timeInMillis)
                .build()
        )

        // The rating is updated against the opponent rating captured when the marker was written,
        // not the opponent's current one.
        OnlineElo.record(
            result,
            marker.opponentEloInEffect
        )

        MilestoneTracker.INSTANCE.checkMilestones(context)

        // Badge unlocking runs on the IO dispatcher and its failures are reported here, so they
        // never reach recordAndClear.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                SelriVioSDK.getInstance().unlockBadges()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("PendingOnlineMatch", "", e)
            }
        }
    }

    /**
     * Clears the away state for [gameUid], and the marker only if it is for [gameUid].
     * Returns whether the marker was for that game.
     */
    fun clearFor(context: android.content.Context, gameUid: String): Boolean {
        // Checking and clearing under the lock keeps a concurrent adjudicate or write from acting
        // on the marker between the read and the clear.
        synchronized(this) {
            if (awayGameUid == gameUid) awayGameUid = null
            if (shouldScore(read(context), gameUid)) {
                clear(context)
                return true
            }
        }
        return false
    }

    /** Clears the current marker and all in-memory state on an account switch. */
    @Synchronized
    fun clearForAccountSwitch(context: android.content.Context) {
        // In-memory state is reset first so a leave from the previous account cannot be taken
        // after the switch.
        resetInMemory()
        clear(context)
    }

    // In-memory state: the gameUid that went to the background and when it did. Not persisted.
    @Volatile
    private var awayGameUid: String? = null

    @Volatile
    private var awaySince: Long = 0

    // gameUid of a background leave found by [onAppForeground] and not yet taken by [takeLeft].
    @Volatile
    private var leftGameUid: String? = null

    /** True once a match has reached the number of moves at which the marker is written. */
    fun reachedMarkerThreshold(totalMoves: Int): Boolean = totalMoves >= MARKER_MOVE_THRESHOLD

    /**
     * Updates [Marker.movesPlayed] of the marker for [gameUid] to the given
     * count. No write when the count is unchanged or the marker belongs to
     * another game.
     */
    @Synchronized
    fun refreshMovesPlayed(context: android.content.Context, gameUid: String, movesPlayed: Int) {
        // Skipped when there is no marker or it belongs to another game, so counts from one match
        // never reach another's marker.
        val m = read(context)?.takeIf { shouldScore(it, gameUid) } ?: return
        // Skipping an unchanged count avoids a storage write on every refresh.
        if (m.movesPlayed == movesPlayed) return
        save(context, m.copy(movesPlayed = movesPlayed))
    }

    /**
     * Starts a background-away window for [gameUid]. A no-op for a blank [gameUid].
     */
    fun markAway(gameUid: String, now: Long) {
        if (gameUid.isBlank()) return
        awayGameUid = gameUid
        awaySince = now
    }

    /** Ends the background-away window if it is for [gameUid]. */
    fun dropAway(gameUid: String) {
        if (!gameUid.isBlank() && awayGameUid == gameUid) {
            awayGameUid = null
        }
    }

    /** True when the app has been backgrounded for at least [LEFT_AFTER_MS]. */
    fun isAwayLongEnough(awaySince: Long, now: Long): Boolean =
        now - awaySince >= LEFT_AFTER_MS

    /**
     * Called when the app returns to the foreground. If the away window has
     * lasted at least [LEFT_AFTER_MS], moves its gameUid to [leftGameUid],
     * clears the away state and returns that gameUid; otherwise returns null.
     */
    fun onAppForeground(now: Long): String? {
        // Only one away window exists at a time; a later markAway overwrites the gameUid and start
        // time of an earlier one.
        val away = awayGameUid ?: return null
        if (!isAwayLongEnough(awaySince, now)) return null
        // The away state is cleared and the leave handed to leftGameUid, so a second foreground
        // call returns null until markAway runs again.
        awayGameUid = null
        leftGameUid = away
        return away
    }

    /**
     * Consumes a pending "the user left [gameUid]" flag set by [onAppForeground].
     *
     * Always clears the away state for [gameUid]. Returns true, once, when a
     * leave was found for this game.
     */
    fun takeLeft(gameUid: String): Boolean {
        if (awayGameUid == gameUid) awayGameUid = null
        // A blank gameUid never matches, so an unset leave cannot be taken for a match that has no
        // uid.
        if (gameUid.isBlank() || leftGameUid != gameUid) return false
        leftGameUid = null
        return true
    }

    /**
     * Records a loss for the marker of [gameUid] and clears it. Returns false
     * when there is no marker for that game.
     */
    fun adjudicate(
        context: android.content.Context,
        gameUid: String
    ): Boolean {
        // Read, record and clear run under one lock, so two callers for the same game record the
        // loss at most once.
        synchronized(this) {
            val marker = read(context)?.takeIf { shouldScore(it, gameUid) } ?: return false
            recordAndClear(context, marker)
            return true
        }
    }

    /** Records [marker] as a loss, then clears the marker even if recording failed. */
    private fun recordAndClear(context: android.content.Context, marker: Marker) {
        // Clearing in finally keeps a failed recording from leaving the marker behind, where it
        // would be scored again on the next entry point.
        try {
            recordLeft(context, marker)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("PendingOnlineMatch", "", e)
        } finally {
            clear(context)
        }
    }

    /**
     * Persists that this live match is now under bot control, so the eventual
     * leave is recorded as a bot loss. Idempotent; no-op when there is no
     * marker for [gameUid].
     */
    @Synchronized
    fun markBotTakeover(context: android.content.Context, gameUid: String) {
        val m = read(context)?.takeIf { shouldScore(it, gameUid) } ?: return
        // Already set, so no write; repeated calls leave the stored marker as it is.
        if (m.botTakeover) return
        save(context, m.copy(botTakeover = true))
    }

    /**
     * Writes [marker] for a match that reached the move threshold. A stored
     * marker of another game is first recorded as a loss and cleared.
     */
    @Synchronized
    fun writeAtThreshold(context: android.content.Context, marker: Marker): Boolean {
        val existing = read(context)
        if (existing != null && !shouldScore(existing, marker.gameUid)) {
            // A leftover marker from another game means that match was never resolved, so it is
            // scored as a loss before it is overwritten.
            recordAndClear(context, existing)
        }
        // Returns false when serialising or storing fails; the older marker is already gone by
        // then.
        return save(context, marker)
    }

    /** Clear unconditionally. */
    private fun clear(context: android.content.Context) {
        try {
            // Clearing writes an empty string, which read treats as no marker.
            PrefUtils.putString(context, "PREF_PENDING_ONLINE_MATCH", "")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("PendingOnlineMatch", "", e)
        }
    }

    /** True when [marker] exists and belongs to [gameUid]. */
    fun shouldScore(marker: Marker?, gameUid: String): Boolean =
        marker != null && marker.gameUid.orEmpty() == gameUid

    /**
     * Returns null for a blank stored string and for any parse or read failure; a corrupt marker
     * is reported and treated as absent.
     */
    fun read(context: android.content.Context): Marker? = try {
        PrefUtils.getString(context, "PREF_PENDING_ONLINE_MATCH", "")
            ?.takeIf { !it.isBlank() }
            ?.let { JsonConverter().fromJson(Marker::class.java, it) as Marker }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        Log.e("PendingOnlineMatch", "", e)
        null
    }

    private fun save(context: android.content.Context, marker: Marker): Boolean =
        try {
            val json = JsonConverter().toJson(marker)
            PrefUtils.putString(context, "PREF_PENDING_ONLINE_MATCH", json)
            true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("PendingOnlineMatch", "", e)
            false
        }

    /** Resets the in-memory background-leave state. */
    fun resetInMemory() {
        awayGameUid = null
        awaySince = 0
        leftGameUid = null
    }
}
