/*
 * Stores follow links locally and reconciles them with the server. A local follow or unfollow
 * writes the whole row through one replace-on-conflict helper with the pending flag set. Rows from
 * the server go through applyFollowChanges with the flag cleared, unless a newer local change is
 * still waiting. Counts and lists are read with parameterised selections over the same table.
 */
package com.selrivio.sdk.social

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.utils.DateUtils

/**
 * The `social_follow` table: one row per player the current user follows or unfollowed. A local
 * follow or unfollow is marked sync-pending until the social sync sends it up; rows from the
 * server replace local ones.
 */
object SocialRelationDao {

    private const val TABLE = "social_follow"
    private const val USER_UID = "user_uid"
    private const val STATUS = "status"
    private const val IS_SYNC_PENDING = "is_sync_pending"
    private const val LAST_MODIFICATION_TIME = "last_modification_time"
    private const val PLAYER_NAME = "player_name"
    private const val PLAYER_IMG = "player_img"
    private const val AVATAR_ID = "avatar_id"
    private const val COUNTRY_CODE = "country_code"
    private const val IS_BUDDY = "is_buddy"

    private fun readable(): SQLiteDatabase = SDKDatabaseHelper.getInstance().readableDatabase
    private fun writable(): SQLiteDatabase = SDKDatabaseHelper.getInstance().writableDatabase

    fun followRelation(userUid: String): SocialRelation? =
        query("$USER_UID = ?", arrayOf(userUid)).firstOrNull()

    fun follow(playerInfo: PlayerInfo) {
        // A buddy flag already stored is kept, so following again does not lose a mutual status
        // the server reported earlier.
        val previous = followRelation(playerInfo.uid)
        write(
            SocialRelation(
                uid = playerInfo.uid,
                st = SocialRelation.FOLLOWING,
                lmt = DateUtils.currentDateTimeMillis(),
                ib = playerInfo.isBuddy || previous?.ib == true,
                pn = playerInfo.playerName,
                pi = playerInfo.imgUri,
                ai = playerInfo.avatarId,
                cc = playerInfo.cCode,
            ),
            syncPending = true,
        )
    }

    fun unfollow(userUid: String) {
        // Unfollowing a player who was never stored still writes a row, so the unfollow is sent
        // up. The buddy flag is cleared because the link is no longer mutual.
        val previous = followRelation(userUid) ?: SocialRelation(uid = userUid, st = SocialRelation.NOT_FOLLOWING)
        write(
            previous.copy(st = SocialRelation.NOT_FOLLOWING, lmt = DateUtils.currentDateTimeMillis(), ib = false),
            syncPending = true,
        )
    }

    /** Refreshes the stored profile of a player already in the table; others are not added. */
    fun updateExistingProfileFields(playerInfo: PlayerInfo) {
        // Only the profile columns change. Status, time and the pending flag stay as they are.
        val values = ContentValues().apply {
            put(PLAYER_NAME, playerInfo.playerName)
            put(PLAYER_IMG, playerInfo.imgUri)
            put(AVATAR_ID, playerInfo.avatarId)
            put(COUNTRY_CODE, playerInfo.cCode)
        }
        writable().update(TABLE, values, "$USER_UID = ?", arrayOf(playerInfo.uid))
    }

    /** The players followed now, most recently followed first. */
    fun following(): List<SocialRelation> =
        query("$STATUS = ?", arrayOf(SocialRelation.FOLLOWING.toString()), "$LAST_MODIFICATION_TIME DESC")

    fun followingCount(): Int = count("$STATUS = ?", arrayOf(SocialRelation.FOLLOWING.toString()))

    /** Followed players that follow back, by the flag the server last sent. */
    fun buddiesCount(): Int =
        count("$STATUS = ? AND $IS_BUDDY = 1", arrayOf(SocialRelation.FOLLOWING.toString()))

    /**
     * Followed players that follow back, by the server's flag or by the cached followers list,
     * which may be newer than the last sync.
     */
    fun liveBuddiesCount(): Int {
        // Only followed players are counted, so a follower the user does not follow is no buddy.
        // For example, following A (ib false) and B (ib true) with cached followers {A, C} gives
        // 2.
        val followers = SocialFollowersCacheDao.cachedFollowerUids()
        return following().count { it.ib || followers.contains(it.uid) }
    }

    fun activeFollowingUidSet(): Set<String> = following().map { it.uid }.toSet()

