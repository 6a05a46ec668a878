/*
 * Keeps the user's badge progress in one SQLite table whose rows are unique by badge key, and
 * reads it back in the forms other code needs. Each read opens the helper's readable database,
 * runs one query, turns rows into objects through buildUserBadge or direct column reads, and
 * closes the cursor in finally; errors are logged and the rows gathered so far are returned.
 * Writes run inside a transaction on the writable database. The achievement sync flag is set by
 * markAchievementSyncPending or insertUserBadges, listed by achievementSyncPendingBadges and reset
 * by clearAchievementSyncPending, while the up-sync flag is read only for leaderboard lifetime
 * badges.
 */
package com.selrivio.badges.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.selrivio.SelriVioSDK
import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeType
import com.selrivio.badges.model.BadgeType.LEADERBOARD
import com.selrivio.badges.model.BadgeType.OTHERS
import com.selrivio.badges.model.LeaderboardBadgeCategoryImpl.LIFETIME_BADGES
import com.selrivio.badges.model.LeaderboardBadgeImpl
import com.selrivio.badges.model.RemoteBadge
import com.selrivio.badges.model.UserBadge
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.utils.DateUtils.currentDateTimeMillis
import com.selrivio.sdk.utils.DateUtils.getLastMonth
import com.selrivio.sdk.utils.DateUtils.getLastWeek
import com.selrivio.sdk.utils.SDKLoggingHelper.logException
import java.util.Objects

/**
 * Holds no state of its own: every call fetches its database from SDKDatabaseHelper, so the
 * methods need no setup and can be called in any order.
 */
object BadgesDao {

    const val TABLE_USER_BADGES = "user_badges"

    /**
     * Column names of the user badges table
     */
    private const val BADGE_AUTO_ID = "badge_auto_id"
    /**
     * Every update and key lookup in this object matches rows by badge_key, never by badge_id.
     */
    private const val BADGE_ID = "badge_id"
    private const val BADGE_KEY = "badge_key"
    private const val BADGE_TYPE = "badge_type"
    private const val BADGE_STATE = "badge_state"
    private const val BADGE_STEPS = "badge_steps"
    /**
     * Both sync flags are stored as INTEGER 0 or 1, and buildUserBadge treats only the value 1 as
     * true.
     */
    private const val IS_ACH_SYNC_PENDING = "is_ach_sync_pending"
    private const val IS_UP_SYNC_PENDING = "is_up_sync_pending"
    /**
     * Times are stored as BIGINT; prevLeagueOrCurrentLifetimeBadgeExist compares unlock_time with
     * a bound derived from currentDateTimeMillis.
     */
    private const val UNLOCK_TIME = "unlock_time"
    private const val LAST_MODIFICATION_TIME = "last_modification_time"

    /**
     * With ON CONFLICT REPLACE, inserting a row whose badge_key is already stored deletes the old
     * row and inserts the new one, so the old badge_auto_id is dropped and any column not supplied
     * falls back to its default.
     */
    const val CREATE_TABLE_USER_BADGES: String =
        "CREATE TABLE IF NOT EXISTS $TABLE_USER_BADGES(" +
                "$BADGE_AUTO_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$BADGE_ID INTEGER, " +
                "$BADGE_KEY TEXT, " +
                "$BADGE_TYPE INTEGER, " +
                "$BADGE_STATE INTEGER, " +
                "$BADGE_STEPS INTEGER DEFAULT 0, " +
                "$UNLOCK_TIME BIGINT DEFAULT 0, " +
                "$LAST_MODIFICATION_TIME BIGINT DEFAULT 0, " +
                "$IS_UP_SYNC_PENDING INTEGER DEFAULT 0, " +
                "$IS_ACH_SYNC_PENDING INTEGER DEFAULT 0, " +
        // BADGE KEY MUST BE UNIQUE
                "UNIQUE ($BADGE_KEY) ON CONFLICT REPLACE);"

