/*
 * Runs the user's account lifecycle against the SDK singleton: screen intents, sign-out with a
 * full local wipe, profile edits and up-syncs through a callable endpoint, player-info assembly,
 * player-name repair after an SDK update, profile lookup and account deletion. Every write path
 * reads the current user from SelriVioSDK, obtains a uid (healing it from Firebase Auth if
 * needed), and then passes an identity gate chosen by client.isSignInV2: IdentityGateV2 for V2 and
 * LegacyIdentityGate otherwise. Edit and up-sync requests both go through submitEditProfile, and
 * onEditProfileComplete persists the server user through UserRecordV2 or SignInHelper before
 * invoking the callback. A successful account deletion ends in signOut.
 */
package com.selrivio.sdk.client

import com.selrivio.SelriVioSDK
import com.selrivio.sdk.callback.ServerTimeCallback

import android.content.Context
import android.content.Intent
import com.selrivio.badges.data.BadgesService
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.screen.profile.ProfileScreen
import com.selrivio.inappmarket.ui.screen.signin.SignInScreen
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.client.signin.v2.IdentityGateV2
import com.selrivio.sdk.client.signin.v2.UserRecordV2
import com.selrivio.sdk.dao.ScoreManagerDao
import com.selrivio.sdk.entity.DeleteAccountRequest
import com.selrivio.sdk.entity.DeleteAccountResponse
import com.selrivio.sdk.entity.EditProfileRequest
import com.selrivio.sdk.entity.EditProfileResponse
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.PlayerProfileRequest
import com.selrivio.sdk.entity.PlayerProfileResponse
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.social.SocialSyncManager
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.gms.tasks.Task
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern
import unnamed.RequestStore
import unnamed.JsonConverter
import com.google.firebase.functions.HttpsCallableResult

/**
 * Client for user-related operations.
 */
object UserClient : Client {

    /** What to do with a missing player name after the user has been refreshed. */
    enum class PlayerNameRecovery { KEEP, MINT, ABORT }
    /**
     * Log tag for most logging here; signOutNow logs under "SelriVioSDK" instead.
     */
    private const val TAG = "UserClient"

    /**
     * True when a game-services sign-in account is stored on the device.
     */
    fun canSilentSignIn(context: Context): Boolean =
        GameServiceUtils.signInAccount(context) != null