    /**
     * Pending unfollows are included as well, because the selection does not filter on status.
     */
    fun pendingFollowing(): List<SocialRelation> = query("$IS_SYNC_PENDING = 1", null)

    fun hasPendingUpsync(): Boolean = count("$IS_SYNC_PENDING = 1", null) > 0

    /** The newest change the server has sent, 0 when nothing came from it yet. */
    fun maxFollowingLastModificationTime(): Long {
        // Pending rows are left out because their time comes from the device, not from a server
        // change. MAX over no rows gives NULL, which maps to 0.
        readable().rawQuery(
            "SELECT MAX($LAST_MODIFICATION_TIME) FROM $TABLE WHERE $IS_SYNC_PENDING = 0",
            null,
        ).use { cursor ->
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else 0L
        }
    }

    /** Stores the server's rows; a row changed locally since is left for the next upsync. */
    fun applyFollowChanges(relations: List<SocialRelation>) {
        val db = writable()
        // A throw partway through the batch rolls back every row written so far.
        db.beginTransaction()
        try {
            for (relation in relations) {
                val local = followRelation(relation.uid)
                // A server row is skipped only when a local change is pending and newer. For
                // example, a local unfollow at lmt 200 beats a server row at 150 and stays
                // pending. A server row at 250 overwrites it and clears the pending flag, which
                // drops the local change.
                if (local != null && isPending(relation.uid) && local.lmt > relation.lmt) continue
                write(relation, syncPending = false)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * After a guest signs in to another account, every local row is sent up again under it: all
     * rows are marked sync-pending, inside the caller's transaction on [db].
     */
    fun markLocalSocialUpsyncPendingForSignInMigration(db: SQLiteDatabase) {
        // There is no where clause, so every row is marked, unfollowed ones included.
        db.update(TABLE, ContentValues().apply { put(IS_SYNC_PENDING, 1) }, null, null)
    }

    private fun isPending(userUid: String): Boolean =
        count("$USER_UID = ? AND $IS_SYNC_PENDING = 1", arrayOf(userUid)) > 0

    /**
     * Every column is set, so replacing a row keeps nothing from the old one. Null profile fields
     * overwrite the stored values.
     */
    private fun write(relation: SocialRelation, syncPending: Boolean) {
        val values = ContentValues().apply {
            put(USER_UID, relation.uid)
            put(STATUS, relation.st)
            put(IS_SYNC_PENDING, if (syncPending) 1 else 0)
            put(LAST_MODIFICATION_TIME, relation.lmt)
            put(PLAYER_NAME, relation.pn)
            put(PLAYER_IMG, relation.pi)
            put(AVATAR_ID, relation.ai)
            put(COUNTRY_CODE, relation.cc)
            put(IS_BUDDY, if (relation.ib) 1 else 0)
        }
        writable().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * selection is spliced into the SQL text, and only this object's fixed selections are passed
     * in, with the values bound through args. An empty result gives 0.
     */
    private fun count(selection: String, args: Array<String>?): Int {
        readable().rawQuery("SELECT COUNT(*) FROM $TABLE WHERE $selection", args).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    /**
     * All columns are read and each row is mapped with relation. use closes the cursor even if the
     * mapping throws.
     */
    private fun query(selection: String, args: Array<String>?, orderBy: String? = null): List<SocialRelation> {
        readable().query(TABLE, null, selection, args, null, null, orderBy).use { cursor ->
            val rows = ArrayList<SocialRelation>()
            while (cursor.moveToNext()) rows.add(cursor.relation())
            return rows
        }
    }

    /**
     * Columns are looked up by name, so a missing column throws instead of reading the wrong
     * field. The pending flag is not part of the result.
     */
    private fun Cursor.relation() = SocialRelation(
        uid = getString(getColumnIndexOrThrow(USER_UID)),
        st = getInt(getColumnIndexOrThrow(STATUS)),
        lmt = getLong(getColumnIndexOrThrow(LAST_MODIFICATION_TIME)),
        ib = getInt(getColumnIndexOrThrow(IS_BUDDY)) == 1,
        pn = getString(getColumnIndexOrThrow(PLAYER_NAME)),
        pi = getString(getColumnIndexOrThrow(PLAYER_IMG)),
        ai = getString(getColumnIndexOrThrow(AVATAR_ID)),
        cc = getString(getColumnIndexOrThrow(COUNTRY_CODE)),
    )
}
