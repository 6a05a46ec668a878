/*
 * Binds the legacy identity gate's ports to live Android, Firebase and SDK services. Work finished
 * in the background, network changes and the account-switch hook are posted back through a
 * main-thread Handler, so the gate gets those callbacks on the main thread. Firebase Auth and
 * Google sign-in results are reduced to small outcome types (AuthOutcome, TokenRefresh,
 * SilentResult), so the gate never handles Firebase exception types itself. The account-switch
 * marker lives in the SDK_DATA preferences: writeSwitchMarker stores the old uid, switchMarker
 * reads it back and clearSwitchMarker removes it.
 */
package com.selrivio.sdk.client.signin

import com.selrivio.SelriVioSDK

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.selrivio.badges.data.BadgesService
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.fcm.FcmTopicSyncManager
import com.selrivio.sdk.social.SocialRepository
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.gms.common.api.ApiException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.launch

/**
 * Production [LegacyIdentityPorts] binding: every port forwards to the SDK singleton
 * or one of its collaborators.
 */
internal object RealLegacyIdentityPorts : LegacyIdentityPorts {
    /**
     * Passed as the wait limit to deleteExpiredRoomsAwait in deleteOnlineRooms.
     */
    private const val ROOM_DELETE_TIMEOUT_MS = 5_000L
    /**
     * NetworkManager key shared by onNetworkRegainedForAutoGuest and autoGuestNetworkPending, so
     * the pending check sees the registration made under it; onNetworkRegained uses a different
     * key.
     */
    private const val AUTO_GUEST_NETWORK_KEY = "LegacyIdentityGate_autoGuest"

    /** Resolved again on every use. */
    private val sdk: SelriVioSDK get() = SelriVioSDK.getInstance()

    /**
     * Created on first use and bound to the main looper, so post and postDelayed run their action
     * on the main thread whatever thread called them.
     */
    private val main by lazy { Handler(Looper.getMainLooper()) }

    override fun post(action: () -> Unit) { main.post { action() } }
    override fun postDelayed(delayMs: Long, action: () -> Unit) {
        main.postDelayed({ action() }, delayMs)
    }
    /**
     * elapsedRealtime is monotonic and keeps counting in deep sleep, so intervals measured with it
     * are not affected by wall-clock changes.
     */
    override fun nowMs(): Long = SystemClock.elapsedRealtime()
    override fun log(e: Exception) =
        SDKLoggingHelper.logException("LegacyIdentityGate", e)

    /**
     * A null label is logged as an empty string but passed on as null to analytics, where every
     * event here goes under the category Resolver.
     */
    override fun event(name: String, action: String, label: String?) {
        SDKLoggingHelper.log("LegacyIdentityGate", "$name $action ${label ?: ""}")
        SDKAnalyticsCommon.sendCustomEvent(name, "Resolver", action, label)
    }

    override fun io(work: () -> Unit, onMain: (Throwable?) -> Unit) {
        // Runs the work off the main thread, then hands any failure back on the main thread.
        sdk.externalScope.launch {
            // runCatching catches any Throwable from work, so a failure never escapes the
            // coroutine; onMain gets null on success.
            val failure = runCatching(work).exceptionOrNull()
            post { onMain(failure) }
        }
    }

    /**
     * Null when Firebase has no current user; otherwise only the uid and the anonymous flag are
     * copied out.
     */
    override fun authUser(): LegacyIdentityPorts.AuthState? = sdk.mAuth().currentUser?.let {
        LegacyIdentityPorts.AuthState(uid = it.uid, isAnonymous = it.isAnonymous)
    }

    override fun onAuthChanged(listener: () -> Unit) {
        sdk.mAuth().addAuthStateListener { listener() }
    }

    /**
     * The same action is passed as the ready action and as onTimeout, so it runs whether auth
     * settles or the wait times out.
     */
    override fun whenAuthSettled(action: () -> Unit) =
        sdk.whenFirebaseAuthReady(action = action, requireUser = false, onTimeout = action)

