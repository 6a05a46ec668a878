/*
 * Clears the local data tied to one account: keys in two SharedPreferences files and all rows of
 * chosen tables in two SQLite databases, as listed in a Spec with WIPE as the default. wipePrefs
 * commits in three stages and stops at the first failed commit, so the saved user keys are removed
 * only when everything before them is committed. wipeTables opens both databases before deleting
 * anything, reports an early failure as WipeNotStartedException, and clears the tables with
 * pending uploads after all others.
 */
package com.selrivio.sdk.client.signin

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.utils.SDKLoggingHelper

internal object AccountSwitchWipe {

    /**
     * The constructor is internal, so only this module can build a Spec.
     */
    class Spec internal constructor(
        sdkPrefKeys: Set<String>,
        sdkPrefKeyPrefixes: Set<String>,
        iamPrefKeys: Set<String>,
        sdkDbTables: Set<String>,
        iamDbTables: Set<String>
    ) {
        val sdkPrefKeys: Set<String> = sdkPrefKeys
        val sdkPrefKeyPrefixes: Set<String> = sdkPrefKeyPrefixes
        val iamPrefKeys: Set<String> = iamPrefKeys
        val sdkDbTables: Set<String> = sdkDbTables
        val iamDbTables: Set<String> = iamDbTables
    }

    val WIPE = Spec(
        sdkPrefKeys = setOf(
            "pref_user_data",
            "pref_guest_user_data_v2",
            "pref_guest_user_data",
            "pref_guest_user_id_to_migrate",
            "pref_is_remote_signin_request_pending",
            "pref_old_guest_id_token",
            "player_name_heal_attempts",
            "pref_last_saved_game_id",
            "pref_last_saved_quick_match_room",
            "pref_last_saved_game_v5",
            "pref_room_cache",
            "pref_legacy_lifetime_claim",
            "pref_bot_match_verdicts",
            "leaderboard_last_sync_time_v2",
            "social_last_sync_time",
            "social_sync_start_time"
        ),
        sdkPrefKeyPrefixes = setOf(
            "pref_bot_queue_",
            "gc_wo_rank_update"
        ),
        iamPrefKeys = setOf(
            "purchase_down_sync_start_time",
            "badges_down_sync_start_time",
            "badge_last_down_sync_time",
            "achievement_badge_sync_start_time",
            "leaderboard_sync_start_time",
            "is_achievement_badge_sync_done",
            "login_reward_claimed",
            "daily_reward_claim_date"
        ),
        sdkDbTables = setOf(
            "leader_board_data",
            "weekly_leader_board_v2",
            "monthly_leader_board_v2",
            "elo_leader_board",
            "global_elo_leader_board",
            "online_score_upsync",
            "elo_upsync_pending_entry",
            "online_match_result",
            "recent_players",
            "user_badges",
            "social_follow",
            "social_followers_cache",
            "social_follower_uid"
        ),
        iamDbTables = setOf(
            "iam_transaction",
            "iam_cache_store"
        )
    )

    val KEPT_TABLES: Set<String> = setOf(
        "iam_product_v2",
        "fcm_topic"
    )

    /**
     * Keys from sdkPrefKeys that are also in this set are removed in wipePrefs' last commit; a key
     * listed here but absent from the spec is not removed.
     */
    private val SAVED_USER_KEYS = setOf(
        "pref_user_data",
        "pref_guest_user_data_v2",
        "pref_guest_user_data"
    )

    /**
     * With WIPE, online_score_upsync and elo_upsync_pending_entry come from sdkDbTables and
     * iam_transaction from iamDbTables.
     */
    val PENDING_UPLOAD_TABLES: Set<String> = setOf(
        "online_score_upsync",
        "elo_upsync_pending_entry",
        "iam_transaction"
    )

    /**
     * Every throw site leaves no rows deleted: either a database did not open or the first
     * transaction was rolled back.
     */
    class WipeNotStartedException internal constructor(
        message: String,
        cause: Throwable? = null
    ) : IllegalStateException(message, cause)

