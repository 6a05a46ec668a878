/*
 * Builds references to the SDK's server data, opens game rooms and reads the server's clock. Every
 * accessor looks up the default Firebase instance on each call and derives its path from the
 * arguments, so nothing is cached here. Records are children of their tables, and the match tables
 * nest under the game variant and then the player. The server-time slot sits under the signed-in
 * uid, or a shared "guest" child when no one is signed in. getServerTime stamps that slot, reads
 * it back once and caches the result.
 */
package com.selrivio.sdk.firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableReference
import com.selrivio.sdk.callback.ServerTimeCallback
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKNetworkHelper

/**
 * Where the SDK's data lives on the server.
 *
 * Realtime Database: match rooms (quick match per variant, friends' invitations per variant and
 * player, shared rooms by code), game rooms and the server-time stamp. Firestore: the players and
 * their friend lists. Cloud Functions: the leaderboards.
 */
object SDKRemoteDatabaseHelper {
    private fun database(): FirebaseDatabase = FirebaseDatabase.getInstance()

    @JvmStatic
    fun firestoreDbInstance(): FirebaseFirestore = FirebaseFirestore.getInstance()

    // ---- Firestore

    @JvmStatic
    fun playersTable(): CollectionReference = firestoreDbInstance().collection("players")

    @JvmStatic
    fun playerRecord(uid: String): DocumentReference = playersTable().document(uid)

    /** The players whose linked Facebook account is [fbId]. */
    @JvmStatic
    fun fbPlayerRecord(fbId: String): Query = playersTable().whereEqualTo("fid", fbId)

    /** Device guests (player type 1) of older versions. */
    @JvmStatic
    fun deprecatedGuestPlayerRecord(uid: String): DocumentReference =
        firestoreDbInstance().collection("guest_players").document(uid)

    /** The counter behind guest names (field "gid"). */
    @JvmStatic
    fun lastGuestId(): DocumentReference = firestoreDbInstance().collection("counters").document("last_guest_id")

    /**
     * A player's friends are a subcollection of their own player document.
     */
    @JvmStatic
    fun friendsListRecord(uid: String): CollectionReference = playerRecord(uid).collection("friends")

    // ---- Realtime Database

    @JvmStatic
    fun serverTimeTable(): DatabaseReference =
        database().getReference("server_time").child(FirebaseAuth.getInstance().currentUser?.uid ?: "guest")

    @JvmStatic
    fun gameRoomTable(): DatabaseReference = database().getReference("game_rooms")

    @JvmStatic
    fun gameRoomRecord(gameId: String): DatabaseReference = gameRoomTable().child(gameId)

    /**
     * game_rooms_v5 is a separate root. Rooms written through gameRoomRecord are not visible here,
     * and rooms written here are not visible there.
     */
    @JvmStatic
    fun gameRoomRecordV5(gameId: String): DatabaseReference = database().getReference("game_rooms_v5").child(gameId)

    /**
     * Opens the game room of a matched room: active, stamped with the server's time, holding the
     * joiner's details; the owner adds its own when it arrives (GameRoomV2's fields).
     */
    @JvmStatic
    fun pushEmptyGameRoomRecord(gameId: String, joinerPlayerInfo: PlayerInfo?) {
        // setValue replaces the whole node, so anything already stored under this game id is
        // discarded. creationDate is filled in from the server's clock on write, not from the
        // device's clock.
        gameRoomRecord(gameId).setValue(
            mapOf(
                "active" to true,
                "creationDate" to ServerValue.TIMESTAMP,
                "joinerPlayerInfo" to joinerPlayerInfo,
            )
        )
    }

    /**
     * Rooms are split per variant by its decimal string. For example, variant 3 lives under
     * quick_match_rooms/3.
     */
    @JvmStatic
    fun quickMatchRoomsTable(gameVariant: Int): DatabaseReference =
        database().getReference("quick_match_rooms").child(gameVariant.toString())

    @JvmStatic
    fun quickMatchRoomRecord(roomId: String, gameVariant: Int): DatabaseReference =
        quickMatchRoomsTable(gameVariant).child(roomId)

    /** The id of the last quick-match room created for the variant. */
    @JvmStatic
    fun lastQuickMatchRoomTable(gameVariant: Int): DatabaseReference =
        database().getReference("last_quick_match_room").child(gameVariant.toString())