    /**
     * Maps the cursor's current row to a UserBadge by column name, so it relies on the query
     * returning every column it reads; a null badge_key makes requireNonNull throw, which the
     * callers' catch blocks log.
     */
    private fun buildUserBadge(cursor: Cursor): UserBadge {
        // A stored type id that BadgeType does not recognise falls back to OTHERS, so the rebuilt
        // UserBadge carries OTHERS' id in place of the stored one.
        val type = BadgeType.valueOf(cursor.getInt(cursor.getColumnIndex(BADGE_TYPE))) ?: OTHERS
        return UserBadge(
            cursor.getInt(cursor.getColumnIndex(BADGE_ID)),
            type.id(),
            Objects.requireNonNull(cursor.getString(cursor.getColumnIndex(BADGE_KEY))),
            cursor.getInt(cursor.getColumnIndex(BADGE_STATE)),
            cursor.getInt(cursor.getColumnIndex(BADGE_STEPS)),
            cursor.getInt(cursor.getColumnIndex(IS_ACH_SYNC_PENDING)) == 1,
            cursor.getInt(cursor.getColumnIndex(IS_UP_SYNC_PENDING)) == 1,
            cursor.getLong(cursor.getColumnIndex(UNLOCK_TIME)),
            cursor.getLong(cursor.getColumnIndex(LAST_MODIFICATION_TIME))
        )
    }