    override fun signInWithGoogleIdToken(
        idToken: String,
        callback: (LegacyIdentityPorts.AuthOutcome) -> Unit,
    ) {
        // The ID token becomes a credential with no access token; only a FirebaseNetworkException
        // maps to NETWORK, and any other failure is FAILED.
        sdk.mAuth().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).addOnCompleteListener { task ->
            callback(
                when {
                    task.isSuccessful -> LegacyIdentityPorts.AuthOutcome.OK
                    task.exception is FirebaseNetworkException -> LegacyIdentityPorts.AuthOutcome.NETWORK
                    else -> LegacyIdentityPorts.AuthOutcome.FAILED
                },
            )
        }
    }

    override fun signOutFirebase() = sdk.mAuth().signOut()

    override fun anonIdToken(callback: (String?) -> Unit) {
        // The chain yields a Task only for an anonymous current user, and callback then runs later
        // from the listener; with no user or a non-anonymous one the chain is null and the elvis
        // reports null at once.
        sdk.mAuth().currentUser
            ?.takeIf { it.isAnonymous }
            ?.getIdToken(false)
            ?.addOnCompleteListener { task ->
                callback(if (task.isSuccessful) task.result?.token else null)
            }
            ?: callback(null)
    }

    override fun refreshIdToken(callback: (LegacyIdentityPorts.TokenRefresh) -> Unit) {
        val user = sdk.mAuth().currentUser
            ?: return callback(LegacyIdentityPorts.TokenRefresh.ACCOUNT_GONE)
        // getIdToken(true) forces a server refresh; a missing current user and
        // FirebaseAuthInvalidUserException both map to ACCOUNT_GONE, other failures to FAILED.
        user.getIdToken(true).addOnCompleteListener { task ->
            callback(
                when {
                    task.isSuccessful -> LegacyIdentityPorts.TokenRefresh.OK
                    task.exception is FirebaseAuthInvalidUserException ->
                        LegacyIdentityPorts.TokenRefresh.ACCOUNT_GONE
                    else -> LegacyIdentityPorts.TokenRefresh.FAILED
                },
            )
        }
    }

    /**
     * done is posted to the main thread, whatever thread the client app calls back on.
     */
    override fun accountSwitchHook(oldUid: String?, done: () -> Unit) =
        sdk.clientCallback.onAccountSwitch(oldUid) { post(done) }

    /**
     * commit writes synchronously and returns whether it succeeded, so the caller has the write
     * result before going on.
     */
    override fun writeSwitchMarker(oldUid: String): Boolean =
        sdk.appContext.getSharedPreferences("SDK_DATA", Context.MODE_PRIVATE)
            .edit().putString("pref_account_switch_in_progress", oldUid).commit()

    /**
     * Returns the old uid left by writeSwitchMarker, or null when no switch is recorded.
     */
    override fun switchMarker(): String? =
        sdk.appContext.getSharedPreferences("SDK_DATA", Context.MODE_PRIVATE)
            .getString("pref_account_switch_in_progress", null)

    override fun clearSwitchMarker() {
        val committed = sdk.appContext.getSharedPreferences("SDK_DATA", Context.MODE_PRIVATE)
            .edit().remove("pref_account_switch_in_progress").commit()
        if (!committed) {
            // Nothing to branch on; only report it.
            log(IllegalStateException("account-switch marker could not be cleared; the next start re-runs the finished wipe"))
        }
    }

    override fun wipePrefs(savedGameData: String?) =
        AccountSwitchWipe.wipePrefs(sdk.appContext, savedGameData)

    override fun wipeTables() = AccountSwitchWipe.wipeTables()
    override fun deleteOnlineRooms(done: () -> Unit) =
        sdk.deleteExpiredRoomsAwait(ROOM_DELETE_TIMEOUT_MS, done)
    /**
     * Clears the play-with-friends cache first, then reloads the user through the SDK.
     */
    override fun clearMemoryCaches() {
        PlayWithFriendsCache.getInstance().clearCache()
        sdk.reloadUser()
    }

    /**
     * A host that isn't an Activity, or an Activity that is finishing or destroyed, cannot show
     * the prompt.
     */
    override fun canOpenPrompt(host: Any): Boolean {
        val activity = host as? Activity ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }
    /**
     * The cast is unchecked, so a non-Activity host throws ClassCastException; canOpenPrompt
     * performs the matching check.
     */
    override fun openPrompt(host: Any) =
        (host as Activity).startActivity(UserClient.getSignInIntent(host as Activity))

    override fun silentGoogleSignIn(callback: (LegacyIdentityPorts.SilentResult) -> Unit) {
        try {
            // The try only covers exceptions thrown while building the client or starting the
            // request; failures delivered to the listener take the else branch.
            GameServiceUtils.googleApiClient(sdk.appContext).silentSignIn()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // A successful task with a null result still reports Account, with both id
                        // and idToken null.
                        val account = task.result
                        callback(
                            LegacyIdentityPorts.SilentResult.Account(
                                id = account?.id,
                                idToken = account?.idToken,
                            ),
                        )
                    } else {
                        // A failure that isn't an ApiException becomes -1; status 4 maps to
                        // SignInRequired, 15, 7 and 8 to Network, and every other code, -1
                        // included, to Other with the code kept.
                        val code = (task.exception as? ApiException)?.statusCode ?: -1
                        callback(
                            when (code) {
                                4 -> LegacyIdentityPorts.SilentResult.SignInRequired
                                15, 7, 8 -> LegacyIdentityPorts.SilentResult.Network
                                else -> LegacyIdentityPorts.SilentResult.Other(code)
                            },
                        )
                    }
                }
        } catch (e: Exception) {
            log(e)
            callback(LegacyIdentityPorts.SilentResult.Other(-1))
        }
    }

    override fun createGuestLogin(
        silent: Boolean,
        cancelled: () -> Boolean,
        callback: (success: Boolean, failureReason: String?) -> Unit,
    ) {
        // Filled by the reason lambda below; onSignInFailure reports whatever it holds at that
        // moment, or null if no reason arrived first.
        var reason: String? = null
        SignInHelper.guestLogin(
            sdk.appContext,
            object : SignInHelper.SignInCallback {
                override fun onSignInSuccess(isNewUser: Boolean) = callback(true, null)
                override fun onSignInFailure() = callback(false, reason)
            },
            true,
            { reason = it },
            cancelled,
        )
    }

    override fun createGuest(callback: (Boolean) -> Unit) {
        // Uses only the context and callback, unlike createGuestLogin, which also passes true, a
        // reason sink and the cancel check.
        SignInHelper.guestLogin(
            sdk.appContext,
            object : SignInHelper.SignInCallback {
                override fun onSignInSuccess(isNewUser: Boolean) = callback(true)
                override fun onSignInFailure() = callback(false)
            },
        )
    }

    override fun rememberGuestToMigrate(anonUid: String, idToken: String?) =
        SignInHelper.rememberGuestToMigrate(sdk.appContext, anonUid, idToken)

    override fun completeSilentRestoreFromGuest(anonUid: String) =
        SignInHelper.onSilentGoogleRestore(anonUid)

    override fun retireFcmTopics() = FcmTopicSyncManager.retireAllForAccountSwitch()

    override fun readPlayerDoc(uid: String, callback: (User?) -> Unit) {
        SDKRemoteDatabaseHelper.playerRecord(uid).get()
            .addOnCompleteListener { task ->
                // A failed read or a missing record both report no user.
                var user: User? = null
                try {
                    val snap = if (task.isSuccessful) task.result else null
                    if (snap != null && snap.exists()) {
                        // Errors from toObject are logged and leave user null, so callback still
                        // runs once per completed read.
                        user = snap.toObject(User::class.java)
                    }
                } catch (e: Exception) {
                    log(e)
                }
                callback(user)
            }
    }

    override fun savedUser(): User? = sdk.user
    /**
     * True when any of the three stored user keys holds a non-empty string; the keys are only
     * checked, not parsed.
     */
    override fun hasSavedUserKey(): Boolean {
        val appCtx = sdk.appContext
        return listOf(
            "pref_user_data",
            "pref_guest_user_data_v2",
            "pref_guest_user_data",
        ).any { !PrefDao.getStringVal(appCtx, it).isNullOrEmpty() }
    }
    override fun readSavedUserFromDisk() {
        SignInHelper.getCurrentUser(sdk.appContext)
    }
    override fun saveUser(user: User) = SignInHelper.saveUser(
        sdk.appContext,
        user,
        SignInHelper.UserOrigin.DEVICE,
    )
    override fun reloadSavedUser() = sdk.reloadUser()

    override fun isConnected(): Boolean = NetworkManager.isConnected()
    override fun onNetworkRegained(action: () -> Unit) =
        NetworkManager.runOnceOnNetworkAvailable(
            "LegacyIdentityGate",
            object : NetworkManager.NetworkStateCallback {
                override fun onStateChanged(isConnected: Boolean) {
                    // The action is posted only when the callback reports connected; a
                    // disconnected report does nothing.
                    if (isConnected) post(action)
                }
            },
        )

    override fun autoGuestNetworkPending(): Boolean =
        NetworkManager.isPending(AUTO_GUEST_NETWORK_KEY)

    override fun onNetworkRegainedForAutoGuest(action: () -> Unit): Boolean {
        NetworkManager.runOnceOnNetworkAvailable(
            AUTO_GUEST_NETWORK_KEY,
            object : NetworkManager.NetworkStateCallback {
                override fun onStateChanged(isConnected: Boolean) {
                    if (isConnected) post(action)
                }
            },
        )
        // Returns NetworkManager's pending state for the auto-guest key right after registering,
        // the same state autoGuestNetworkPending reads.
        return NetworkManager.isPending(AUTO_GUEST_NETWORK_KEY)
    }

    override fun autoGuestEnabled(): Boolean = sdk.client.autoGuestLegacy()

    override fun runStep(step: LegacyIdentityGate.Held) {
        // Maps each held gate step to its sync; STARTUP goes back into
        // LegacyIdentityGate.runStartup, the rest into SDK services.
        when (step) {
            LegacyIdentityGate.Held.STARTUP -> LegacyIdentityGate.runStartup()
            LegacyIdentityGate.Held.UP_SYNC -> sdk.upSyncUser()
            LegacyIdentityGate.Held.LEADERBOARDS -> LeaderboardClient.syncLeaderboards(null)
            LegacyIdentityGate.Held.IAM -> sdk.syncIAMTransactions(true)
            LegacyIdentityGate.Held.BADGES -> BadgesService.syncBadgeList(true)
            LegacyIdentityGate.Held.SOCIAL -> SocialRepository.syncPending()
        }
    }
}