    /** The invitations waiting for player [uid] in the variant. */
    @JvmStatic
    fun friendsMatchRoomRecords(gameVariant: Int, uid: String): DatabaseReference =
        database().getReference("friends_match_rooms").child(gameVariant.toString()).child(uid)

    /**
     * The path is friends_match_rooms/{variant}/{invitee uid}/{roomId}, so each invitation can be
     * read or removed on its own.
     */
    @JvmStatic
    fun friendsMatchRoomRecord(gameVariant: Int, uid: String, roomId: String): DatabaseReference =
        friendsMatchRoomRecords(gameVariant, uid).child(roomId)

    /** A room shared by its code. */
    @JvmStatic
    fun getSharedMatchRoomRef(roomId: String): DatabaseReference = database().getReference("shared_match_rooms").child(roomId)

    // ---- Cloud Functions

    @JvmStatic
    fun leadersRecord(): HttpsCallableReference = callable(SDKRequest.LIFETIME_LEADERS)

    @JvmStatic
    fun monthlyLeadersRecord(): HttpsCallableReference = callable(SDKRequest.MONTHLY_LEADERS)

    @JvmStatic
    fun eloLeadersRecord(): HttpsCallableReference = callable(SDKRequest.ELO_LEADERS)

    @JvmStatic
    fun globalEloLeadersRecord(): HttpsCallableReference = callable(SDKRequest.GLOBAL_ELO_LEADERS)

    /**
     * Each leaderboard call resolves to the callable named by the request's url. For example,
     * ELO_LEADERS calls "eloLeaders".
     */
    private fun callable(request: SDKRequest): HttpsCallableReference =
        FirebaseFunctions.getInstance().getHttpsCallable(request.url)

    // ---- server time

    /**
     * Stamps the server's time on [serverTimeTable] and reads it back. The time is saved as
     * "pref_server_time" (with the device time it was read at, "pref_last_server_time_updated")
     * before [callback] gets it. When [failFastWhenOffline] is set and the device is offline, the
     * callback fails at once.
     */
    @JvmStatic
    @JvmOverloads
    fun getServerTime(callback: ServerTimeCallback, failFastWhenOffline: Boolean = false) {
        // The application context serves both the connectivity check and the preferences, so
        // callers pass none. This lookup sits outside the try, so an uninitialised FirebaseApp
        // throws to the caller.
        val context = FirebaseApp.getInstance().applicationContext
        // Connectivity is checked only when failFastWhenOffline is set. Otherwise the write and
        // read go ahead, and the callback waits on the database.
        if (failFastWhenOffline && !SDKNetworkHelper.isConnected(context)) {
            callback.onFailed()
            return
        }
        try {
            val ref = serverTimeTable()
            // The write is not awaited. The one-shot read is registered on the same reference
            // right after it.
            ref.setValue(ServerValue.TIMESTAMP)
            ref.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A missing or non-numeric value becomes 0, which the check below treats as a
                    // failure. onSuccess therefore only ever receives a positive time.
                    val serverTime = (snapshot.value as? Number)?.toLong() ?: 0L
                    if (serverTime <= 0L) {
                        callback.onFailed()
                        return
                    }
                    // Both preferences are saved before the callback runs, so code reached from
                    // onSuccess already sees the new pair.
                    PrefDao.saveLongVal(context, "pref_server_time", serverTime)
                    PrefDao.saveLongVal(context, "pref_last_server_time_updated", DateUtils.currentDateTimeMillis())
                    callback.onSuccess(serverTime)
                }

                override fun onCancelled(error: DatabaseError) {
                    // Cancellation, for example a permission denial on the path, is logged and
                    // reported as a failure. onSuccess is not called in that case.
                    SDKLoggingHelper.logException("SDKRemoteDatabaseHelper", error.toException())
                    callback.onFailed()
                }
            })
        } catch (e: Exception) {
            // Catches synchronous errors from building the reference, writing or registering the
            // listener. Errors after that arrive through onCancelled instead.
            SDKLoggingHelper.logException("SDKRemoteDatabaseHelper", e)
            callback.onFailed()
        }
    }
}
