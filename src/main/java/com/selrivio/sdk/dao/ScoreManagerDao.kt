/*
 * Keeps a player's leaderboard standings and the unsent game results in local SQLite tables, with
 * one small query or statement per public method. Reads go through read, which opens the helper's
 * readable database and turns any exception into the caller's default. They also go through rows,
 * which walks a raw query's cursor into a list and closes the cursor before returning; a mapper
 * that returns null ends that list early. Writes go through write, which logs and swallows
 * exceptions, and every insert uses CONFLICT_REPLACE, so a row clashing on a unique key replaces
 * the stored one. For syncing, the object builds per-type maps of modification times and ranks,
 * and it drops pending entries once their ids are at or below the server's last sync id.
 */
package com.selrivio.sdk.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.selrivio.sdk.entity.EloLeaderBoard
import com.selrivio.sdk.entity.EloLeaderboardUpSyncPendingEntry
import com.selrivio.sdk.entity.GlobalEloLeaderBoard
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.LeaderboardUpSyncPendingEntry
import com.selrivio.sdk.entity.LifetimeLeaderboard
import com.selrivio.sdk.entity.MonthlyLeaderboard
import com.selrivio.sdk.entity.WeeklyLeaderboard
import com.selrivio.sdk.utils.SDKLoggingHelper

/**
 * The local leaderboards (tables of SDKDatabaseHelper): the player's lifetime, weekly, monthly,
 * Elo and global Elo rows per leaderboard id, and the results and Elo changes waiting to be sent.
 *
 * Methods that take a database use it as it is (inside the caller's transaction); with null they
 * open the helper's own. A failed read is logged and reads as nothing.
 */
object ScoreManagerDao {
    private const val TAG = "ScoreManagerDao"
    /**
     * String templates splice the table names into the SQL text, while every value, user id
     * included, goes in as a bound ? argument.
     */
    private const val LIFETIME = "leader_board_data"
    private const val WEEKLY = "weekly_leader_board_v2"
    private const val MONTHLY = "monthly_leader_board_v2"
    private const val ELO = "elo_leader_board"
    private const val GLOBAL_ELO = "global_elo_leader_board"
    private const val PENDING = "online_score_upsync"
    private const val ELO_PENDING = "elo_upsync_pending_entry"

    /**
     * This runs inside a write block, so an exception while opening the helper's database is
     * logged and swallowed like a failing statement.
     */
    private fun writable(db: SQLiteDatabase?): SQLiteDatabase = db ?: SDKDatabaseHelper.getInstance().writableDatabase
    /**
     * Reads have no database parameter and always use the helper's readable handle, even while a
     * caller holds a transaction.
     */
    private fun readable(): SQLiteDatabase = SDKDatabaseHelper.getInstance().readableDatabase

    /**
     * Because this is inline, the block's result is returned straight through. Any Exception,
     * including getColumnIndexOrThrow's for a missing column or first() on an empty list, yields
     * default instead, so a null from getLifetimeLeaderboard means either no row or a failed
     * query.
     */
    private inline fun <T> read(default: T, block: (SQLiteDatabase) -> T): T = try {
        block(readable())
    } catch (e: Exception) {
        SDKLoggingHelper.logException(TAG, e)
        default
    }