    /**
     * Badges in state 2: unlocked but not yet revealed
     */
    fun unrevealedBadges() : List<UserBadge> {
        // Only state 2 rows are returned; state 3 rows, which the other unlocked queries here also
        // count, are left out.
        val db = SDKDatabaseHelper.getInstance().readableDatabase

        val query = "SELECT * FROM $TABLE_USER_BADGES WHERE $BADGE_STATE == 2"

        val cursor = db.rawQuery(query, null)
        val badges = ArrayList<UserBadge>()

        try {
            // The count check and moveToFirst both guard the empty result, in which case an empty
            // list is returned.
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        badges.add(buildUserBadge(cursor))
                    } while (cursor.moveToNext())
                }
            }
        }
        catch (ex: Exception) {
            // If building a row throws, the loop stops there and the badges added before it are
            // still returned.
            logException("BadgesDao", ex)
        }
        finally {
            cursor.close()
        }
        return badges
    }

    fun unlockedUserBadges() : List<UserBadge> {
        val db = SDKDatabaseHelper.getInstance().readableDatabase

        // Unlocked means badge_state 2 or 3 throughout this object.
        val query = "SELECT * FROM $TABLE_USER_BADGES WHERE $BADGE_STATE IN (2, 3)"

        val cursor = db.rawQuery(query, null)
        val badges = ArrayList<UserBadge>()

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        badges.add(buildUserBadge(cursor))
                    } while (cursor.moveToNext())
                }
            }
        }
        catch (ex: Exception) {
            logException("BadgesDao", ex)
        }
        finally {
            cursor.close()
        }
        return badges
    }

    /**
     * Same rows as unlockedUserBadges, but each is resolved to a Badge object instead of returned
     * as a raw row.
     */
    fun unlockedBadges() : List<Badge> {
        val db = SDKDatabaseHelper.getInstance().readableDatabase

        val query = "SELECT * FROM $TABLE_USER_BADGES WHERE $BADGE_STATE IN (2, 3)"

        val cursor = db.rawQuery(query, null)
        val badges = ArrayList<Badge>()

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val type = BadgeType.valueOf(cursor.getInt(cursor.getColumnIndex(BADGE_TYPE))) ?: OTHERS
                        // Leaderboard ids resolve through LeaderboardBadgeImpl; any other type,
                        // including an unknown one mapped to OTHERS, goes to the client callback's
                        // badgeById.
                        val badge = if (type == LEADERBOARD)
                            LeaderboardBadgeImpl.valueOf(cursor.getInt(cursor.getColumnIndex(BADGE_ID)))
                        else
                            SelriVioSDK.getInstance().clientCallback.badgeById(cursor.getInt(cursor.getColumnIndex(BADGE_ID)))

                        // Ids that resolve to null are skipped, so the result can hold fewer
                        // badges than there are unlocked rows.
                        if (badge != null) badges.add(badge)
                    } while (cursor.moveToNext())
                }
            }
        }
        catch (ex: Exception) {
            logException("BadgesDao", ex)
        }
        finally {
            cursor.close()
        }
        return badges
    }

    fun inProgressBadges(excludeLeaderboard: Boolean) : List<UserBadge> {
        val db = SDKDatabaseHelper.getInstance().readableDatabase
        // With excludeLeaderboard true, only state 1 rows whose type differs from LEADERBOARD's id
        // are kept.
        val query = if(excludeLeaderboard)
            "SELECT * FROM $TABLE_USER_BADGES WHERE $BADGE_STATE = 1 AND $BADGE_TYPE != ${LEADERBOARD.id()}"
        else
            "SELECT * FROM $TABLE_USER_BADGES WHERE $BADGE_STATE = 1"

        val cursor = db.rawQuery(query, null)
        val badges = ArrayList<UserBadge>()

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        badges.add(buildUserBadge(cursor))
                    } while (cursor.moveToNext())
                }
            }
        }
        catch (ex: Exception) {
            logException("BadgesDao", ex)
        }
        finally {
            cursor.close()
        }
        return badges
    }

    fun lastModificationTimeForDownSync() : Long {
        val database = SDKDatabaseHelper.getInstance().readableDatabase
        // Sorting descending and taking offset 0, count 1 yields the largest value: rows holding
        // 100, 250 and 175 return 250.
        val query = "SELECT $LAST_MODIFICATION_TIME FROM $TABLE_USER_BADGES ORDER BY $LAST_MODIFICATION_TIME DESC LIMIT 0,1"

        // -1 is the no-data value, returned for a null cursor, an empty table or a read error.
        val cursor = database.rawQuery(query, null) ?: return -1L

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex(LAST_MODIFICATION_TIME))
                }
            }
        } catch (ex: Exception) {
            IAMLoggingHelper.logException("BadgesDao", ex)
        } finally {
            cursor.close()
        }
        return -1L
    }

    /**
     * Writes each badge as a full row; through CONFLICT_REPLACE and the unique badge_key, a badge
     * whose key is already stored replaces that row.
     */
    fun insertUserBadges(badges : List<UserBadge>) {
        val db = SDKDatabaseHelper.getInstance().writableDatabase
        db.beginTransaction()

        try {
            try {
                badges.forEach {
                    val values = ContentValues()
                    values.put(BADGE_ID, it.badgeId)
                    values.put(BADGE_TYPE, it.badgeTypeId)
                    values.put(BADGE_KEY, it.badgeKey)
                    values.put(BADGE_STATE, it.badgeState)
                    values.put(BADGE_STEPS, it.steps)
                    values.put(IS_ACH_SYNC_PENDING, if(it.achSyncPending) 1 else 0)
                    values.put(IS_UP_SYNC_PENDING, if(it.upSyncPending) 1 else 0)
                    values.put(UNLOCK_TIME, it.unlockTime)
                    values.put(LAST_MODIFICATION_TIME, it.lastModificationTime)
                    db.insertWithOnConflict(TABLE_USER_BADGES, null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
            } catch (e: Exception) {
                // A failing insert is logged and ends the loop, yet the transaction is still
                // marked successful, so rows inserted before it are committed.
                logException("BadgesDao", e)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns the first matching row, or null when the key is absent, the badge is not unlocked,
     * or reading fails; the key is bound as an argument.
     */
    fun getUnlockedBadgeByKey(badgeKey: String) : UserBadge? {
        val db = SDKDatabaseHelper.getInstance().readableDatabase

        val query = "SELECT * FROM $TABLE_USER_BADGES WHERE $BADGE_KEY = ? AND $BADGE_STATE IN (2, 3)"

        val cursor = db.rawQuery(query, arrayOf(badgeKey))
        var badge: UserBadge? = null

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    badge = buildUserBadge(cursor)
                }
            }
        }
        catch (ex: Exception) {
            logException("BadgesDao", ex)
        }
        finally {
            cursor.close()
        }
        return badge
     }

    fun getUnlockedBadges(badgeKeys: List<String>) : List<UserBadge> {
        val db = SDKDatabaseHelper.getInstance().readableDatabase

        // Each key becomes one ? placeholder, so three keys give "?,?,?", and args binds the keys
        // to those placeholders in the same order.
        val joinedKeys = badgeKeys.joinToString(
            separator = ","
        ) { fun toPlaceholder(type: String): CharSequence {
            return  "?" }
            toPlaceholder("")}
        val args = Array(badgeKeys.size) { index -> badgeKeys[index] }

        val query = "SELECT * FROM $TABLE_USER_BADGES WHERE $BADGE_KEY IN ($joinedKeys) AND $BADGE_STATE IN (2, 3)"

        val cursor = db.rawQuery(query, args)
        val badges = ArrayList<UserBadge>()

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        badges.add(buildUserBadge(cursor))
                    } while (cursor.moveToNext())
                }
            }
        }
        catch (ex: Exception) {
            logException("BadgesDao", ex)
        }
        finally {
            cursor.close()
        }
        return badges
    }

    fun deleteAllBadges(db : SQLiteDatabase? = null) {
        // Uses the database passed in when there is one, otherwise the helper's writable database.
        val database = db ?: SDKDatabaseHelper.getInstance().writableDatabase
        database?.let {
            try {
                // A null where clause and null arguments delete every row in the table.
                it.delete(TABLE_USER_BADGES, null, null)
            }
            catch (ex: Exception) {
                logException("BadgesDao", ex)
            }
        }
    }

    fun markAchievementSyncPending(badges : List<UserBadge>) {
        val db = SDKDatabaseHelper.getInstance().writableDatabase
        db.beginTransaction()

        try {
            try {
                // One ContentValues setting the flag to 1 is reused for every update; rows are
                // matched by key alone, and keys with no stored row change nothing.
                val values = ContentValues()
                values.put(IS_ACH_SYNC_PENDING, 1)
                badges.forEach {
                    db.update(TABLE_USER_BADGES,
                        values, "$BADGE_KEY = ?", arrayOf(it.badgeKey))
                }
            } catch (e: Exception) {
                // A failing update is logged and stops the loop, but the updates made before it
                // are still committed.
                logException("BadgesDao", e)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun clearAchievementSyncPending(sent : List<UserBadge>) {
        val db = SDKDatabaseHelper.getInstance().writableDatabase
        db.beginTransaction()
        try {
            try {
                val values = ContentValues()
                values.put(IS_ACH_SYNC_PENDING, 0)

                sent.forEach {
                    // The flag is reset only where state and steps still equal the copy that was
                    // sent, so a badge that changed after sending stays pending for the next sync;
                    // state and steps are written into the clause directly, while the key is
                    // bound.
                    val clause = "$BADGE_KEY = ? AND $BADGE_STATE = ${it.badgeState} AND $BADGE_STEPS = ${it.steps}"
                    db.update(TABLE_USER_BADGES, values, clause,
                        arrayOf(it.badgeKey))
                }
            } catch (e: Exception) {
                logException("BadgesDao", e)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns every row whose achievement flag is 1, whether it was set by insertUserBadges or by
     * markAchievementSyncPending.
     */
    fun achievementSyncPendingBadges(): List<UserBadge> {
        val db = SDKDatabaseHelper.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM $TABLE_USER_BADGES WHERE $IS_ACH_SYNC_PENDING == 1", null
        )

        val badges = mutableListOf<UserBadge>()
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val badge = buildUserBadge(cursor)
                        if (badge != null) badges.add(badge)
                    } while (cursor.moveToNext())
                }
            }
        } catch (ex: Exception) {
            logException("BadgesDao", ex)
        } finally {
            cursor.close()
        }
        return badges
    }

    /**
     * Selects leaderboard rows with the up-sync flag set, keeps those whose resolved badge belongs
     * to LIFETIME_BADGES, and turns each into a RemoteBadge with the constant 1 as its third
     * value.
     */
    fun upSyncPendingBadges(): List<RemoteBadge> {
        val db = SDKDatabaseHelper.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM $TABLE_USER_BADGES WHERE $IS_UP_SYNC_PENDING == 1 AND $BADGE_TYPE == ${LEADERBOARD.id()}", null
        )

        val badges = mutableListOf<RemoteBadge>()
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val badge = buildUserBadge(cursor)
                        // badge() resolves the row to its Badge so its category can be read; a
                        // throw here ends the scan and returns the badges collected so far.
                        if(badge.badge().badgeCategory() == LIFETIME_BADGES)
                            badges.add(
                                RemoteBadge(
                                    badge.badgeId,
                                    badge.badgeKey,
                                    1,
                                    badge.badgeTypeId,
                                    badge.lastModificationTime
                                )
                            )
                    } while (cursor.moveToNext())
                }
            }
        } catch (ex: Exception) {
            logException("BadgesDao", ex)
        } finally {
            cursor.close()
        }
        return badges
    }

    /**
     * Returns only the badge_id values of unlocked leaderboard rows, not full badge objects.
     */
    fun unlockedLeaderboardBadgeIds(): List<Int> {
        val db = SDKDatabaseHelper.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM $TABLE_USER_BADGES WHERE BADGE_TYPE = ${LEADERBOARD.id()} AND $BADGE_STATE IN (2, 3)", null
        )

        val badges = mutableListOf<Int>()
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        badges.add(cursor.getInt(cursor.getColumnIndex(BADGE_ID)))
                    } while (cursor.moveToNext())
                }
            }
        } catch (ex: Exception) {
            logException("BadgesDao", ex)
        } finally {
            cursor.close()
        }
        return badges
    }

    fun prevLeagueOrCurrentLifetimeBadgeExist(): Boolean {
        return try {
            // getLastWeek and getLastMonth each return a pair destructured into a year and a week
            // or month number, which build the key prefixes w_<year>_<week>_ and
            // m_<year>_<month>_.
            val (year, week) = getLastWeek()
            val (monthYear, month) = getLastMonth()
            val prevLifetimeBadgePrefix = "w_${year}_${week}_"
            val monthlyBadgePrefix = "m_${monthYear}_${month}_"

            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, seven days, which fits in an Int before
            // it is subtracted from the current time.
            val monthStartAt = currentDateTimeMillis() - 7 * 24 * 60 * 60 * 1000
            val db = SDKDatabaseHelper.getInstance().readableDatabase
            // A row counts if it is an unlocked leaderboard badge and either its key starts with
            // one of the two prefixes or its badge_id lies between 301 and 308 with an unlock time
            // inside that seven-day window.
            val cursor = db.rawQuery(
                    "SELECT * FROM $TABLE_USER_BADGES WHERE $BADGE_TYPE = ${LEADERBOARD.id()} AND " +
                    "(($BADGE_KEY LIKE '$prevLifetimeBadgePrefix%' OR $BADGE_KEY LIKE '$monthlyBadgePrefix%') OR (badge_id >= 301 AND badge_id <= 308 AND $UNLOCK_TIME >= $monthStartAt)) AND $BADGE_STATE IN (2, 3)", null)
            return try {
                // Only whether any row matched is needed, so the count is read and the cursor is
                // closed without iterating.
                cursor.count > 0
            } catch (ex: Exception) {
                logException("BadgesDao", ex)
                false
            } finally {
                cursor.close()
            }
        } catch (ex: Exception) {
            // Failures from the date helpers or from running the query land here and are reported
            // as false.
            logException("BadgesDao", ex)
            return false
        }
    }
}
