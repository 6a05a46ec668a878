/*
 * Caches follower pages in SQLite, one JSON row per page index with its save time, plus a separate
 * table of follower uids taken from saved pages. savePage fills both tables: it sets each row's
 * buddy flag from SocialRelationDao, replaces the page row, then adds the page's uids. getPage,
 * isFollower and cachedFollowerUids read without checking age. Stale data is therefore dropped
 * only when flushIfExpired runs first, which clears both tables once the oldest page exceeds the
 * TTL.
 */
package com.selrivio.sdk.social

import com.selrivio.SelriVioSDK
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import unnamed.JsonConverter

object SocialFollowersCacheDao {

    private const val PAGE_INDEX = "page_index"
    private const val PAGE_JSON = "page_json"
    private const val CACHED_AT = "cached_at"

    const val FOLLOWER_UID = "uid"

    const val TABLE_SOCIAL_FOLLOWERS_CACHE = "social_followers_cache"
    const val TABLE_SOCIAL_FOLLOWER_UID = "social_follower_uid"

    /**
     * One row per page index; saving the same index again replaces that row, and cached_at records
     * when it was saved.
     */
    const val CREATE_TABLE_SOCIAL_FOLLOWERS_CACHE =
        "CREATE TABLE IF NOT EXISTS $TABLE_SOCIAL_FOLLOWERS_CACHE(" +
                "$PAGE_INDEX INTEGER PRIMARY KEY, " +
                "$PAGE_JSON TEXT, " +
                "$CACHED_AT BIGINT DEFAULT 0);"

    /**
     * ON CONFLICT IGNORE keeps one row per uid, so this set only grows until clear() runs;
     * overwriting a page never removes uids from it.
     */
    const val CREATE_TABLE_SOCIAL_FOLLOWER_UID =
        "CREATE TABLE IF NOT EXISTS $TABLE_SOCIAL_FOLLOWER_UID(" +
                "$FOLLOWER_UID TEXT PRIMARY KEY ON CONFLICT IGNORE);"

    private const val TAG = "SocialFollowersCacheDao"

    /**
     * 3,600,000 ms in production against 30,000 ms in debug mode.
     */
    private const val CACHE_TTL_MS_PROD = 60 * 60 * 1000L
    private const val CACHE_TTL_MS_DEBUG = 30 * 1000L

    // Debug builds expire the cache much sooner.
    private fun cacheTtlMs(): Long =
        if (SelriVioSDK.getInstance().clientCallback.debugMode()) CACHE_TTL_MS_DEBUG else CACHE_TTL_MS_PROD

    // Returns 0 when the cache is empty.
    private fun oldestCachedAt(): Long {
        val db = SDKDatabaseHelper.getInstance().readableDatabase
        val sql = "SELECT MIN($CACHED_AT) FROM $TABLE_SOCIAL_FOLLOWERS_CACHE"
        db.rawQuery(sql, null).use { cursor ->
            return try {
                if (cursor.moveToFirst()) cursor.getLong(0) else 0L
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
                0L
            }
        }
    }

    fun cachedFollowerUids(): Set<String> {
        val uids = mutableSetOf<String>()
        val db = SDKDatabaseHelper.getInstance().readableDatabase
        db.query(
            TABLE_SOCIAL_FOLLOWER_UID,
            arrayOf(FOLLOWER_UID),
            null,
            null,
            null,
            null,
            null,
        ).use { cursor ->
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Null values are skipped; if reading fails midway, the uids gathered so
                        // far are still returned.
                        cursor.getString(0)?.let(uids::add)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }
        return uids
    }

    fun clear() {
        val db = SDKDatabaseHelper.getInstance().writableDatabase
        // Both tables are emptied together, keeping the uid set in step with the page cache.
        db.delete(TABLE_SOCIAL_FOLLOWERS_CACHE, null, null)
        db.delete(TABLE_SOCIAL_FOLLOWER_UID, null, null)
    }

    fun flushIfExpired() {
        val cachedAt = oldestCachedAt()
        // Nothing cached, or a zero timestamp, means there is nothing to expire.
        if (cachedAt <= 0L) return
        val age = DateUtils.currentDateTimeMillis() - cachedAt
        // Example with the production TTL: the oldest page was saved at 1,000,000 and now is
        // 4,700,000, so age 3,700,000 > 3,600,000 and every page and uid is dropped, even pages
        // saved later. An age exactly equal to the TTL keeps the cache.
        if (age > cacheTtlMs()) {
            clear()
        }
    }

    fun getPage(pageIndex: Int): FollowersPage? {
        val db = SDKDatabaseHelper.getInstance().readableDatabase
        val selection = "$PAGE_INDEX = ?"
        db.query(
            TABLE_SOCIAL_FOLLOWERS_CACHE,
            arrayOf(PAGE_JSON),
            selection,
            arrayOf(pageIndex.toString()),
            null,
            null,
            null,
        ).use { cursor ->
            try {
                // A missing index returns null, the same result as a parse failure below, so
                // callers cannot tell a miss from an unreadable row.
                if (!cursor.moveToFirst()) return null
                val json = cursor.getString(cursor.getColumnIndex(PAGE_JSON))
                return JsonConverter().fromJson(FollowersPage::class.java, json) as FollowersPage?
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
                return null
            }
        }
    }

    fun isFollower(uid: String): Boolean {
        // Blank ids return false without querying the database.
        if (uid.isBlank()) return false
        val db = SDKDatabaseHelper.getInstance().readableDatabase
        db.rawQuery(
            "SELECT 1 FROM $TABLE_SOCIAL_FOLLOWER_UID WHERE $FOLLOWER_UID = ? LIMIT 1",
            arrayOf(uid),
        ).use { cursor ->
            return try {
                cursor.moveToFirst()
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
                false
            }
        }
    }

    fun savePage(pageIndex: Int, page: FollowersPage) {
        val db = SDKDatabaseHelper.getInstance().writableDatabase
        // Buddy flags are recomputed from the current following set on every save, overwriting
        // what the rows carried; this also changes the caller's PlayerInfo objects.
        val buddyUids = SocialRelationDao.activeFollowingUidSet()
        page.rows.forEach { player ->
            player.isBuddy = buddyUids.contains(player.uid)
        }
        val values = ContentValues().apply {
            put(PAGE_INDEX, pageIndex)
            put(PAGE_JSON, JsonConverter().toJson(page))
            put(CACHED_AT, DateUtils.currentDateTimeMillis())
        }
        // CONFLICT_REPLACE overwrites any existing row for this index and resets its cached_at to
        // now.
        db.insertWithOnConflict(
            TABLE_SOCIAL_FOLLOWERS_CACHE,
            null,
            values,
            SQLiteDatabase.CONFLICT_REPLACE,
        )

        page.rows.forEach { player ->
            val row = ContentValues().apply {
                put(FOLLOWER_UID, player.uid)
            }
            db.insertWithOnConflict(
                TABLE_SOCIAL_FOLLOWER_UID,
                null,
                row,
                SQLiteDatabase.CONFLICT_IGNORE,
            )
        }
    }
}
