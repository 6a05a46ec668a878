/*
 * Keeps one user record as JSON in preferences under a single key, parsing and checking it on read
 * and serializing writes under one shared lock. update reads the stored record and accepts the
 * incoming one only if its uid and playerType match. It then commits the record and asks the SDK
 * instance to reload the user. writeFromSignInV2 stores without that check, and clear removes the
 * value; both also trigger the reload. trusted drops a record whose uid differs from a given auth
 * uid. warmUp runs a record load and then auth init in one background coroutine, reporting each
 * failure separately so init still runs.
 */
package com.selrivio.sdk.client.signin.v2

import android.content.Context
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.JsonConverter

internal object UserRecordV2 {

    const val PREF_USER_V2: String = "pref_user_v2"
    private const val TAG: String = "UserRecordV2"
    /**
     * The three write paths hold this lock, so update's read, check and commit can't interleave
     * with another write; read alone doesn't take it.
     */
    val lock: Any = Any()

    fun trusted(record: User?, authUid: String?): User? {
        if (record == null) return null
        // A null authUid keeps the record; record uid "a" with authUid "b" yields null.
        return if (authUid == null || record.uid == authUid) record else null
    }

    fun parse(json: String?, onError: (Exception) -> Unit): User? {
        if (json.isNullOrEmpty()) return null
        return try {
            // A record whose uid is null or empty counts as absent, and a parse exception goes to
            // onError and yields null.
            JsonConverter().fromJson(User::class.java, json)?.takeUnless { it.uid.isNullOrEmpty() }
        } catch (e: Exception) {
            onError(e)
            null
        }
    }

    // Only a write for the stored record's own identity is accepted; server reads keep the local sync flag.
    fun updated(record: User?, incoming: User, origin: SignInHelper.UserOrigin): User? {
        if (record == null) return null
        if (incoming.uid != record.uid) return null
        if (incoming.playerType != record.playerType) return null
        // The caller's object is changed in place, and gameData is never persisted by either write
        // path.
        incoming.gameData = null
        if (origin == SignInHelper.UserOrigin.SERVER_READ) {
            incoming.isUpSyncPending = record.isUpSyncPending
        }
        return incoming
    }

    fun read(context: Context): User? =
        parse(PrefDao.getStringVal(context, PREF_USER_V2), ::logReadFailure)

    /**
     * The authUid supplier runs only when a record exists.
     */
    fun trustedLazily(record: User?, authUid: () -> String?): User? {
        if (record == null) return null
        return trusted(record, authUid())
    }

    fun update(context: Context, incoming: User, origin: SignInHelper.UserOrigin): Boolean =
        synchronized(lock) {
            val current = read(context)
            val updated = updated(current, incoming, origin)
            if (updated == null) {
                SDKLoggingHelper.logException(
                    TAG,
                    IllegalStateException(
                        "refused a user write that is not the record's identity: " +
                            "recordUid=${current?.uid} uid=${incoming.uid} " +
                            "recordType=${current?.playerType} type=${incoming.playerType} " +
                            "origin=$origin"
                    )
                )
                // synchronized is inline, so this returns from update and releases the lock.
                return false
            }
            val committed = commitPref(context, PREF_USER_V2, JsonConverter().toJson(updated))
            // The reload runs even when the commit fails; the Boolean only reports the commit.
            SelriVioSDK.getInstance().reloadUser()
            committed
        }

    fun writeFromSignInV2(context: Context, user: User): Boolean =
        synchronized(lock) {
            user.gameData = null
            val committed = commitPref(context, PREF_USER_V2, JsonConverter().toJson(user))
            SelriVioSDK.getInstance().reloadUser()
            committed
        }

    fun clear(context: Context): Boolean =
        synchronized(lock) {
            val committed = commitPref(context, PREF_USER_V2, null)
            SelriVioSDK.getInstance().reloadUser()
            committed
        }

    fun warmUp(
        background: CoroutineScope,
        loadRecord: () -> Unit,
        initAuth: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        background.launch {
            try {
                loadRecord()
            } catch (e: Exception) {
                onError(e)
            }
            try {
                initAuth()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private fun logReadFailure(e: Exception) =
        SDKLoggingHelper.logException(TAG, e)
}