    /**
     * The caller gets no sign of a failure except the log. insertWithOnConflict's row id (-1 on
     * error) and delete's count are discarded, and the public writers return Unit.
     */
    private inline fun write(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Columns are looked up by name on each call, so the column order of SELECT * does not matter.
     * An absent column throws, and read turns that into its default.
     */
    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
    private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))
    /**
     * This returns null for an SQL NULL, which the mappers either pass on or replace with "".
     */
    private fun Cursor.string(column: String): String? = getString(getColumnIndexOrThrow(column))

    private fun <T> SQLiteDatabase.rows(sql: String, args: Array<String>, map: (Cursor) -> T): List<T> =
        rawQuery(sql, args).use { c -> generateSequence { if (c.moveToNext()) map(c) else null }.toList() }

    // ---- lifetime

    private fun lifetime(c: Cursor, uid: String?) = LifetimeLeaderboard(
        c.string("id") ?: "", uid, null, null, null, c.long("score"), c.int("win_count"), c.int("lose_count"),
        c.int("draw_count"), c.long("rank"), c.long("last_sync_id"), c.long("last_modification_time")
    )

    /**
     * A null uid is bound as "", and the returned board carries uid itself rather than the stored
     * column. With several matching rows, only the first the query yields is kept.
     */
    @JvmStatic
    fun getLifetimeLeaderboard(uid: String?, leaderboardId: String): LifetimeLeaderboard? = read(null) { db ->
        db.rows("SELECT * FROM $LIFETIME WHERE user_id = ? AND id = ?", arrayOf(uid.orEmpty(), leaderboardId)) { lifetime(it, uid) }
            .firstOrNull()
    }

    /**
     * The player's lifetime totals over every variant (id ""), or null with no rows.
     */
    @JvmStatic
    fun getMergedLifetimeLeaderboard(uid: String?): LifetimeLeaderboard? = read(null) { db ->
        db.rows(
            "SELECT COUNT(*) AS n, SUM(score) AS score, SUM(win_count) AS win_count, SUM(lose_count) AS lose_count, " +
                "SUM(draw_count) AS draw_count, MAX(last_modification_time) AS last_modification_time " +
                "FROM $LIFETIME WHERE user_id = ?", arrayOf(uid.orEmpty())
        ) { c ->
            if (c.int("n") == 0) null else LifetimeLeaderboard(
                "", uid, null, null, null, c.long("score"), c.int("win_count"), c.int("lose_count"), c.int("draw_count"),
                0L, 0L, c.long("last_modification_time")
            )
        }.firstOrNull()
    }

    /**
     * COUNT(*) always yields exactly one row, so first() fails only when the query itself does,
     * and then the answer is false.
     */
    @JvmStatic
    fun isLifetimeLeaderboardExist(uid: String?): Boolean = read(false) { db ->
        db.rows("SELECT COUNT(*) AS n FROM $LIFETIME WHERE user_id = ?", arrayOf(uid.orEmpty())) { it.int("n") }.first() > 0
    }

    @JvmStatic
    fun insertLifetimeLeaderboard(db: SQLiteDatabase?, board: LifetimeLeaderboard) = write {
        // CONFLICT_REPLACE makes this an upsert: the stored row that clashes with the new one on a
        // unique or primary key is deleted and this one inserted. Every column is therefore
        // rewritten and none are merged.
        writable(db).insertWithOnConflict(LIFETIME, null, ContentValues().apply {
            put("id", board.lId)
            put("user_id", board.uId)
            put("score", board.score)
            put("rank", board.rank)
            put("win_count", board.wCnt)
            put("draw_count", board.dCnt)
            put("lose_count", board.lCnt)
            put("last_sync_id", board.lastSyncId)
            put("last_modification_time", board.lastModificationTime)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * This removes the user's rows for every leaderboard id at once. With db null, it runs outside
     * any caller transaction.
     */
    @JvmStatic
    fun deleteLifetimeLeaderboard(db: SQLiteDatabase?, uid: String?) = write {
        writable(db).delete(LIFETIME, "user_id = ?", arrayOf(uid.orEmpty()))
    }

    // ---- weekly

    private fun weekly(c: Cursor, uid: String?) = WeeklyLeaderboard(
        c.string("id"), uid, null, null, null, c.long("score"), c.long("rank"), c.int("win_count"), c.int("lose_count"),
        c.int("draw_count"), c.int("week_num"), c.int("year"), c.long("last_play_time"), c.long("last_modification_time")
    )

    /**
     * A week is identified by both week_num and year, so week 1 of two different years is two
     * separate rows. Both numbers are bound as decimal strings.
     */
    @JvmStatic
    fun getWeeklyLeaderboard(uid: String?, leaderboardId: String, weekNum: Int, year: Int): WeeklyLeaderboard? = read(null) { db ->
        db.rows(
            "SELECT * FROM $WEEKLY WHERE user_id = ? AND id = ? AND week_num = ? AND year = ?",
            arrayOf(uid.orEmpty(), leaderboardId, weekNum.toString(), year.toString())
        ) { weekly(it, uid) }.firstOrNull()
    }

    /**
     * The player's week over every variant (id ""), or null with no rows for the week.
     */
    @JvmStatic
    fun getMergedWeeklyLeaderboard(uid: String?, weekNum: Int, year: Int): WeeklyLeaderboard? = read(null) { db ->
        db.rows(
            "SELECT COUNT(*) AS n, SUM(score) AS score, SUM(win_count) AS win_count, SUM(lose_count) AS lose_count, " +
                "SUM(draw_count) AS draw_count, MAX(last_play_time) AS last_play_time, " +
                "MAX(last_modification_time) AS last_modification_time FROM $WEEKLY WHERE user_id = ? AND week_num = ? AND year = ?",
            arrayOf(uid.orEmpty(), weekNum.toString(), year.toString())
        ) { c ->
            if (c.int("n") == 0) null else WeeklyLeaderboard(
                "", uid, null, null, null, c.long("score"), 0L, c.int("win_count"), c.int("lose_count"), c.int("draw_count"),
                weekNum, year, c.long("last_play_time"), c.long("last_modification_time")
            )
        }.firstOrNull()
    }

    /**
     * The player's best (lowest non-zero) weekly rank on the leaderboard, or null when never ranked.
     */
    @JvmStatic
    fun bestWeeklyLeaderboard(uid: String?, leaderboardId: String): WeeklyLeaderboard? = read(null) { db ->
        db.rows(
            "SELECT * FROM $WEEKLY WHERE user_id = ? AND id = ? AND rank > 0 ORDER BY rank ASC LIMIT 1",
            arrayOf(uid.orEmpty(), leaderboardId)
        ) { weekly(it, uid) }.firstOrNull()
    }

    /**
     * This is the same replace-on-conflict upsert as the lifetime insert, with the week columns
     * added; both times are stored as given.
     */
    @JvmStatic
    fun insertWeeklyLeaderBoard(db: SQLiteDatabase?, board: WeeklyLeaderboard) = write {
        writable(db).insertWithOnConflict(WEEKLY, null, ContentValues().apply {
            put("id", board.lId)
            put("user_id", board.uId)
            put("score", board.score)
            put("rank", board.rank)
            put("win_count", board.wCnt)
            put("draw_count", board.dCnt)
            put("lose_count", board.lCnt)
            put("week_num", board.weekNum)
            put("year", board.year)
            put("last_play_time", board.lastPlayTime)
            put("last_modification_time", board.lastModificationTime)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * This deletes every week of every leaderboard id for the user, not just the current week.
     */
    @JvmStatic
    fun deleteWeeklyLeaderboard(db: SQLiteDatabase?, uid: String?) = write {
        writable(db).delete(WEEKLY, "user_id = ?", arrayOf(uid.orEmpty()))
    }

    // ---- monthly

    private fun monthly(c: Cursor, uid: String?) = MonthlyLeaderboard(
        c.string("id"), uid, null, null, null, c.long("score"), c.long("rank"), c.int("win_count"), c.int("lose_count"),
        c.int("draw_count"), c.int("month_num"), c.int("year"), c.long("last_play_time"), c.long("last_modification_time")
    )

    /**
     * This is the same lookup as the weekly one, keyed by month_num and year instead.
     */
    @JvmStatic
    fun getMonthlyLeaderboard(uid: String?, leaderboardId: String, month: Int, year: Int): MonthlyLeaderboard? = read(null) { db ->
        db.rows(
            "SELECT * FROM $MONTHLY WHERE user_id = ? AND id = ? AND month_num = ? AND year = ?",
            arrayOf(uid.orEmpty(), leaderboardId, month.toString(), year.toString())
        ) { monthly(it, uid) }.firstOrNull()
    }

    /**
     * This sums the player's month over every variant. COUNT(*) is checked because the aggregate
     * returns one row even with no matches, with its SUMs NULL. In that case the mapper returns
     * null, which empties the list, so the method yields null rather than a zeroed board. Example:
     * rows scoring 100 and 250 give score 350, rank 0 because ranks cannot be added, id "", and
     * the later of the two last play times.
     */
    @JvmStatic
    fun getMergedMonthlyLeaderboard(uid: String?, month: Int, year: Int): MonthlyLeaderboard? = read(null) { db ->
        db.rows(
            "SELECT COUNT(*) AS n, SUM(score) AS score, SUM(win_count) AS win_count, SUM(lose_count) AS lose_count, " +
                "SUM(draw_count) AS draw_count, MAX(last_play_time) AS last_play_time, " +
                "MAX(last_modification_time) AS last_modification_time FROM $MONTHLY WHERE user_id = ? AND month_num = ? AND year = ?",
            arrayOf(uid.orEmpty(), month.toString(), year.toString())
        ) { c ->
            if (c.int("n") == 0) null else MonthlyLeaderboard(
                "", uid, null, null, null, c.long("score"), 0L, c.int("win_count"), c.int("lose_count"), c.int("draw_count"),
                month, year, c.long("last_play_time"), c.long("last_modification_time")
            )
        }.firstOrNull()
    }

    /**
     * rank > 0 skips rows whose rank is 0, and ascending order puts the best place first. For
     * example, stored ranks 0, 12 and 5 return the row ranked 5.
     */
    @JvmStatic
    fun bestMonthlyLeaderboard(uid: String?, leaderboardId: String): MonthlyLeaderboard? = read(null) { db ->
        db.rows(
            "SELECT * FROM $MONTHLY WHERE user_id = ? AND id = ? AND rank > 0 ORDER BY rank ASC LIMIT 1",
            arrayOf(uid.orEmpty(), leaderboardId)
        ) { monthly(it, uid) }.firstOrNull()
    }

    /**
     * This is an upsert like the other inserts. The month goes into month_num, the column
     * getMonthlyLeaderboard filters on.
     */
    @JvmStatic
    fun insertMonthlyLeaderBoard(db: SQLiteDatabase?, board: MonthlyLeaderboard) = write {
        writable(db).insertWithOnConflict(MONTHLY, null, ContentValues().apply {
            put("id", board.lId)
            put("user_id", board.uId)
            put("score", board.score)
            put("rank", board.rank)
            put("win_count", board.wCnt)
            put("draw_count", board.dCnt)
            put("lose_count", board.lCnt)
            put("month_num", board.month)
            put("year", board.year)
            put("last_play_time", board.lastPlayTime)
            put("last_modification_time", board.lastModificationTime)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * This clears every month of the user's monthly rows.
     */
    @JvmStatic
    fun deleteMonthlyLeaderBoard(db: SQLiteDatabase?, uid: String?) = write {
        writable(db).delete(MONTHLY, "user_id = ?", arrayOf(uid.orEmpty()))
    }

    // ---- Elo

    @JvmStatic
    fun getEloLeaderBoard(uid: String?, leaderboardId: String): EloLeaderBoard? = read(null) { db ->
        db.rows("SELECT * FROM $ELO WHERE user_id = ? AND id = ?", arrayOf(uid.orEmpty(), leaderboardId)) { c ->
            EloLeaderBoard(
                c.string("id") ?: "", uid, null, null, null, c.long("rank"), c.long("elo"), c.long("h_elo"),
                c.int("match_count"), c.long("last_sync_id"), c.long("last_modification_time")
            )
        }.firstOrNull()
    }

    /**
     * The board's score goes into the elo column and hScore into h_elo, which are the columns
     * getEloLeaderBoard reads back.
     */
    @JvmStatic
    fun insertEloLeaderBoard(db: SQLiteDatabase?, board: EloLeaderBoard) = write {
        writable(db).insertWithOnConflict(ELO, null, ContentValues().apply {
            put("id", board.lId)
            put("user_id", board.uId)
            put("rank", board.rank)
            put("elo", board.score)
            put("h_elo", board.hScore)
            put("last_sync_id", board.lastSyncId)
            put("match_count", board.mCount)
            put("last_modification_time", board.lastModificationTime)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * This drops the user's Elo rows for every leaderboard id.
     */
    @JvmStatic
    fun deleteEloLeaderBoard(db: SQLiteDatabase?, uid: String?) = write {
        writable(db).delete(ELO, "user_id = ?", arrayOf(uid.orEmpty()))
    }

    /**
     * The constructor here takes elo before rank, the reverse of the order getEloLeaderBoard
     * passes them in, so the two mappers cannot be swapped for each other.
     */
    @JvmStatic
    fun getGlobalEloLeaderBoard(uid: String?, leaderboardId: String): GlobalEloLeaderBoard? = read(null) { db ->
        db.rows("SELECT * FROM $GLOBAL_ELO WHERE user_id = ? AND id = ?", arrayOf(uid.orEmpty(), leaderboardId)) { c ->
            GlobalEloLeaderBoard(
                c.string("id") ?: "", uid, null, null, null, c.long("elo"), c.long("rank"), c.long("h_elo"),
                c.int("match_count"), c.long("last_sync_id"), c.long("last_modification_time")
            )
        }.firstOrNull()
    }

    /**
     * This upserts into the global Elo table with the same columns as the Elo insert, and score is
     * again stored as elo.
     */
    @JvmStatic
    fun insertGlobalEloLeaderBoard(db: SQLiteDatabase?, board: GlobalEloLeaderBoard) = write {
        writable(db).insertWithOnConflict(GLOBAL_ELO, null, ContentValues().apply {
            put("id", board.lId)
            put("user_id", board.uId)
            put("elo", board.score)
            put("rank", board.rank)
            put("h_elo", board.hScore)
            put("last_sync_id", board.lastSyncId)
            put("match_count", board.mCount)
            put("last_modification_time", board.lastModificationTime)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * This drops the user's global Elo rows for every leaderboard id.
     */
    @JvmStatic
    fun deleteGlobalEloLeaderBoard(db: SQLiteDatabase?, uid: String?) = write {
        writable(db).delete(GLOBAL_ELO, "user_id = ?", arrayOf(uid.orEmpty()))
    }

    /**
     * Moves every leaderboard row of [oldUid] to [newUid] (a guest's progress kept by the account
     * it was merged into).
     */
    @JvmStatic
    fun relabelUserRows(db: SQLiteDatabase?, oldUid: String?, newUid: String?) = write {
        // Only user_id changes, so one ContentValues serves every table.
        val values = ContentValues().apply { put("user_id", newUid) }
        // The two pending tables are not relabelled. write's try wraps the whole loop, so an
        // exception stops it there; the later tables then stay under oldUid unless the caller's
        // transaction is rolled back.
        for (table in listOf(LIFETIME, WEEKLY, MONTHLY, ELO, GLOBAL_ELO)) {
            // Under the REPLACE conflict rule, if newUid already has a row with the same key,
            // SQLite deletes that row and the moved one takes its place, so oldUid's data wins.
            writable(db).updateWithOnConflict(table, values, "user_id = ?", arrayOf(oldUid.orEmpty()), SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    // ---- maps sent with a sync

    /**
     * Per leaderboard type, the newest modification time of each leaderboard id, so the server
     * sends only what changed after it.
     */
    @JvmStatic
    val lastModificationTimeMap: Map<Int, Map<String, Long>>
        get() = read(emptyMap()) { db ->
            linkedMapOf(
                LeaderboardType.LIFETIME_LEADERBOARD.id() to maxPerId(db, LIFETIME),
                LeaderboardType.WEEKLY_LEADERBOARD.id() to maxPerId(db, WEEKLY),
                LeaderboardType.MONTHLY_LEADERBOARD.id() to maxPerId(db, MONTHLY),
                LeaderboardType.ELO_LEADERBOARD.id() to maxPerId(db, ELO),
            )
        }

    /**
     * This groups over the whole table, so all of an id's users, weeks and months share one
     * maximum. For example, weekly rows for id a from two weeks with times 10 and 20 give a to 20.
     * A NULL id becomes the key "".
     */
    private fun maxPerId(db: SQLiteDatabase, table: String): Map<String, Long> =
        db.rows("SELECT id, MAX(last_modification_time) AS t FROM $table GROUP BY id", arrayOf()) { it.string("id").orEmpty() to it.long("t") }
            .toMap()

    /**
     * Per leaderboard type, the rank held on each leaderboard id: lifetime and Elo as stored, weekly
     * and monthly for the given week and month (number, year).
     */
    @JvmStatic
    fun getRankMap(week: Pair<Int, Int>, month: Pair<Int, Int>): Map<Int, Map<String, Long>> = read(emptyMap()) { db ->
        fun ranks(sql: String, args: Array<String>) = db.rows(sql, args) { it.string("id").orEmpty() to it.long("rank") }.toMap()
        // linkedMapOf keeps the type order lifetime, weekly, monthly, Elo. In each inner map,
        // toMap keeps the last row per id, so when several users or rows share an id, only the
        // last one the query returns is reported.
        linkedMapOf(
            LeaderboardType.LIFETIME_LEADERBOARD.id() to ranks("SELECT id, rank FROM $LIFETIME", arrayOf()),
            LeaderboardType.WEEKLY_LEADERBOARD.id() to ranks(
                "SELECT id, rank FROM $WEEKLY WHERE week_num = ? AND year = ?", arrayOf(week.first.toString(), week.second.toString())
            ),
            LeaderboardType.MONTHLY_LEADERBOARD.id() to ranks(
                "SELECT id, rank FROM $MONTHLY WHERE month_num = ? AND year = ?", arrayOf(month.first.toString(), month.second.toString())
            ),
            LeaderboardType.ELO_LEADERBOARD.id() to ranks("SELECT id, rank FROM $ELO", arrayOf()),
        )
    }

    // ---- results waiting to be sent

    private fun pending(c: Cursor) = LeaderboardUpSyncPendingEntry(
        c.long("id"), c.int("game_variant"), c.long("score"), c.int("game_result"), c.int("week_num"), c.int("week_year"),
        c.int("month"), c.int("month_year"), c.long("game_play_time"), c.string("opponent_uid"), c.int("opp_p_type"),
        c.string("game_uid").orEmpty(), c.int("game_result_method")
    )

    /**
     * The entry's own id is stored, so inserting the same id again replaces the earlier entry
     * rather than adding a second one.
     */
    @JvmStatic
    fun insertLeaderboardUpSyncEntry(db: SQLiteDatabase?, entry: LeaderboardUpSyncPendingEntry) = write {
        writable(db).insertWithOnConflict(PENDING, null, ContentValues().apply {
            put("id", entry.id)
            put("game_variant", entry.gameVariant)
            put("score", entry.score)
            put("week_num", entry.weekNum)
            put("week_year", entry.weekYear)
            put("month", entry.month)
            put("month_year", entry.monthYear)
            put("game_play_time", entry.gamePlayTime)
            put("opponent_uid", entry.opponentUid)
            put("opp_p_type", entry.oppPType)
            put("game_uid", entry.gameUid)
            put("game_result_method", entry.gameResultMethod)
            put("game_result", entry.gameResult)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Entries come in ascending id order, matching the deletes below, which drop every id up to a
     * synced one.
     */
    @JvmStatic
    fun getLeaderboardUpSyncPendingEntries(): List<LeaderboardUpSyncPendingEntry> = read(emptyList()) { db ->
        db.rows("SELECT * FROM $PENDING ORDER BY id", arrayOf()) { pending(it) }
    }

    /**
     * This is the same list narrowed to one game variant, still in ascending id order.
     */
    @JvmStatic
    fun getLeaderboardUpSyncPendingEntries(gameVariant: Int): List<LeaderboardUpSyncPendingEntry> = read(emptyList()) { db ->
        db.rows("SELECT * FROM $PENDING WHERE game_variant = ? ORDER BY id", arrayOf(gameVariant.toString())) { pending(it) }
    }

    /**
     * This is true when either pending table holds a row. || skips the Elo count once the first
     * table has one, and a failed query reads as false.
     */
    @JvmStatic
    fun hasLeaderboardUpSyncPendingEntry(): Boolean = read(false) { db ->
        db.rows("SELECT COUNT(*) AS n FROM $PENDING", arrayOf()) { it.int("n") }.first() > 0 ||
            db.rows("SELECT COUNT(*) AS n FROM $ELO_PENDING", arrayOf()) { it.int("n") }.first() > 0
    }

    /**
     * Drops the variant's entries the server has counted (ids up to [lastSyncId]).
     */
    @JvmStatic
    fun deleteLeaderboardUpSyncPendingEntries(db: SQLiteDatabase?, gameVariant: Int, lastSyncId: Long) = write {
        // Newer entries are kept: with ids 3, 4 and 7 for the variant and lastSyncId 4, only 7
        // remains. Other variants' rows are untouched.
        writable(db).delete(PENDING, "game_variant = ? AND id <= ?", arrayOf(gameVariant.toString(), lastSyncId.toString()))
    }

    /**
     * Drops the ELO board's entries the server has counted (ids up to [lastSyncId]).
     */
    @JvmStatic
    fun deleteEloLeaderboardUpSyncPendingEntries(db: SQLiteDatabase?, leaderboardId: String, lastSyncId: Long) = write {
        // This is scoped to one leaderboard id: with ids 2, 5 and 9 and lastSyncId 5, only 9
        // remains for that board.
        writable(db).delete(ELO_PENDING, "leaderboard_id = ? AND id <= ?", arrayOf(leaderboardId, lastSyncId.toString()))
    }

    /**
     * A NULL leaderboard_id comes back as "", and a NULL score or time as 0.
     */
    private fun eloPending(c: Cursor) = EloLeaderboardUpSyncPendingEntry(
        c.long("id"), c.string("leaderboard_id").orEmpty(), c.long("score"), c.int("game_result"), c.long("game_play_time")
    )

    /**
     * This upserts keyed by the entry's id, like the other pending insert.
     */
    @JvmStatic
    fun insertEloLeaderboardUpSyncEntry(db: SQLiteDatabase?, entry: EloLeaderboardUpSyncPendingEntry) = write {
        writable(db).insertWithOnConflict(ELO_PENDING, null, ContentValues().apply {
            put("id", entry.id)
            put("leaderboard_id", entry.leaderboardId)
            put("score", entry.score)
            put("game_play_time", entry.gamePlayTime)
            put("game_result", entry.gameResult)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Returns every board's Elo entries in ascending id order.
     */
    @JvmStatic
    fun getEloLeaderboardUpSyncPendingEntries(): List<EloLeaderboardUpSyncPendingEntry> = read(emptyList()) { db ->
        db.rows("SELECT * FROM $ELO_PENDING ORDER BY id", arrayOf()) { eloPending(it) }
    }

    /**
     * Returns one board's Elo entries, still in ascending id order.
     */
    @JvmStatic
    fun getEloLeaderboardUpSyncPendingEntries(leaderboardId: String): List<EloLeaderboardUpSyncPendingEntry> = read(emptyList()) { db ->
        db.rows("SELECT * FROM $ELO_PENDING WHERE leaderboard_id = ? ORDER BY id", arrayOf(leaderboardId)) { eloPending(it) }
    }
}