    /**
     * Performs the actual sign-out. The uid is captured first because both sources become unusable
     * afterwards: Firebase signOut clears currentUser, and reloadUser runs after the stored user
     * has been wiped.
     */
    private fun signOutNow(context: Context) {
        // Resolve the identity we're signing out BEFORE we wipe Firebase Auth.
        val outgoingUid: String? = try {
            // The SDK user's uid is preferred, and the Firebase Auth uid is the fallback. Any
            // exception while reading either one yields null.
            SelriVioSDK.getInstance().getUser()?.uid
                ?: SelriVioSDK.getInstance().mAuth().currentUser?.uid
        } catch (_: Exception) { null }
        // The steps run in order inside one try block. If any step throws, the later steps are
        // skipped and the exception is only logged, so storage can end up partly wiped.
        try {
            // Disconnects Google Games account
            GameServiceUtils.googleApiClient(context).signOut()
            // Signs out from Firebase
            SelriVioSDK.getInstance().mAuth().signOut()
            // Preferences are wiped before reloadUser so that the reloaded in-memory user reflects
            // the empty storage.
            clearAllSharedPreferences(context)
            deleteDatabases(context)
            // The in-memory user follows the wiped storage at once (the screens read it next).
            SelriVioSDK.getInstance().reloadUser()
            SelriVioSDK.getInstance().clientCallback.onSignOut()
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SelriVioSDK", e)
        }
        // Legacy sign-in: tell the identity gate which uid signed out.
        try {
            // This runs in its own try block, so the legacy gate is notified even if the wipe
            // above failed. outgoingUid may be null here.
            if (!SelriVioSDK.getInstance().client.isSignInV2) {
                LegacyIdentityGate.onSignedOut(outgoingUid)
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SelriVioSDK", e)
        }
    }

    /**
     * Accepts ASCII letters and digits only. For example, '_', a space and 'é' are all rejected.
     */
    private fun isAllowedNameChar(ch: Char): Boolean =
        ch in 'a'..'z' || ch in 'A'..'Z' || ch in '0'..'9'

    /**
     * Returns 1 when the value is present and 0 for null or empty, so summaries show presence
     * without revealing content.
     */
    private fun redactedUserSummaryHas(s: String?): Int = if (s.isNullOrEmpty()) 0 else 1

    /**
     * Deletes every SharedPreferences file the app owns, found by listing the shared_prefs folder
     * under the app's data directory.
     */
    private fun clearAllSharedPreferences(context: Context) {
        // Get the path to shared_prefs folder inside app's data directory
        val sharedPrefsDir = File(context.applicationInfo.dataDir, "shared_prefs")

        // If the folder is missing, the method does nothing. A null result from list() is also
        // skipped.
        if (sharedPrefsDir.exists() && sharedPrefsDir.isDirectory) {
            // Delete all XML files (each corresponds to a SharedPreferences file)
            val prefFiles = sharedPrefsDir.list()
            prefFiles?.forEach { fileName ->
                // Remove the ".xml" extension to get the SharedPreferences name
                val prefName = fileName.removeSuffix(".xml")
                // For example, "settings.xml" becomes "settings". A file name without ".xml" is
                // passed through unchanged.
                context.deleteSharedPreferences(prefName)
            }
        }
    }

    /**
     * Deletes every database returned by databaseList. An exception stops the loop and is only
     * logged, so some databases may remain.
     */
    private fun deleteDatabases(context: Context) {
        try {
            val dbList = context.databaseList()
            if (dbList != null) {
                dbList.forEach { dbName ->
                    context.deleteDatabase(dbName)
                }
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Wrap [callback] so [done] always fires after the caller's callback.
     */
    private fun signallingDone(
        callback: EditProfileCallback,
        done: () -> Unit
    ) = object : EditProfileCallback {
        // The finally block runs done even when the caller's callback throws, so whoever supplied
        // done is always told the call finished.
        override fun onSuccess(user: User) {
            try { callback.onSuccess(user) } finally { done() }
        }
        override fun onFailure(error: EditProfileError, message: String?) {
            try { callback.onFailure(error, message) } finally { done() }
        }
    }

    /**
     * Public sign-out entry point. Under V2, if flushGameDataBeforeSignOut returns true, it is
     * handed signOutNow as the action to run and this method returns at once. Otherwise the
     * sign-out happens immediately.
     */
    fun signOut(context: Context) {
        // V2: when a game-data flush is pending, sign out once it has finished
        if (SelriVioSDK.getInstance().client.isSignInV2 && IdentityGateV2.flushGameDataBeforeSignOut { signOutNow(context) }) {
            return
        }
        signOutNow(context)
    }

    /**
     * Opens SdkNavHostActivity with the sign-in route built from routeFor(false, false). The
     * blocking variant below differs only in its arguments (true, true).
     */
    fun getSignInIntent(context: Context): Intent {
        return Intent(context, SdkNavHostActivity::class.java)
            .putExtra("start_route", SignInScreen.routeFor(false, false))
    }

    /**
     * Intent for the sign-in screen in its blocking mode.
     */
    fun getSignInHomeScreenBlockingIntent(context: Context): Intent =
        Intent(context, SdkNavHostActivity::class.java).putExtra(
            "start_route", SignInScreen.routeFor(true, true)
        )

    /**
     * Validates and submits a profile edit. Checks run in a fixed order: user present, uid
     * obtained, name characters, name length, identity gate, then the request is sent.
     */
    fun editProfile(
        context: Context,
        generatePlayerName: Boolean = false,
        playerName: String,
        avatarId: String?,
        playerImg: String?,
        countryCode: String?,
        source: String = "unknown",
        callback: EditProfileCallback
    ) {
        // With no current user, the call fails with USER_NOT_FOUND before anything else is
        // checked.
        val user = SelriVioSDK.getInstance().getUser()
        if (user == null) {
            callback.onFailure(EditProfileError.USER_NOT_FOUND)
            return
        }

        val uid = uidOrHeal(context, user)
        if (uid == null) {
            callback.onFailure(EditProfileError.USER_NOT_FOUND)
            return
        }

        // Name checks apply only to a caller-supplied name; when generatePlayerName is true, the
        // name passes through unchecked. The character check runs before the length check, so a
        // blank name reports INVALID_NAME rather than NAME_TOO_SHORT. For example, "Bob_1" fails
        // here because of the '_'.
        if (!generatePlayerName) {
            if (playerName.isBlank() || !playerName.all(::isAllowedNameChar)) {
                callback.onFailure(EditProfileError.INVALID_NAME)
                return
            }
        }

        if (!generatePlayerName) {
            // Bounds come from remote config and are inclusive. With min 3 and max 12, "ab" gives
            // NAME_TOO_SHORT and a 13-character name gives NAME_TOO_LONG.
            val minLength = SDKRemoteConfigHelper.playerNameMinLength()
            val maxLength = SDKRemoteConfigHelper.playerNameMaxLength()

            if (playerName.length < minLength) {
                callback.onFailure(EditProfileError.NAME_TOO_SHORT)
                return
            }
            if (playerName.length > maxLength) {
                callback.onFailure(EditProfileError.NAME_TOO_LONG)
                return
            }
        }

        // V2 sign-in: the identity gate may hold the call and replay it later.
        if (SelriVioSDK.getInstance().client.isSignInV2) {
            // If proceedOrHold returns false, this call stops here. The lambda re-enters
            // editProfile with the same arguments and a callback wrapped by signallingDone, so the
            // gate's completion signal fires after the caller's callback.
            val held = IdentityGateV2.proceedOrHold(IdentityGateV2.Step.UP_SYNC, "editProfile") {
                editProfile(context, generatePlayerName, playerName, avatarId, playerImg, countryCode, source, signallingDone(callback, it))
            }
            if (!held) return
        }

        // Block write before identity confirmed
        if (!SelriVioSDK.getInstance().client.isSignInV2 && !LegacyIdentityGate.mayCall(LegacyIdentityGate.Held.UP_SYNC)) {
            callback.onFailure(EditProfileError.UID_MISMATCH)
            return
        }

        // The lowercase form of the name is sent as searchKey, using the device's default locale.
        val newPlayerNameLc = playerName.lowercase(Locale.getDefault())
        val apiVersion = SelriVioSDK.getInstance().clientCallback.appVersion()
        // Under V2 no game data is sent with the profile edit; under legacy sign-in the cached
        // game data is sent.
        val gameData = if (SelriVioSDK.getInstance().client.isSignInV2) null else user.gameData

        // The same sdkVersion literal, 116, appears in upSyncUser and getPlayerInfo.
        val userRequest = EditProfileRequest(
            generatePlayerName = generatePlayerName,
            userId = uid,
            playerName = playerName,
            searchKey = newPlayerNameLc,
            sdkVersion = 116,
            appVersion = apiVersion,
            avatarId = avatarId,
            playerImg = playerImg,
            countryCode = countryCode,
            fcmToken = user.fcmToken,
            gameData = gameData,
            source = source,
        )

        submitEditProfile(context, userRequest, callback)
    }

    /**
     * Shared send step for editProfile and upSyncUser. The original request goes to the completion
     * handler so its userId can fill in a missing server uid.
     */
    private fun submitEditProfile(context: Context, request: EditProfileRequest, callback: EditProfileCallback) {
        RequestStore.getInstance()
            .callable(SDKRequest.EDIT_PROFILE.url)
            .call(JsonConverter().toJson(request))
            .addOnCompleteListener { task -> onEditProfileComplete(request, context, callback, task) }
    }

    /**
     * The local authenticated uid, healing from Firebase Auth when a cached user is missing it.
     */
    private fun uidOrHeal(context: Context, user: User): String? {
        // A stored uid is returned unchanged. Only a null or empty uid triggers the heal below.
        val existing = user.uid
        if (!existing.isNullOrEmpty()) return existing

        val firebaseUid = SelriVioSDK.getInstance().mAuth().currentUser?.uid
        // Because existing is null or empty here, this resolves to the Firebase Auth uid, or to
        // null when that is also missing or empty.
        val healed = requestUid(existing, firebaseUid)

        // This is logged on every heal attempt, including successful ones. It records only a
        // six-character uid prefix and the redacted summary.
        SDKLoggingHelper.logException(
            TAG,
            IllegalStateException("User missing uid on request. ${redactedUserSummary(user)} firebaseAuthUid=${firebaseUid?.take(6)} healed=${healed != null}")
        )
        // The healed uid is set on the in-memory user in both modes, but it is saved through
        // SignInHelper only for legacy sign-in. A null result leaves the user untouched and
        // callers fail with USER_NOT_FOUND.
        healed?.let {
            user.uid = it
            if (!SelriVioSDK.getInstance().client.isSignInV2) {
                SignInHelper.saveUser(context, user, SignInHelper.UserOrigin.DEVICE)
            }
        }
        return healed
    }

    /** The saved uid when present, otherwise the auth uid when present, else null. */
    internal fun requestUid(savedUid: String?, authUid: String?): String? {
        // For example, ("", "abc") returns "abc", ("u1", "abc") returns "u1", and (null, "")
        // returns null.
        if (!savedUid.isNullOrEmpty()) return savedUid
        if (authUid != null && authUid.isNotEmpty()) return authUid
        return null
    }

    /**
     * Increments and stores the persistent count of player-name repair attempts, then returns the
     * new value. The first call after a reset returns 1.
     */
    internal fun bumpPlayerNameHealAttempts(context: Context): Int {
        val n = PrefDao.getIntValue(context, "player_name_heal_attempts") + 1
        PrefDao.saveIntVal(context, "player_name_heal_attempts", n)
        return n
    }

    /**
     * Called once a name is present or an edit has succeeded, so the next repair attempt starts
     * again at 1.
     */
    internal fun resetPlayerNameHealAttempts(context: Context) {
        PrefDao.saveIntVal(context, "player_name_heal_attempts", 0)
    }

    /** Log-safe summary: uid prefix, player type and 1/0 for each field that is present. */
    internal fun redactedUserSummary(user: User?): String {
        // Example output: "uid=abc123 type=<playerType> name=1 email=0 gid=0 fcm=1 gameData=1".
        // The uid is cut to six characters.
        if (user == null) return "user=null"
        return "uid=${user.uid?.take(6)} " +
            "type=${user.playerType} " +
            "name=${redactedUserSummaryHas(user.playerName)} " +
            "email=${redactedUserSummaryHas(user.emailId)} " +
            "gid=${redactedUserSummaryHas(user.gid)} " +
            "fcm=${redactedUserSummaryHas(user.fcmToken)} " +
            "gameData=${redactedUserSummaryHas(user.gameData)}"
    }

    /**
     * Sends the current user's fcm token and game data to the server through the edit-profile request.
     */
    internal fun upSyncUser(context: Context, callback: EditProfileCallback) {
        // Up-syncs without any name validation; only fcmToken and gameData are filled in, and the
        // other request fields take EditProfileRequest's defaults.
        val user = SelriVioSDK.getInstance().getUser()
        if (user == null) {
            callback.onFailure(EditProfileError.USER_NOT_FOUND)
            return
        }

        val uid = uidOrHeal(context, user)
        if (uid == null) {
            callback.onFailure(EditProfileError.USER_NOT_FOUND)
            return
        }

        // V2 sign-in: the identity gate may hold the up-sync and replay it later.
        if (SelriVioSDK.getInstance().client.isSignInV2
            && !IdentityGateV2.proceedOrHold(
                IdentityGateV2.Step.UP_SYNC, "upSync"
            ) { done -> SelriVioSDK.getInstance().upSyncUser { done() } }) {
            callback.onFailure(EditProfileError.NETWORK_ERROR)
            return
        }

        // Same legacy gate check as in editProfile, for the same UP_SYNC step.
        if (!SelriVioSDK.getInstance().client.isSignInV2 && !LegacyIdentityGate.mayCall(LegacyIdentityGate.Held.UP_SYNC)) {
            callback.onFailure(EditProfileError.UID_MISMATCH)
            return
        }

        val request = EditProfileRequest(
            generatePlayerName = false,
            userId = uid,
            sdkVersion = 116,
            appVersion = SelriVioSDK.getInstance().clientCallback.appVersion(),
            fcmToken = user.fcmToken,
            gameData = if (SelriVioSDK.getInstance().client.isSignInV2) null else user.gameData,
            source = "upSync"
        )

        submitEditProfile(context, request, callback)
    }

    /**
     * Turns the callable's result into a callback. Transport failure gives NETWORK_ERROR, and any
     * exception while parsing or persisting gives UNKNOWN_ERROR.
     */
    private fun onEditProfileComplete(
        postRequest: EditProfileRequest,
        context: Context,
        callback: EditProfileCallback,
        task: Task<HttpsCallableResult>
    ) {
        if (!task.isSuccessful) {
            SDKLoggingHelper.logException(TAG, task.exception)
            callback.onFailure(EditProfileError.NETWORK_ERROR)
            return
        }

        try {
            // If the result data is not a String, the cast throws and the catch block reports
            // UNKNOWN_ERROR.
            val response = JsonConverter().fromJson<EditProfileResponse>(
                EditProfileResponse::class.java,
                task.result.data as String
            )

            // Success requires both the success flag and a user; a success flag with a null user
            // falls through to the error mapping below.
            if (response.isSuccess && response.user != null) {
                // The uid is filled in before persisting so the stored record always carries one,
                // taken from the request when the server omitted it.
                applyServerUid(response.user!!, postRequest.userId)
                if (SelriVioSDK.getInstance().client.isSignInV2) {
                    // Write the server's response into the user record (server is the source of truth).
                    UserRecordV2.update(context, response.user!!, SignInHelper.UserOrigin.SERVER_WRITE)
                } else {
                    // Persist the updated user
                    SignInHelper.saveUser(context, response.user!!, SignInHelper.UserOrigin.SERVER_WRITE)
                }

                // The analytics event is sent only after the user has been persisted, and before
                // the caller is notified.
                SDKAnalyticsCommon.sendCustomEvent(
                    "ProfileEditSaved",
                    "ProfileEditSaved", "ProfileEditSaved", "ProfileEditSaved"
                )
                callback.onSuccess(response.user!!)
                return
            }

            // IdentityGate: the server reports a uid mismatch.
            if (!SelriVioSDK.getInstance().client.isSignInV2 && LegacyIdentityGate.isUidMismatchResponse(response.errorCode)) {
                LegacyIdentityGate.onServerUidMismatch(LegacyIdentityGate.Held.UP_SYNC)
                callback.onFailure(EditProfileError.UID_MISMATCH, response.message)
                return
            }
            // Server error codes map as 1 to name taken, 2 to user missing and 3 to invalid name.
            // Any other code, including none, maps to UNKNOWN_ERROR.
            val error = when (response.errorCode) {
                1 -> EditProfileError.USERNAME_ALREADY_EXISTS
                2 -> EditProfileError.USER_NOT_FOUND
                3 -> EditProfileError.INVALID_NAME
                else -> EditProfileError.UNKNOWN_ERROR
            }
            callback.onFailure(error, response.message)

        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            callback.onFailure(EditProfileError.UNKNOWN_ERROR)
        }
    }

    /**
     * Fills in the server user's uid from the request when the server returned none.
     */
    internal fun applyServerUid(serverUser: User, requestUid: String) {
        // For example, a server uid of "" with request uid "u1" becomes "u1". A non-empty server
        // uid is kept as it is.
        if (serverUser.uid.isNullOrEmpty()) {
            serverUser.uid = requestUid
        }
    }

    /**
     * KEEP when a name is present, MINT when the refresh succeeded but left no name, else ABORT.
     */
    internal fun playerNameRecoveryAction(playerName: String, refreshUserSucceeded: Boolean): PlayerNameRecovery = when {
        // For example, ("Ann", false) returns KEEP, ("", true) returns MINT and ("", false)
        // returns ABORT.
        playerName.isNotEmpty() -> PlayerNameRecovery.KEEP
        refreshUserSucceeded -> PlayerNameRecovery.MINT
        else -> PlayerNameRecovery.ABORT
    }

    /**
     * True when the name has characters outside [a-zA-Z0-9] or its length is out of bounds.
     */
    internal fun needsGeneratedPlayerName(playerName: String, minLength: Int, maxLength: Int): Boolean {
        // Strips every character outside ASCII letters and digits. If anything was removed, the
        // name had invalid characters. For example, "Al_x" filters to "Alx", so the result is
        // true. With bounds 3 to 12, "Jo" is also true. The bounds are inclusive, matching
        // editProfile.
        val filteredName = Pattern.compile("[^a-zA-Z0-9]").matcher(playerName).replaceAll("")
        return filteredName != playerName || playerName.length > maxLength || playerName.length < minLength
    }

    /**
     * Keeps the local game data when the server user has none and marks it for up-sync.
     */
    internal fun applyServerGameData(serverUser: User, localGameData: String?) {
        // Local data is copied only when the server has none. When both sides have game data, the
        // server's copy is kept and no up-sync is flagged.
        if (serverUser.gameData.isNullOrEmpty() && !localGameData.isNullOrEmpty()) {
            serverUser.gameData = localGameData
            serverUser.isUpSyncPending = true
        }
    }

    /**
     * Copies the device-owned fields (game data and the pending up-sync flag) from the local user
     * onto the server user.
     */
    internal fun preserveDeviceOwnedState(serverUser: User, localUser: User?) {
        // Overwrites unconditionally, even with null. A null localUser clears gameData and sets
        // isUpSyncPending to false.
        serverUser.gameData = localUser?.gameData
        serverUser.isUpSyncPending = localUser?.isUpSyncPending == true
    }

    /**
     * Builds PlayerInfo from leaderboard data + current user data.
     */
    fun getPlayerInfo(gameVariant: Int): PlayerInfo? {
        // Returns null when there is no current user, or when no uid can be found in either the
        // user or Firebase Auth.
        val user = SelriVioSDK.getInstance().getUser() ?: return null

        var firebaseUid = user.uid
        if (firebaseUid.isNullOrEmpty()) {
            firebaseUid = SelriVioSDK.getInstance().mAuth().currentUser?.uid
            SDKLoggingHelper.logException(
                TAG,
                IllegalStateException("User missing uid. ${redactedUserSummary(user)} firebaseAuthUid=${firebaseUid?.take(6)}")
            )
            if (firebaseUid.isNullOrEmpty()) return null
            // The recovered uid is set on the in-memory user only; unlike uidOrHeal, it is not
            // saved.
            user.uid = firebaseUid
        }

        // A missing name is only logged, and the player info is still built with an empty name.
        if (user.playerName.isNullOrEmpty()) {
            SDKLoggingHelper.logException(
                TAG,
                IllegalStateException("User missing playerName in getPlayerInfo. ${redactedUserSummary(user)}")
            )
        }

        // Missing lifetime, monthly or weekly leaderboard entries all default their counts and
        // ranks to 0.
        val local = LeaderboardClient.lifetimeLeaderboard(true, gameVariant)

        val bestMonthly = ScoreManagerDao.bestMonthlyLeaderboard(
            user.uid,
            SelriVioSDK.getInstance().client.monthlyLeaderboardId(gameVariant)
        )
        val bestWeekly = ScoreManagerDao.bestWeeklyLeaderboard(
            user.uid,
            SelriVioSDK.getInstance().client.weeklyLeaderboardId(gameVariant)
        )

        return PlayerInfo.Builder()
            .uid(firebaseUid)
            .playerName(user.playerName ?: "")
            .imgUri(user.playerImg)
            .avatarId(user.avatarId)
            .cCode(user.countryCode)
            .score(local?.score ?: 0L)
            .wCnt(local?.wCnt ?: 0)
            .dCnt(local?.dCnt ?: 0)
            .lCnt(local?.lCnt ?: 0)
            .elo(SelriVioSDK.getInstance().getElo())
            .playerType(user.playerType)
            .fcmToken(user.fcmToken)
            .sdkVersion(116)
            .lRank(local?.rank ?: 0L)
            .bMRank(bestMonthly?.rank ?: 0L)
            .bWRank(bestWeekly?.rank ?: 0L)
            .badges(BadgesService.unlockedLeaderboardBadgeIds())
            .fc(user.followersCount)
            .fgc(user.followingCount)
            .build()
    }

    /**
     * Repairs and re-pushes the profile after an SDK update. It suspends while
     * SocialSyncManager.refreshUser runs. A missing name is first recovered by refreshing the
     * user, and then any name that is missing, invalid or already taken is replaced with a
     * generated one.
     */
    suspend fun handleSDKUpdate(context: Context) {
        val user = SelriVioSDK.getInstance().getUser() ?: return
        var generatePlayerName = false
        var playerName = user.playerName ?: ""
        if (playerName.isEmpty()) {
            SDKLoggingHelper.logException(
                TAG,
                IllegalStateException("User missing playerName on SDK update. ${redactedUserSummary(user)}")
            )
            // The attempt count increases before the refresh, so every run that finds the name
            // missing is counted, including runs that abort.
            val attempt = bumpPlayerNameHealAttempts(context)
            val refreshOk = SocialSyncManager.refreshUser()
            // The name is re-read from the user after the refresh, because the refresh may have
            // replaced the stored user.
            playerName = SelriVioSDK.getInstance().getUser()?.playerName ?: ""
            val recovery = playerNameRecoveryAction(playerName, refreshOk)
            if (recovery == PlayerNameRecovery.KEEP) {
                resetPlayerNameHealAttempts(context)
            }
            if (recovery == PlayerNameRecovery.MINT) {
                // The name is generated from the refreshed user's email. From here on
                // generatePlayerName is true, which makes editProfile skip its local name checks
                // and disables the retry below.
                playerName = GameServiceUtils.generatePlayerName(SelriVioSDK.getInstance().getUser()?.emailId, ArrayList<String>())
                generatePlayerName = true
            }
            // The analytics event is sent for all three outcomes, KEEP, MINT and ABORT, before an
            // abort returns.
            IAMGoogleAnalytics.sendAdEvent(
                "PlayerNameRepair",
                mapOf(
                    "State" to "Missing",
                    "Category" to "AppUpdate",
                    "Label" to recovery.name,
                    "extra_data" to "a=$attempt;uid=${user.uid}"
                ),
                "PlayerNameRepair_Missing"
            )
            // ABORT means the name is still missing and the refresh failed, so no edit is sent on
            // this run.
            if (recovery == PlayerNameRecovery.ABORT) {
                return
            }
        }

        // The user is re-read because refreshUser may have replaced it. If it is now null, nothing
        // is sent.
        val user2 = SelriVioSDK.getInstance().getUser()
        if (user2 != null) {
            // A kept name is checked against the remote-config bounds and the character rule. Any
            // failure regenerates the name from the email, so editProfile's validation will not
            // reject it.
            if (!generatePlayerName && needsGeneratedPlayerName(playerName, SDKRemoteConfigHelper.playerNameMinLength(), SDKRemoteConfigHelper.playerNameMaxLength())) {
                IAMGoogleAnalytics.sendAdEvent(
                    "PlayerNameRepair",
                    mapOf("State" to "Invalid", "Category" to "AppUpdate", "Label" to "Regenerated", "extra_data" to "uid=${user2.uid}"),
                    "PlayerNameRepair_Invalid"
                )
                playerName = GameServiceUtils.generatePlayerName(user2.emailId, ArrayList<String>())
                generatePlayerName = true
            }
            // "GL" is used when the user has no country code.
            val countryCode = if (!user2.countryCode.isNullOrEmpty()) user2.countryCode else "GL"
            // The edit is sent on every SDK update, even when the name needed no repair.
            editProfile(
                context,
                generatePlayerName,
                playerName,
                user2.avatarId, user2.playerImg, countryCode,
                "sdkUpdate",
                object : EditProfileCallback {
                    override fun onSuccess(user: User) {
                        resetPlayerNameHealAttempts(context)
                    }

                    override fun onFailure(
                        error: EditProfileError,
                        message: String?
                    ) {
                        // A taken name triggers exactly one retry with a generated name under the
                        // source "nameRepair". When the name was already generated, no retry
                        // happens, which prevents an endless loop.
                        if (error == EditProfileError.USERNAME_ALREADY_EXISTS && !generatePlayerName) {
                            IAMGoogleAnalytics.sendAdEvent(
                                "PlayerNameRepair",
                                mapOf("State" to "Taken", "Category" to "AppUpdate", "Label" to "Regenerated", "extra_data" to "uid=${user2.uid}"),
                                "PlayerNameRepair_Taken"
                            )
                            val newName = GameServiceUtils.generatePlayerName(user2.emailId, ArrayList<String>())
                            editProfile(
                                context, true, newName,
                                user2.avatarId, user2.playerImg, countryCode, "nameRepair",
                                object : EditProfileCallback {
                                    override fun onSuccess(user: User) {
                                        resetPlayerNameHealAttempts(context)
                                    }
                                    override fun onFailure(
                                        error2: EditProfileError,
                                        message2: String?
                                    ) {
                                        SDKLoggingHelper.logException(TAG, Exception(message2 ?: ""))
                                    }
                                }
                            )
                        } else if (error != EditProfileError.UID_MISMATCH) {
                            SDKLoggingHelper.logException(TAG, Exception(message ?: ""))
                        }
                    }
                }
            )
        }
    }

    interface PlayerProfileCallback {
        fun onSuccess(profile: PlayerProfile)
        fun onFailure(message: String)
    }

    /**
     * Fetches another player's profile. sdkVersion is taken from the current user, or 0 when there
     * is no user.
     */
    fun getPlayerProfile(playerId: String, gameVariant: Int, callback: PlayerProfileCallback, incSc: Boolean = true) {
        val request = PlayerProfileRequest(
            playerId = playerId,
            gameVariant = gameVariant,
            incSc = OnlineGameGate.includeSocialCounts(incSc),
            sdkVersion = SelriVioSDK.getInstance().getUser()?.sdkVersion ?: 0
        )

        RequestStore.getInstance().callable(SDKRequest.GET_PLAYER_PROFILE.url)
            .call(JsonConverter().toJson(request))
            .addOnCompleteListener { task -> this.onPlayerProfileComplete(callback, task) }
    }

    /**
     * Reports a fixed message for transport and parse failures. When the server reports failure or
     * returns no profile, its own message is passed on.
     */
    private fun onPlayerProfileComplete(
        callback: PlayerProfileCallback,
        task: Task<HttpsCallableResult>
    ) {
        if (!task.isSuccessful) {
            SDKLoggingHelper.logException(TAG, task.exception)
            callback.onFailure("Failed to load player profile")
            return
        }

        try {
            val response = JsonConverter().fromJson<PlayerProfileResponse>(
                PlayerProfileResponse::class.java,
                task.result.data as String
            )

            if (!response.isSuccess || response.profile == null) {
                callback.onFailure(response.message)
                return
            }

            callback.onSuccess(response.profile!!)

        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            callback.onFailure("Failed to parse response")
        }
    }

    fun updateServerTime() {
        // The fetched time is stored by getServerTime itself; nothing else is done with it here.
        SDKRemoteDatabaseHelper.getServerTime(object : ServerTimeCallback {
            override fun onSuccess(serverTime: Long) {}
            override fun onFailed() {}
        })
    }

    /**
     * Account deletion needs a current user and a uid; if either is missing, it fails without
     * sending a request. The request carries the uid together with the user's email, name and SDK
     * version.
     */
    fun deleteAccount(context: Context, callback: IAMRequestCallback) {
        val user = SelriVioSDK.getInstance().getUser()
        if (user == null) {
            callback.onFailure()
            return
        }

        val uid = uidOrHeal(context, user)
        if (uid == null) {
            callback.onFailure()
            return
        }

        RequestStore.getInstance()
            .callable(SDKRequest.DELETE_ACCOUNT.url)
            .call(
                JsonConverter().toJson(
                    DeleteAccountRequest(
                        userId = uid,
                        emailId = user.emailId,
                        playerName = user.playerName,
                        sdkVersion = user.sdkVersion
                    )
                )
            )
            .addOnCompleteListener { task -> onDeleteAccountComplete(context, callback, task) }
    }

    /**
     * Opens SdkNavHostActivity at the route of a new ProfileScreen instance.
     */
    fun getProfileIntent(context: Context): Intent {
        return Intent(context, SdkNavHostActivity::class.java)
            .putExtra("start_route", ProfileScreen().route)
    }

    private fun onDeleteAccountComplete(
        context: Context,
        callback: IAMRequestCallback,
        task: Task<HttpsCallableResult>
    ) {
        if (!task.isSuccessful) {
            SDKLoggingHelper.logException(TAG, task.exception)
            callback.onFailure()
            return
        }

        try {
            val response = JsonConverter().fromJson<DeleteAccountResponse>(
                DeleteAccountResponse::class.java,
                task.result.data as String
            )

            // signOut runs before onSuccess. Under V2, signOut may return before signOutNow has
            // run when a game-data flush is pending, so the local wipe may come after the
            // callback.
            if (response.isSuccess) {
                signOut(context)
                callback.onSuccess()
            } else {
                callback.onFailure()
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            callback.onFailure()
        }
    }
}