    /**
     * All deletes share one transaction, and delete with a null where clause removes every row; if
     * any delete throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
     * set back. An empty set opens no transaction.
     */
    private fun clearTables(database: SQLiteDatabase, tables: Set<String>) {
        if (tables.isEmpty()) return
        database.beginTransaction()
        try {
            for (table in tables) {
                database.delete(table, null, null)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * A WipeNotStartedException thrown by open is passed on unwrapped; any other exception or a
     * null database becomes one.
     */
    private fun openOrNotStarted(name: String, open: () -> SQLiteDatabase?): SQLiteDatabase {
        val database = try {
            open()
        } catch (e: WipeNotStartedException) {
            throw e
        } catch (e: Exception) {
            throw WipeNotStartedException("$name failed to open; nothing deleted", e)
        }
        return database ?: throw WipeNotStartedException("$name unavailable; nothing deleted")
    }

    /**
     * A non-empty savedGameData is written under pref_signed_out_game_data in the same commit that
     * removes the first group of keys.
     */
    fun wipePrefs(context: Context, savedGameData: String?, spec: Spec = WIPE) {
        val prefs = context.getSharedPreferences("SDK_DATA", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        if (!savedGameData.isNullOrEmpty()) {
            editor.putString("pref_signed_out_game_data", savedGameData)
        }
        // With WIPE this removes 13 keys: the 16 in sdkPrefKeys minus the 3 saved user keys.
        for (key in spec.sdkPrefKeys - SAVED_USER_KEYS) {
            editor.remove(key)
        }
        // Stored keys are matched by prefix, so pref_bot_queue_42 is removed, and
        // gc_wo_rank_update matches itself and any longer key.
        val prefixMatchedKeys = prefs.all.keys.filter { storedKey ->
            spec.sdkPrefKeyPrefixes.any { prefix -> storedKey.startsWith(prefix) }
        }
        for (key in prefixMatchedKeys) {
            editor.remove(key)
        }
        // commit is synchronous; on failure neither IAM_SDK_DATA nor the saved user keys are
        // touched, and the caller is not told beyond the log.
        if (!editor.commit()) {
            SDKLoggingHelper.log("AccountSwitchWipe", "SDK_DATA commit failed; account switch aborted before the saved user")
            return
        }

        val iamEditor = context.getSharedPreferences("IAM_SDK_DATA", Context.MODE_PRIVATE).edit()
        for (key in spec.iamPrefKeys) {
            iamEditor.remove(key)
        }
        if (!iamEditor.commit()) {
            SDKLoggingHelper.log("AccountSwitchWipe", "IAM_SDK_DATA commit failed; account switch aborted before the saved user")
            return
        }

        // The saved user keys are removed only after both other commits succeeded.
        val userEditor = prefs.edit()
        // With WIPE all 3 saved user keys fall in this intersection.
        for (key in spec.sdkPrefKeys intersect SAVED_USER_KEYS) {
            userEditor.remove(key)
        }
        if (!userEditor.commit()) {
            SDKLoggingHelper.log("AccountSwitchWipe", "saved-user commit failed; account switch aborted")
        }
    }

    /**
     * The database suppliers are parameters, so a caller can pass other databases than the two
     * singletons.
     */
    fun wipeTables(
        spec: Spec = WIPE,
        sdkDb: () -> SQLiteDatabase? = { SDKDatabaseHelper.getInstance()?.writableDatabase },
        iamDb: () -> SQLiteDatabase? = { IAMSDKDatabase.instance.writableDatabase }
    ) {
        // Both databases open before any delete, so if either fails, neither has lost data.
        val sdkDatabase = openOrNotStarted("sdkdb", sdkDb)
        val iamDatabase = openOrNotStarted("iam_sdkdb", iamDb)
        // Only this first group is wrapped; exceptions from the later groups propagate as they
        // are, after the earlier groups have already committed.
        try {
            clearTables(sdkDatabase, spec.sdkDbTables - PENDING_UPLOAD_TABLES)
        } catch (e: Exception) {
            throw WipeNotStartedException("first table group failed and rolled back", e)
        }
        // With WIPE this clears iam_cache_store, after 11 sdk tables were cleared above.
        clearTables(iamDatabase, spec.iamDbTables - PENDING_UPLOAD_TABLES)
        // Tables with pending uploads are cleared last.
        clearTables(sdkDatabase, spec.sdkDbTables intersect PENDING_UPLOAD_TABLES)
        // Being last, the pending upload tables keep their rows when any earlier group throws.
        clearTables(iamDatabase, spec.iamDbTables intersect PENDING_UPLOAD_TABLES)
    }
}
