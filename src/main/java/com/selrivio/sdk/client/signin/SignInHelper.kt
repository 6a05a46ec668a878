/*
 * Signs a player in as a guest, with Google or with Facebook through Firebase Auth, and keeps the
 * resulting User as JSON in preferences under a key chosen by its playerType. The Google and
 * Facebook flows link or sign in a credential, read the uid's Firestore players doc, then build,
 * restore or repair a User and end in pushUserToServer. That writes the doc, saves the user
 * locally and runs onSignInSuccess, which carries guest game data over, removes the replaced
 * guest, zeroes sync timestamps and starts sendSignInRequest. Guest sign-in numbers a new record
 * through a shared Firestore counter, adopts an existing record or asks a backend callable
 * function.
 */
package com.selrivio.sdk.client.signin

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.entity.TypedSignInResponse
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.firebase.fcm.FcmHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.social.SocialFollowersCacheDao
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.GameToast
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKUiUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.facebook.AccessToken
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.Transaction
import com.google.firebase.functions.FirebaseFunctions
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import unnamed.JsonConverter

/**
 * Signs the player in, either as a guest or with a Google account, and keeps the
 * signed-in user on the device.
 */
object SignInHelper {

    /**
     * Receives the outcome of a sign-in attempt. isNewUser is true when a new players record was
     * created, as for a first Google sign-in, a Facebook doc without a player name or a freshly
     * numbered guest, and false when an existing record was restored or adopted.
     */
    interface SignInCallback {
        fun onSignInSuccess(isNewUser: Boolean)
        fun onSignInFailure()
    }

    /**
     * Guards sendSignInRequest. singleFlight sets it to true when a run starts, and only the
     * release callback handed to that run sets it back to false, so calls made while it is true
     * start nothing.
     */
    private val signInRequestInFlight = AtomicBoolean(false)

    /** @return `false` if the avatar could not be determined */
    fun prePopulatePlayerImg(user: User): Boolean {
        // Changes the user in place and never saves it; callers store or push it afterwards. With
        // avatar support, avatarId is derived from the free avatar products and playerImg may come
        // from an avatar's old image. Without support, only an empty playerImg is filled with a
        // bundled icon.
        if (SelriVioSDK.getInstance().client.isAvatarSupported) {
            // A user that already has an avatarId is left as it is, including its playerImg.
            if (SDKUiUtils.isNotEmpty(user.avatarId)) {
                return true
            }

            // The candidate avatars are the free inventory products of type AVATARS that the
            // client supports; every branch below picks only from this list.
            val freeAvatars =
                IAMHelperService.getClientSupportedFreeInventoryProducts(IAMProductType.AVATARS)

            // With no free avatar to choose from, nothing is set. This is the only branch that
            // returns false.
            if (freeAvatars.isEmpty()) {
                return false
            }

            // An empty image means a fresh choice: a random free avatar becomes the avatarId and
            // supplies the image when it has an old one.
            if (SDKUiUtils.isEmpty(user.playerImg)) {
                // nextInt(size) yields an index from 0 to size - 1, so with 3 free avatars the
                // index is 0, 1 or 2.
                val freeAvatar = freeAvatars[Random().nextInt(freeAvatars.size)]
                val imageFromProductId =
                    SelriVioSDK.getInstance().clientCallback.avatarOldImage(freeAvatar.productId)

                // No old image for this avatar: fall back to a random bundled icon.
                user.playerImg = if (SDKUiUtils.isEmpty(imageFromProductId)) {
                    "player_icons/icon${Random().nextInt(24) + 1}.png"
                } else {
                    imageFromProductId
                }

                // avatarId is set to the chosen avatar on both image branches, including when the
                // image came from a bundled icon instead of the avatar.
                user.avatarId = freeAvatar.productId

                return true
            }

            // The player already has an image: adopt the free avatar whose old image matches it.
            val matchingAvatar = freeAvatars.firstOrNull { avatar ->
                val oldImage =
                    SelriVioSDK.getInstance().clientCallback.avatarOldImage(avatar.productId)
                // Avatars with an empty old image never match. When several match, the first in
                // list order is chosen.
                SDKUiUtils.isNotEmpty(oldImage) && oldImage == user.playerImg
            }

            // When no avatar's old image equals the player's image, avatarId stays empty and the
            // method still reaches the final return true.
            if (matchingAvatar != null) {
                user.avatarId = matchingAvatar.productId

                return true
            }
        } else {

            // The icon number is nextInt(24) + 1, which ranges from 1 to 24; a draw of 0 gives
            // player_icons/icon1.png and a draw of 23 gives icon24.png.
            if (SDKUiUtils.isEmpty(user.playerImg)) {
                user.playerImg = "player_icons/icon${Random().nextInt(24) + 1}.png"
            }
        }

        return true
    }

    /**
     * Returns the same id on every call once it has been stored. A missing or empty stored value
     * is replaced by a new random UUID, which is saved before being returned.
     */
    fun getDeviceId(context: Context): String {
        var deviceId = PrefDao.getStringVal(context, "pref_device_id")
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString()

            PrefDao.saveStringVal(context, "pref_device_id", deviceId)
        }
        return deviceId
    }

    /**
     * Reads one storage slot: type 1 and type 2 each have their own key, and any other type reads
     * pref_user_data. The parsed user is returned only when its playerType equals the requested
     * type. For example, asking for type 0 while pref_user_data holds a type 3 user gives null.
     */
    private fun getUser(context: Context, userType: Int): User? {
        val user = when (userType) {
            1 -> {
                PrefDao.getStringVal(context, "pref_guest_user_data")
            }

            2 -> {
                PrefDao.getStringVal(context, "pref_guest_user_data_v2")
            }

            else -> {
                PrefDao.getStringVal(context, "pref_user_data")
            }
        }

        // A missing or empty entry returns null without calling the JSON converter.
        if (user == null || user.isEmpty()) {
            return null
        } else {
            val jsonConverter = JsonConverter()
            val result = jsonConverter.fromJson(User::class.java, user) as User

            if (result.playerType == userType) {
                return result
            } else {
                return null
            }
        }
    }

    /**
     * Unlike getUser, the keys are tried in a fixed priority (pref_user_data, then guest v2, then
     * guest v1), and the first non-empty one is parsed without checking playerType. A stored
     * account therefore hides any guest that is still stored.
     */
    fun getCurrentUser(context: Context): User? {
        var user = PrefDao.getStringVal(context, "pref_user_data")

        if (user == null || user.isEmpty()) {
            user = PrefDao.getStringVal(context, "pref_guest_user_data_v2")
        }

        if (user == null || user.isEmpty()) {
            user = PrefDao.getStringVal(context, "pref_guest_user_data")
        }

        if (user == null || user.isEmpty()) {
            return null
        } else {
            val jsonConverter = JsonConverter()
            return jsonConverter.fromJson(User::class.java, user) as User
        }
    }

    /**
     * Runs the full onSignInSuccess bookkeeping with isNewUser false and notifyClient false, so
     * the client's onSignInSuccess and onUserLoggedIn are not called.
     */
    internal fun onSilentGoogleRestore(replacedAnonUid: String) {
        onSignInSuccess(false, false)
    }

    /**
     * Reads the flag that onSignInSuccess sets to true before it calls sendSignInRequest.
     */
    fun isSignInRequestPending(): Boolean {
        return PrefDao.getBooleanValue(
            SelriVioSDK.getInstance().appContext,
            "pref_is_remote_signin_request_pending"
        )
    }

    /**
     * Runs as the continue action passed to confirmAccountSwitch.
     * LegacyIdentityGate.continueAccountSwitch gets the Google id token, a failure handler and a
     * success handler. On success, Firebase sign-in runs with canMerge false, so no anonymous user
     * is linked, and with the callback wrapped by afterAccountSwitch.
     */
    private fun continueAccountSwitchLogin(
        signInCallback: SignInCallback,
        signInAccount: GoogleSignInAccount,
        activity: Activity,
    ) {
        LegacyIdentityGate.continueAccountSwitch(
            signInAccount.idToken,
            { reason ->
                Toast.makeText(
                    activity,
                    activity.getString(
                        if (reason == "offline") R.string.no_internet_message else R.string.mauth_login_error
                    ),
                    Toast.LENGTH_LONG
                ).show()
                // An exception from the Google sign-out is only logged, so onSignInFailure is
                // still reached.
                try {
                    GameServiceUtils.googleApiClient(activity).signOut()
                } catch (e: Exception) {
                    SDKLoggingHelper.logException("SignInHelper", e)
                }
                signInCallback.onSignInFailure()
            },
            // sign straight into firebase and continue
            {
                firebaseAuthWithGoogle(
                    signInAccount,
                    activity,
                    LegacyIdentityGate.afterAccountSwitch(signInCallback),
                    false
                )
            },
        )
    }

    /**
     * When LegacyIdentityGate.manualSignInSatisfiedNow accepts this account's id and email,
     * success is reported at once with isNewUser false. That path makes no Firebase call, no
     * players write and no onSignInSuccess bookkeeping. Otherwise the full Firebase flow runs with
     * canMerge true.
     */
    private fun checkManualSignIn(
        signInCallback: SignInCallback,
        signInAccount: GoogleSignInAccount,
        activity: Activity,
    ) {
        if (LegacyIdentityGate.manualSignInSatisfiedNow(
                signInAccount.id,
                signInAccount.email
            )
        ) {
            SDKAnalyticsCommon.sendCustomEvent(
                "SigninSuccess",
                "Login",
                "ManualSignIn",
                "ManualSignIn_restored",
            )
            signInCallback.onSignInSuccess(false)
        } else {
            firebaseAuthWithGoogle(signInAccount, activity, signInCallback, true)
        }
    }

    /**
     * Public Google entry point. The callback is wrapped by trackManualSignIn, and the check runs
     * inside the block handed to beginManualSignIn, so LegacyIdentityGate decides when that block
     * runs.
     */
    fun firebaseAuthWithGoogle(
        signInAccount: GoogleSignInAccount,
        activity: Activity,
        callback: SignInCallback,
    ) {
        val trackedCallback = LegacyIdentityGate.trackManualSignIn(callback)
        LegacyIdentityGate.beginManualSignIn {
            checkManualSignIn(trackedCallback, signInAccount, activity)
        }
    }

    /**
     * Does the Firebase work for Google. canMerge allows linking the credential to an anonymous
     * Firebase user. It is false on the retry after a link collision and on the account-switch
     * path, so those calls go straight to signInWithCredential.
     */
    private fun firebaseAuthWithGoogle(
        signInAccount: GoogleSignInAccount,
        activity: Activity,
        callback: SignInCallback,
        canMerge: Boolean,
    ) {
        // Only a stored permanent user with a uid counts as the current account.
        var currentUser = SelriVioSDK.getInstance().user
        // For example, a stored guest whose type isPermanentType rejects, or a permanent user with
        // an empty uid, both leave currentUser null. A null currentUser allows merging and skips
        // the uid check after sign-in.
        if (currentUser == null || !LegacyIdentityGate.isPermanentType(currentUser.playerType)
            || currentUser.uid.isNullOrEmpty()
        ) {
            currentUser = null
        }

        // With a stored account, the stored gid and email are compared with the new account's id
        // and email through accountSwitchNeeded. If a switch is needed, nothing is signed into
        // Firebase until the continue action of the AccountSwitch runs.
        if (currentUser != null) {
            val email = signInAccount.email
            if (LegacyIdentityGate.accountSwitchNeeded(
                    currentUser.gid,
                    currentUser.emailId,
                    signInAccount.id,
                    email
                )
            ) {
                LegacyIdentityGate.confirmAccountSwitch(
                    LegacyIdentityGate.AccountSwitch(
                        currentUser.emailId,
                        email,
                        { continueAccountSwitchLogin(callback, signInAccount, activity) },
                        {
                            try {
                                GameServiceUtils.googleApiClient(activity).signOut()
                            } catch (e: Exception) {
                                SDKLoggingHelper.logException("SignInHelper", e)
                            }
                            callback.onSignInFailure()
                        },
                    )
                )
                // Returns without calling the callback. The result comes later from the continue
                // or cancel action of the AccountSwitch.
                return
            }
        }

        // The credential is built from the Google id token with a null access token and serves
        // both the link and the sign-in below.
        val credential = GoogleAuthProvider.getCredential(signInAccount.idToken, null)
        val firebaseUser = GameServiceUtils.firebaseUser()

        // An anonymous Firebase user with no stored account gets the Google credential linked to it.
        if (firebaseUser != null && firebaseUser.isAnonymous && canMerge && currentUser == null) {
            // Linking keeps the anonymous uid, so the guest's uid becomes the Google account's
            // uid. A fresh players record is then built for it with a generated name and an empty
            // list of previous names.
            val anonymousUser = SelriVioSDK.getInstance().mAuth().currentUser!!
            anonymousUser.linkWithCredential(credential)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val linkedUser = SelriVioSDK.getInstance().mAuth().currentUser
                        val playerName =
                            GameServiceUtils.generatePlayerName(signInAccount.email, ArrayList())
                        createNewUser(
                            playerName,
                            ArrayList(),
                            signInAccount,
                            linkedUser!!,
                            activity,
                            callback
                        )
                        return@addOnCompleteListener
                    }

                    SDKLoggingHelper.logException("SignInHelper", task.exception)
                    // A collision means the Google account already belongs to another Firebase
                    // user. The recursive call passes canMerge false, which skips this branch and
                    // signs into that user, so the retry happens at most once.
                    if (task.exception is FirebaseAuthUserCollisionException) {
                        SDKAnalyticsCommon.sendCustomEvent(
                            "LinkWithCredential",
                            "Login",
                            "LinkWithCredential_Failed",
                            "LinkWithCredentialGo_Failed"
                        )
                        firebaseAuthWithGoogle(signInAccount, activity, callback, false)
                        return@addOnCompleteListener
                    }

                    // Any other link failure ends the attempt without a toast, unlike a failure of
                    // signInWithCredential.
                    SDKAnalyticsCommon.sendCustomEvent(
                        "SigninFailed",
                        "Login",
                        "MAuth_Failed",
                        "MAuthGO_Failed"
                    )
                    callback.onSignInFailure()
                }
            // The link branch ends here. Its result arrives only through the listener above.
            return
        }

        // Outside the link branch, an anonymous user is kept only so that its uid and token can be
        // remembered before signInWithCredential replaces it.
        val anonymousUser = if (firebaseUser != null && firebaseUser.isAnonymous) firebaseUser else null

        // Wrapped in a lambda so it can run either at once or only after the anonymous user's id
        // token fetch has completed.
        val signIn: () -> Unit = {
            SelriVioSDK.getInstance().mAuth().signInWithCredential(credential)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val signedInUser = SelriVioSDK.getInstance().mAuth().currentUser

                        // The stored account must be the one Google just signed in.
                        if (currentUser != null && signedInUser?.uid != currentUser.uid) {
                            // Signing out prevents Firebase from staying signed in as an account
                            // other than the stored user's uid.
                            SelriVioSDK.getInstance().mAuth().signOut()
                            SDKAnalyticsCommon.sendCustomEvent(
                                "SigninFailed",
                                "Login",
                                "OtherAccount",
                                "OtherAccount_unverified"
                            )
                            callback.onSignInFailure()
                            return@addOnCompleteListener
                        }

                        // The uid's players doc decides the next step in onPlayerDocFetched:
                        // restore the record, heal it or create a new user. A failed read is
                        // passed on with its exception.
                        val signedIn = signedInUser!!
                        SDKRemoteDatabaseHelper.playerRecord(signedIn.uid).get()
                            .addOnCompleteListener { docTask ->
                                onPlayerDocFetched(
                                    signedIn,
                                    currentUser,
                                    activity,
                                    callback,
                                    signInAccount,
                                    docTask.isSuccessful,
                                    if (docTask.isSuccessful) docTask.result else null,
                                    docTask.exception
                                )
                            }
                        return@addOnCompleteListener
                    }

                    // A failed sign-in shows a short error toast before reporting failure.
                    SDKLoggingHelper.logException("SignInHelper", task.exception)
                    GameToast.show(
                        activity,
                        type = GameToast.Type.ERROR,
                        message = activity.resources.getString(R.string.mauth_login_error),
                        isLongDuration = false
                    )
                    SDKAnalyticsCommon.sendCustomEvent(
                        "SigninFailed",
                        "Login",
                        "MAuth_Failed",
                        "MAuthGO_Failed"
                    )
                    callback.onSignInFailure()
                }
        }

        if (anonymousUser == null) {
            signIn()
            return
        }

        // Remember the anonymous guest (and its token) before Google replaces it.
        anonymousUser.getIdToken(false).addOnCompleteListener { task ->
            rememberGuestToMigrate(
                activity,
                anonymousUser.uid,
                if (task.isSuccessful) task.result?.token else null
            )
            // signIn runs whether or not the token fetch succeeded. A failed fetch passes a null
            // token, and rememberGuestToMigrate then clears the stored token.
            signIn()
        }
    }

    /**
     * Signs the player in with a Facebook login. A guest's anonymous Firebase user gets the
     * Facebook credential linked when [canMerge]; otherwise, or when the Facebook account already
     * belongs to another Firebase user, that account's Firebase user is signed in. The player
     * record of the signed-in uid (the guest's own once linked) becomes a permanent account
     * (type 3) with the Facebook id and name linked to it, as FBSignInHelper keeps them.
     */
    @JvmStatic
    fun firebaseAuthWithFB(
        accessToken: AccessToken?,
        activity: Activity,
        callback: SignInCallback,
        canMerge: Boolean,
    ) {
        // A missing Facebook token fails at once without touching Firebase.
        if (accessToken == null) {
            callback.onSignInFailure()
            return
        }
        val credential = FacebookAuthProvider.getCredential(accessToken.token)
        val firebaseUser = GameServiceUtils.firebaseUser()

        // Unlike the Google flow, a stored permanent user does not block linking; only canMerge
        // and anonymity are checked. The listener is bound to the activity.
        if (firebaseUser != null && firebaseUser.isAnonymous && canMerge) {
            firebaseUser.linkWithCredential(credential)
                .addOnCompleteListener(activity) { task ->
                    if (task.isSuccessful) {
                        // The linked user keeps the anonymous uid, so onFBAuthenticated reads the
                        // guest's own players doc.
                        onFBAuthenticated(firebaseUser, accessToken, activity, callback)
                        return@addOnCompleteListener
                    }

                    SDKLoggingHelper.logException("SignInHelper", task.exception)
                    // The Facebook account belongs to another Firebase user: sign in to that one.
                    if (task.exception is FirebaseAuthUserCollisionException) {
                        SDKAnalyticsCommon.sendCustomEvent(
                            "LinkWithCredential",
                            "Login",
                            "LinkWithCredential_Failed",
                            "LinkWithCredentialFB_Failed"
                        )
                        // The retry passes canMerge false and goes straight to
                        // signInWithCredential, so it runs at most once.
                        firebaseAuthWithFB(accessToken, activity, callback, false)
                        return@addOnCompleteListener
                    }

                    SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "Login", "MAuth_Failed", "MAuthFB_Failed")
                    callback.onSignInFailure()
                }
            return
        }

        SelriVioSDK.getInstance().mAuth().signInWithCredential(credential)
            .addOnCompleteListener(activity) { task ->
                val signedInUser = SelriVioSDK.getInstance().mAuth().currentUser
                // A successful task that leaves no current user is handled like a failure, with
                // the toast and failure event.
                if (task.isSuccessful && signedInUser != null) {
                    onFBAuthenticated(signedInUser, accessToken, activity, callback)
                    return@addOnCompleteListener
                }

                SDKLoggingHelper.logException("SignInHelper", task.exception)
                GameToast.show(
                    activity,
                    type = GameToast.Type.ERROR,
                    message = activity.resources.getString(R.string.mauth_login_error),
                    isLongDuration = false
                )
                SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "Login", "MAuth_Failed", "MAuthFB_Failed")
                callback.onSignInFailure()
            }
    }

    /**
     * Reads the signed-in uid's player record and stores it as the Facebook account. Without a
     * record the player on the device (or a new one) is carried over to the uid.
     */
    private fun onFBAuthenticated(
        firebaseUser: FirebaseUser,
        accessToken: AccessToken,
        activity: Activity,
        callback: SignInCallback,
    ) {
        // A failed read ends the attempt. Otherwise the record, or a replacement for it, is
        // completed with Facebook profile data and pushed.
        SDKRemoteDatabaseHelper.playerRecord(firebaseUser.uid).get()
            .addOnCompleteListener { docTask ->
                if (!docTask.isSuccessful) {
                    SDKLoggingHelper.logException("SignInHelper", docTask.exception)
                    SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "Login", "FS_UID_Fail", "FS_UID_FailFB")
                    callback.onSignInFailure()
                    return@addOnCompleteListener
                }
                val result = docTask.result
                // A doc without a player name counts as new. For example, a missing doc gives a
                // null serverUser, and isNullOrEmpty on null is true, so isNewUser is true. The
                // stored current user then takes its place, or a freshly built one when none is
                // stored.
                val serverUser = if (result != null && result.exists()) result.toObject(User::class.java) else null
                val isNewUser = serverUser?.playerName.isNullOrEmpty()
                val user = serverUser?.takeUnless { isNewUser }
                    ?: getCurrentUser(activity)
                    ?: User.Builder()
                        .playerName(GameServiceUtils.generatePlayerName(getDisplayName(firebaseUser), ArrayList()))
                        .countryCode("GL")
                        .gameData(SelriVioSDK.getInstance().gameData())
                        .build()
                // A missing searchKey is derived from the lowercased player name, for example
                // "Ace" gives "ace".
                if (user.searchKey.isNullOrEmpty()) {
                    user.searchKey = user.playerName?.lowercase(Locale.getDefault())
                }
                // Whatever uid the chosen user had, it is moved to this Firebase uid, which
                // carries a device user over to the Facebook account.
                user.uid = firebaseUser.uid
                // A type that isPermanentType rejects becomes 3. A permanent type is kept.
                if (!LegacyIdentityGate.isPermanentType(user.playerType)) {
                    user.playerType = 3
                }
                user.fid = accessToken.userId
                // fbName and userName both come from getDisplayName, which falls back to "FB
                // User". emailId is filled only when it is null.
                user.fbName = getDisplayName(firebaseUser)
                user.userName = getDisplayName(firebaseUser)
                user.userImageUrl = getPhotoUrl(firebaseUser)
                if (user.emailId == null) {
                    user.emailId = getEmail(firebaseUser)
                }
                user.fcmToken = FcmHelper.fcmToken(activity)
                user.sdkVersion = 116
                user.appVersion = SelriVioSDK.getInstance().clientCallback.appVersion()
                // pushUserToServer reports isNewUser as computed from the doc, so a stored device
                // user carried over still counts as new.
                prePopulatePlayerImg(user)
                pushUserToServer(user, isNewUser, activity, callback)
            }
    }

    /**
     * Handles the Google players doc read. A doc with a player name restores the account. A doc
     * without one is logged and healed asynchronously. No doc creates a new user. A failed read
     * signs out of Firebase and fails.
     */
    private fun onPlayerDocFetched(
        firebaseUser: FirebaseUser,
        currentUser: User?,
        activity: Activity,
        callback: SignInCallback,
        signInAccount: GoogleSignInAccount,
        isSuccessful: Boolean,
        result: com.google.firebase.firestore.DocumentSnapshot?,
        exception: Exception?,
    ) {
        if (isSuccessful) {
            val serverUser = if (result != null && result.exists()) {
                result.toObject(User::class.java)
            } else {
                null
            }

            if (serverUser != null) {
                // A doc without a uid field is logged with only the first six characters of the
                // uid and given the FirebaseUser's uid, which pushUserToServer needs.
                if (serverUser.uid.isNullOrEmpty()) {
                    SDKLoggingHelper.logException(
                        "SignInHelper",
                        IllegalStateException(
                            "players doc missing uid field; restored from FirebaseUser. uid=" +
                                firebaseUser.uid.take(6)
                        )
                    )
                    serverUser.uid = firebaseUser.uid
                }
                // Device-owned state is merged from the stored current user only when that copy
                // has game data. What is kept is decided by UserClient.preserveDeviceOwnedState.
                if (currentUser != null && !currentUser.gameData.isNullOrEmpty()) {
                    UserClient.preserveDeviceOwnedState(serverUser, currentUser)
                }
                // From the FirebaseUser, the email is copied only when the doc lacks one, while
                // the display name and photo overwrite the doc whenever present.
                if (serverUser.emailId == null) {
                    serverUser.emailId = firebaseUser.email
                }
                if (!SDKUiUtils.isEmpty(firebaseUser.displayName)) {
                    serverUser.userName = firebaseUser.displayName
                }
                if (firebaseUser.photoUrl != null) {
                    serverUser.userImageUrl = firebaseUser.photoUrl.toString()
                }
                // The doc's old app version is saved before being overwritten with the current
                // one. onSignInSuccess passes that saved value to the client's onSignInSuccess.
                PrefDao.saveIntVal(activity, "pref_re_login_old_app_version", serverUser.appVersion)
                serverUser.fcmToken = FcmHelper.fcmToken(activity)
                serverUser.sdkVersion = 116
                serverUser.appVersion = SelriVioSDK.getInstance().clientCallback.appVersion()

                // A named record is restored with isNewUser false.
                if (!serverUser.playerName.isNullOrEmpty()) {
                    prePopulatePlayerImg(serverUser)
                    pushUserToServer(serverUser, false, activity, callback)
                    return
                }

                SDKLoggingHelper.logException(
                    "SignInHelper",
                    IllegalStateException(
                        "players doc missing playerName; healing from server user. " +
                            UserClient.redactedUserSummary(serverUser)
                    )
                )
                // The attempt counter grows across sign-ins. If it returns 4 and
                // playerNameGenerateMaxAttempts is 3, the attempt fails even when a name was
                // healed.
                val healAttempts = UserClient.bumpPlayerNameHealAttempts(activity)
                SelriVioSDK.getInstance().externalScope.launch {
                    // The arguments put serverUser first, so its empty fields are filled from the
                    // stored device user, and the name can only come from that copy.
                    getCurrentUser(activity)?.let { healMissingProfileFields(serverUser, it) }
                    if (serverUser.playerName.isNullOrEmpty()
                        || healAttempts > SDKRemoteConfigHelper.playerNameGenerateMaxAttempts()
                    ) {
                        callback.onSignInFailure()
                        return@launch
                    }
                    prePopulatePlayerImg(serverUser)
                    pushUserToServer(serverUser, false, activity, callback)
                }
                return
            }

            // No players doc yet: this Google account is new.
            val playerName = GameServiceUtils.generatePlayerName(signInAccount.email, ArrayList())
            createNewUser(playerName, ArrayList(), signInAccount, firebaseUser, activity, callback)
            return
        }

        // The Firebase sign-out runs on the thread pool, while the failure is reported at once on
        // the current thread.
        CustomThreadPoolExecutor.threadPoolExecutor.execute {
            SelriVioSDK.getInstance().mAuth().signOut()
        }
        SDKLoggingHelper.logException("SignInHelper", exception)
        SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "Login", "FS_UID_Fail", "FS_UID_FailGO")
        callback.onSignInFailure()
    }

    /** Builds a new Google user and retries with another name while the search key is taken. */
    private fun createNewUser(
        playerName: String,
        prevPlayerNames: MutableList<String>,
        signInAccount: GoogleSignInAccount,
        firebaseUser: FirebaseUser,
        activity: Activity,
        callback: SignInCallback,
    ) {
        // New Google users get playerType 0, a searchKey of the lowercased name, and an empty
        // userImageUrl when Firebase has no photo. prePopulatePlayerImg then fills the avatar or
        // icon.
        val user = User.Builder()
            .uid(firebaseUser.uid)
            .gid(signInAccount.id)
            .playerName(playerName)
            .sdkVersion(116)
            .appVersion(SelriVioSDK.getInstance().clientCallback.appVersion())
            .searchKey(playerName.lowercase(Locale.getDefault()))
            .fcmToken(FcmHelper.fcmToken(activity))
            .userName(firebaseUser.displayName)
            .emailId(firebaseUser.email)
            .countryCode("GL")
            .playerType(0)
            .gameData(SelriVioSDK.getInstance().gameData())
            .userImageUrl(if (firebaseUser.photoUrl != null) firebaseUser.photoUrl.toString() else "")
            .build()
        prePopulatePlayerImg(user)

        // Any players doc with the same searchKey makes the name taken, which is why the
        // comparison uses the lowercased form.
        SDKRemoteDatabaseHelper.playersTable()
            .whereEqualTo("searchKey", playerName.lowercase(Locale.getDefault()))
            .get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    if (result != null && !result.isEmpty) {
                        // Each taken name is added before the size check. With a maximum of 3, the
                        // first three taken names give sizes 1 to 3 and retry, and a fourth gives
                        // size 4 and fails, so at most max + 1 names are tried.
                        prevPlayerNames.add(playerName)
                        SDKAnalyticsCommon.sendCustomEvent(
                            "UniquePlayerIdGenerateReAttempt",
                            "Login",
                            "CreateNewUser",
                            "UniquePlayerIdGenerateReAttemptGO_attempt_" + prevPlayerNames.size
                        )
                        if (prevPlayerNames.size <= SDKRemoteConfigHelper.playerNameGenerateMaxAttempts()) {
                            val nextName =
                                GameServiceUtils.generatePlayerName(signInAccount.email, prevPlayerNames)
                            createNewUser(
                                nextName,
                                prevPlayerNames,
                                signInAccount,
                                firebaseUser,
                                activity,
                                callback
                            )
                            return@addOnCompleteListener
                        }
                        SDKAnalyticsCommon.sendCustomEvent(
                            "UniquePlayerIdGenerateMaxAttempt",
                            "Login",
                            "CreateNewUser",
                            "UniquePlayerIdGenerateMaxAttemptGO"
                        )
                        callback.onSignInFailure()
                        return@addOnCompleteListener
                    }
                    // The free name is also recorded, so a first-try success reports attempt_1.
                    prevPlayerNames.add(playerName)
                    SDKAnalyticsCommon.sendCustomEvent(
                        "UniquePlayerIdGenerated",
                        "Login",
                        "CreateNewUser",
                        "UniquePlayerIdGeneratedGO_attempt_" + prevPlayerNames.size
                    )
                    // The new record is pushed with isNewUser true; the callback fires only after
                    // the players write succeeds.
                    pushUserToServer(user, true, activity, callback)
                    return@addOnCompleteListener
                }
                // A failed uniqueness query ends the attempt without retrying.
                SDKLoggingHelper.logException("SignInHelper", task.exception)
                SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "Login", "CreateNewUser", "CreateNewUserGO")
                callback.onSignInFailure()
            }
    }

    /** Signed-out game data wins over the guest's copy; null when neither has any. */
    internal fun gameDataToCarry(signedOutGameData: String?, guestGameData: String?): String? =
        when {
            // For example, "A" and "B" give "A", "" and "B" give "B", and two empty values give
            // null.
            !signedOutGameData.isNullOrEmpty() -> signedOutGameData
            !guestGameData.isNullOrEmpty() -> guestGameData
            else -> null
        }

    /**
     * Maps the server's typed guest sign-in response to an outcome: persist the user, or fail
     * with a reason key.
     */
    internal fun guestSignInOutcome(responseJson: String?, authUid: String): GuestSignInOutcome {
        // An errorCode of -1 marks a failure found locally, with no server code.
        if (responseJson == null) {
            return GuestSignInOutcome.Fail("network", -1)
        }

        // Any parse exception becomes a null response and is reported as bad_response.
        val response = try {
            JsonConverter().fromJson(TypedSignInResponse::class.java, responseJson) as TypedSignInResponse
        } catch (e: Exception) {
            null
        }

        if (response == null) {
            return GuestSignInOutcome.Fail("bad_response", -1)
        }

        // Server error codes 1 to 4 map to reason keys. Any other code, including 0, becomes
        // bad_response, and the code is still passed on; typedGuestSignIn logs it when it is above
        // 0.
        if (!response.isSuccess) {
            return GuestSignInOutcome.Fail(
                when (response.errorCode) {
                    1 -> "not_anonymous"
                    2 -> "refused"
                    3 -> "retryable"
                    4 -> "unsupported"
                    else -> "bad_response"
                },
                response.errorCode,
            )
        }

        // Only a guest record for the signed-in uid that has a player name is accepted.
        val user = response.user
        if (user == null || user.uid != authUid || user.playerType != 2 || user.playerName.isNullOrEmpty()) {
            return GuestSignInOutcome.Fail("bad_response", -1)
        }

        // created tells the caller whether the server made the record: true is saved as a new
        // guest, and false is adopted.
        return GuestSignInOutcome.Save(user, response.created)
    }

    /** Writes the user to its players doc, then saves it on the device and finishes sign-in. */
    internal fun pushUserToServer(
        user: User,
        isNewUser: Boolean,
        activity: Activity,
        signInCallback: SignInCallback,
    ) {
        // user.uid must be non-null. set replaces the whole doc. The local save comes first on
        // success because onSignInSuccess reads the user that saveUser reloads into SelriVioSDK,
        // and the caller's callback runs last.
        SDKRemoteDatabaseHelper.playerRecord(user.uid!!)
            .set(user)
            .addOnSuccessListener {
                saveUser(activity, user, UserOrigin.DEVICE)
                onSignInSuccess(isNewUser)
                SDKAnalyticsCommon.sendCustomEvent(
                    "SigninSuccess",
                    "Login",
                    "FireStore_SetUser",
                    "FireStore_SetUser_Success_" + user.playerType
                )
                signInCallback.onSignInSuccess(isNewUser)
            }
            .addOnFailureListener { e ->
                SDKLoggingHelper.logException("SignInHelper", e)
                SDKAnalyticsCommon.sendCustomEvent(
                    "SigninFailed",
                    "Login",
                    "FS_SU_Fail",
                    "FS_SU_Fail_" + user.playerType
                )
                signInCallback.onSignInFailure()
            }
    }

    /**
     * Bookkeeping after a permanent sign-in, in this order: pending flag, game data carry, cleanup
     * of a replaced guest, sync reset, sign-in request, client notification.
     */
    private fun onSignInSuccess(
        isNewUser: Boolean,
        notifyClient: Boolean = true,
    ) {
        // The flag is set before sendSignInRequest, so it is set even when that call starts
        // nothing because a request is already in flight.
        PrefDao.saveBooleanValue(
            SelriVioSDK.getInstance().appContext,
            "pref_is_remote_signin_request_pending",
            true
        )

        val signedInUser = SelriVioSDK.getInstance().user

        // The v2 guest slot is checked before the v1 slot, and getUser returns a guest only when
        // the stored type matches its slot.
        var currentGuestUser = getUser(SelriVioSDK.getInstance().appContext, 2)
        if (currentGuestUser == null) {
            currentGuestUser = getUser(SelriVioSDK.getInstance().appContext, 1)
        }

        val gameDataToCarry = gameDataToCarry(
            PrefDao.getStringVal(SelriVioSDK.getInstance().appContext, "pref_signed_out_game_data"),
            currentGuestUser?.gameData
        )

        // Game data is carried only into an account that has none. When both have data and they
        // differ, the account copy is kept and the conflict is logged; for example, account "X"
        // and carried "Y" keeps "X".
        if (signedInUser != null && !gameDataToCarry.isNullOrEmpty()) {
            if (!signedInUser.gameData.isNullOrEmpty()) {
                if (signedInUser.gameData != gameDataToCarry) {
                    SDKLoggingHelper.logException(
                        "SignInHelper",
                        IllegalStateException("gameData conflict at sign-in; kept the account copy")
                    )
                }
            } else {
                signedInUser.gameData = gameDataToCarry
                signedInUser.isUpSyncPending = true
                // isUpSyncPending marks the carried data for upload, and saving with DEVICE origin
                // stores it unchanged.
                saveUser(SelriVioSDK.getInstance().appContext, signedInUser, UserOrigin.DEVICE)
            }
        }

        // The signed-out stash is cleared whether or not it was carried.
        PrefDao.saveStringVal(SelriVioSDK.getInstance().appContext, "pref_signed_out_game_data", null)

        if (currentGuestUser != null) {
            // A guest with the signed-in uid is the same Firebase user, as after linking, so its
            // players doc now belongs to the account and is not deleted; only the v2 guest key is
            // cleared.
            if (currentGuestUser.uid == signedInUser!!.uid) {
                PrefDao.saveStringVal(SelriVioSDK.getInstance().appContext, "pref_guest_user_data_v2", null)
            } else {
                if (signedInUser.playerType == 0) {
                    IAMTransactionDao.resetAllLastModificationTimeToZero()
                }

                // A type 2 guest loses its players doc, its v2 key and the play-with-friends
                // cache, and its uid is stored under pref_guest_user_id_to_migrate. Any other
                // guest type is deleted from the deprecated guest records and its v1 key is
                // cleared.
                if (currentGuestUser.playerType == 2) {
                    SDKRemoteDatabaseHelper.playerRecord(currentGuestUser.uid!!).delete()

                    PrefDao.saveStringVal(
                        SelriVioSDK.getInstance().appContext,
                        "pref_guest_user_data_v2",
                        null
                    )

                    PlayWithFriendsCache.getInstance().clearCache()

                    PrefDao.saveStringVal(
                        SelriVioSDK.getInstance().appContext,
                        "pref_guest_user_id_to_migrate",
                        currentGuestUser.uid
                    )
                } else {
                    SDKRemoteDatabaseHelper.deprecatedGuestPlayerRecord(currentGuestUser.uid!!).delete()

                    PrefDao.saveStringVal(
                        SelriVioSDK.getInstance().appContext,
                        "pref_guest_user_data",
                        null
                    )
                }

                // Social and general caches are cleared for both kinds of replaced guest.
                SocialFollowersCacheDao.clear()
                CacheDao.deleteAll()
            }
        }

        // Force a full down sync for the signed-in account.
        val appContext = SelriVioSDK.getInstance().appContext
        // Zeroing these times and start markers makes the next syncs download everything for the
        // signed-in account.
        PrefDao.saveLongVal(appContext, "leaderboard_last_sync_time_v2", 0L)
        IAMPrefDao.saveLongVal(appContext, "leaderboard_sync_start_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "badge_last_down_sync_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "badges_down_sync_start_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "iam_product_last_down_sync_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "iam_product_down_sync_start_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "purchase_down_sync_start_time", 0L)
        PrefDao.saveLongVal(appContext, "social_sync_start_time", 0L)
        PrefDao.saveLongVal(appContext, "social_last_sync_time", 0L)

        // Runs after the reset so the request sees the new account's state. It does nothing if a
        // request is already in flight.
        sendSignInRequest()

        // With notifyClient false, both the client callback and onUserLoggedIn are skipped, while
        // onExplicitSignIn still runs.
        if (notifyClient) {
            SelriVioSDK.getInstance().clientCallback.onSignInSuccess(
                isNewUser,
                PrefDao.getIntValue(
                    SelriVioSDK.getInstance().appContext,
                    "pref_re_login_old_app_version"
                )
            )

            SelriVioSDK.getInstance().onUserLoggedIn(isNewUser)
        }

        LegacyIdentityGate.onExplicitSignIn()
    }

    /**
     * Uses the first provider entry with a display name, in providerData order, then the user's
     * own display name, and finally "FB User", so the result is never null.
     */
    fun getDisplayName(firebaseUser: FirebaseUser): String {
        var name: String? = null

        for (userInfo in firebaseUser.providerData) {
            if (userInfo.displayName != null) {
                name = userInfo.displayName
                break
            }
        }

        if (name == null) {
            name = firebaseUser.displayName
        }

        return name ?: "FB User"
    }

    /**
     * Same search order as getDisplayName; when no photo is found, the result is an empty string,
     * not null.
     */
    fun getPhotoUrl(firebaseUser: FirebaseUser): String {
        var photoUrl: String? = null

        for (userInfo in firebaseUser.providerData) {
            if (userInfo.photoUrl != null) {
                photoUrl = userInfo.photoUrl.toString()
                break
            }
        }

        if (photoUrl == null) {
            photoUrl = firebaseUser.photoUrl?.toString()
        }

        return photoUrl ?: ""
    }

    /**
     * Same search order, but with no fallback, so the result can be null.
     */
    fun getEmail(firebaseUser: FirebaseUser): String? {
        var email: String? = null

        for (userInfo in firebaseUser.providerData) {
            if (userInfo.email != null) {
                email = userInfo.email
                break
            }
        }

        if (email == null) {
            email = firebaseUser.email
        }

        return email
    }

    /**
     * Public guest entry point: it never reuses an anonymous user, is never cancelled and drops
     * the failure reason.
     */
    fun guestLogin(activity: Context, callback: SignInCallback) {
        guestLogin(activity, callback, false, cancelled = { false })
    }

    /**
     * failReason receives a reason key just before each onSignInFailure: refused, cancelled,
     * players_doc, anon, counter, or a reason from the server. cancelled is polled at several
     * points, and a true result stops the flow with "cancelled".
     */
    internal fun guestLogin(
        activity: Context,
        callback: SignInCallback,
        reuseAnonymous: Boolean,
        failReason: (String) -> Unit = {},
        cancelled: () -> Boolean,
    ) {
        val firebaseUser = SelriVioSDK.getInstance().mAuth().currentUser
        val user = SelriVioSDK.getInstance().user
        // When LegacyIdentityGate.hidesGuestOption reports that the guest option is hidden for the
        // current type and uid, the attempt is refused before any Firebase call.
        if (LegacyIdentityGate.hidesGuestOption(
                user?.playerType,
                firebaseUser?.uid,
                firebaseUser != null && firebaseUser.isAnonymous
            )
        ) {
            SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "GuestLogin", "GuestRefused", "GuestRefused")
            failReason("refused")
            callback.onSignInFailure()
            return
        }

        // The current Firebase user is reused only when the caller asked for it and that user is
        // anonymous; otherwise a new anonymous session is created below.
        val anonymousUser =
            if (reuseAnonymous && firebaseUser != null && firebaseUser.isAnonymous) firebaseUser else null

        if (anonymousUser != null) {
            SDKAnalyticsCommon.sendCustomEvent(
                "LinkWithCredential",
                "GuestLogin",
                "AutoGuest",
                "GuestLogin_reuse_anon"
            )
            // Cancellation is checked before any network call on the reuse path.
            if (cancelled()) {
                failReason("cancelled")
                callback.onSignInFailure()
                return
            }
            // With backend guest login enabled, the server creates or returns the record instead
            // of this client reading the doc.
            if (SelriVioSDK.getInstance().client.guestLoginViaBackend()) {
                typedGuestSignIn(activity, callback, failReason, cancelled, anonymousUser)
                return
            }
            SDKRemoteDatabaseHelper.playerRecord(anonymousUser.uid).get()
                .addOnCompleteListener { task ->
                    val result = if (task.isSuccessful) task.result else null
                    // A doc that fails to convert is logged and treated as having no record.
                    // reuseAnonymousAction then gets an existing doc with a null type and returns
                    // FAIL.
                    val record = try {
                        if (result != null && result.exists()) result.toObject(User::class.java) else null
                    } catch (e: Exception) {
                        SDKLoggingHelper.logException("SignInHelper", e)
                        null
                    }

                    when (reuseAnonymousAction(
                        task.isSuccessful,
                        result != null && result.exists(),
                        record?.playerType,
                        record?.playerName
                    )) {
                        ReuseAction.CREATE ->
                            completeGuestLogin(activity, callback, failReason, cancelled, anonymousUser)

                        // ADOPT is returned only with a non-null docType, which comes from a
                        // non-null record.
                        ReuseAction.ADOPT ->
                            adoptGuestRecord(
                                activity,
                                callback,
                                failReason,
                                cancelled,
                                anonymousUser.uid,
                                record!!
                            )

                        ReuseAction.FAIL -> {
                            SDKAnalyticsCommon.sendCustomEvent(
                                "SigninFailed",
                                "GuestLogin",
                                "AutoGuest",
                                "GuestLogin_reuse_anon_doc_fail"
                            )
                            failReason("players_doc")
                            callback.onSignInFailure()
                        }
                    }
                }
            return
        }

        // Without reuse, a new anonymous Firebase session is always started.
        SelriVioSDK.getInstance().mAuth().signInAnonymously().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val signedInUser = SelriVioSDK.getInstance().mAuth().currentUser
                // Work continues only when a user exists and the attempt was not cancelled while
                // signing in.
                if (signedInUser != null && !cancelled()) {
                    if (SelriVioSDK.getInstance().client.guestLoginViaBackend()) {
                        typedGuestSignIn(activity, callback, failReason, cancelled, signedInUser)
                        return@addOnCompleteListener
                    }
                    completeGuestLogin(activity, callback, failReason, cancelled, signedInUser)
                    return@addOnCompleteListener
                }
                // Cancelled: drop the anonymous session this attempt created.
                if (signedInUser != null && signedInUser.isAnonymous) {
                    // Comparing the uid with the task's user signs out only the session this task
                    // created, not one that replaced it meanwhile.
                    if (signedInUser.uid == task.result?.user?.uid) {
                        SelriVioSDK.getInstance().mAuth().signOut()
                    }
                }
                // A successful sign-in with no current user reports "anon"; a cancelled one
                // reports "cancelled".
                failReason(if (signedInUser != null) "cancelled" else "anon")
                callback.onSignInFailure()
                return@addOnCompleteListener
            }
            SelriVioSDK.getInstance().clientCallback.logException("SignInHelper", task.exception)
            SDKAnalyticsCommon.sendCustomEvent(
                "SigninFailed",
                "GuestLogin",
                "signInAnonymously",
                "signInAnonymously"
            )
            failReason("anon")
            callback.onSignInFailure()
        }
    }

    /** Creates the guest's players doc with the next guest number from the shared counter. */
    private fun completeGuestLogin(
        activity: Context,
        callback: SignInCallback,
        failReason: (String) -> Unit,
        cancelled: () -> Boolean,
        firebaseUser: FirebaseUser,
    ) {
        // "guest" is a placeholder name; the transaction replaces it with the numbered name.
        val user = User.Builder()
            .uid(firebaseUser.uid)
            .playerName("guest")
            .sdkVersion(116)
            .appVersion(SelriVioSDK.getInstance().clientCallback.appVersion())
            .searchKey("guest".lowercase(Locale.getDefault()))
            .fcmToken(FcmHelper.fcmToken(activity))
            .countryCode("GL")
            .gameData(SelriVioSDK.getInstance().gameData())
            .playerType(2)
            .build()
        prePopulatePlayerImg(user)

        val firestore = SDKRemoteDatabaseHelper.firestoreDbInstance()
        // The counter doc holds the last number used. A stored gid of 41 becomes 42 and the name
        // guest42; a missing doc is created with 1, giving guest1. Firestore may run the function
        // more than once, and each run rewrites the name, so the committed number wins.
        firestore.runTransaction(Transaction.Function<Void?> { transaction ->
            val lastGuestIdRef = SDKRemoteDatabaseHelper.lastGuestId()
            val snapshot = transaction.get(lastGuestIdRef)
            var guestId = 1L
            if (snapshot.exists()) {
                // An existing counter doc must have a gid field.
                guestId = snapshot.getLong("gid")!! + 1L
                transaction.update(lastGuestIdRef, "gid", guestId)
            } else {
                val counter = HashMap<String, Any>()
                counter["gid"] = 1L
                transaction.set(lastGuestIdRef, counter)
            }
            val guestName = "guest$guestId"
            user.playerName = guestName
            user.userName = guestName
            user.searchKey = guestName.lowercase(Locale.getDefault())
            null
        }).addOnSuccessListener {
            // Cancellation after the transaction keeps the counter increment, and no players doc
            // is written.
            if (cancelled()) {
                failReason("cancelled")
                callback.onSignInFailure()
                return@addOnSuccessListener
            }
            SDKRemoteDatabaseHelper.playerRecord(firebaseUser.uid).set(user)
                .addOnSuccessListener {
                    if (cancelled()) {
                        failReason("cancelled")
                        callback.onSignInFailure()
                        return@addOnSuccessListener
                    }
                    // The guest does not go through onSignInSuccess, so no guest cleanup, sync
                    // reset or sign-in request runs. The client hears of a new user with old app
                    // version 0.
                    saveUser(activity, user, UserOrigin.DEVICE)
                    PrefDao.saveStringVal(
                        SelriVioSDK.getInstance().appContext,
                        "pref_signed_out_game_data",
                        null
                    )
                    SelriVioSDK.getInstance().clientCallback.onSignInSuccess(true, 0)
                    SDKAnalyticsCommon.sendCustomEvent(
                        "SigninSuccess",
                        "GuestLogin",
                        "FireStore_SetUser",
                        "FireStore_SetUser_Success_2"
                    )
                    callback.onSignInSuccess(true)
                    SelriVioSDK.getInstance().onUserLoggedIn(true)
                }
                .addOnFailureListener { e ->
                    SDKLoggingHelper.logException("SignInHelper", e)
                    SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "GuestLogin", "FS_SU_Fail", "FS_SU_Fails_2")
                    failReason("players_doc")
                    callback.onSignInFailure()
                }
        }.addOnFailureListener { e ->
            SelriVioSDK.getInstance().clientCallback.logException("SignInHelper", e)
            SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "GuestLogin", "FS_GGI_Fail", "FS_GGI_Fail")
            // A failed counter transaction reports "counter", and no players doc is written.
            failReason("counter")
            callback.onSignInFailure()
        }
    }

    /** Takes over an existing guest players doc for the anonymous uid. */
    private fun adoptGuestRecord(
        activity: Context,
        callback: SignInCallback,
        failReason: (String) -> Unit,
        cancelled: () -> Boolean,
        uid: String,
        record: User,
    ) {
        // Adopting writes nothing to the server; the existing record is only stored on the device.
        if (cancelled()) {
            failReason("cancelled")
            callback.onSignInFailure()
            return
        }
        if (record.uid.isNullOrEmpty()) {
            record.uid = uid
        }
        // The SDK's current game data is carried only into a record without any. The signed-out
        // stash is cleared only when it was carried.
        val signedOutGameData = SelriVioSDK.getInstance().gameData()
        val carryGameData = record.gameData.isNullOrEmpty() && !signedOutGameData.isNullOrEmpty()
        if (carryGameData) {
            record.gameData = signedOutGameData
        }
        saveUser(activity, record, UserOrigin.DEVICE)
        if (carryGameData) {
            PrefDao.saveStringVal(SelriVioSDK.getInstance().appContext, "pref_signed_out_game_data", null)
        }
        SDKAnalyticsCommon.sendCustomEvent("SigninSuccess", "GuestLogin", "AutoGuest", "GuestLogin_reuse_anon_doc")
        // Adopted records report isNewUser false, with an old app version of 0.
        SelriVioSDK.getInstance().clientCallback.onSignInSuccess(false, 0)
        callback.onSignInSuccess(false)
        SelriVioSDK.getInstance().onUserLoggedIn(false)
    }

    /** Guest sign-in through the backend, which creates or returns the guest record. */
    private fun typedGuestSignIn(
        activity: Context,
        callback: SignInCallback,
        failReason: (String) -> Unit,
        cancelled: () -> Boolean,
        firebaseUser: FirebaseUser,
    ) {
        if (cancelled()) {
            failReason("cancelled")
            callback.onSignInFailure()
            return
        }
        // A temporary user is built only so prePopulatePlayerImg can pick playerImg and avatarId
        // for the request.
        val user = User.Builder().uid(firebaseUser.uid).playerType(2).build()
        prePopulatePlayerImg(user)
        val gameData = SelriVioSDK.getInstance().gameData()
        val request = typedGuestSignInRequest(
            116,
            SelriVioSDK.getInstance().clientCallback.appVersion(),
            FcmHelper.fcmToken(activity),
            user.playerImg,
            user.avatarId,
            gameData
        )
        // The callable call, the save step and the fail step are passed in as lambdas, so
        // runTypedGuestSignIn holds only the ordering and the outcome mapping.
        runTypedGuestSignIn(
            firebaseUser.uid,
            request,
            { body, onResponse ->
                try {
                    // Only a String result counts as a response. Any other result, a failed task
                    // or an exception thrown while calling gives null, which becomes the "network"
                    // reason.
                    FirebaseFunctions.getInstance()
                        .getHttpsCallable(SDKRequest.SIGN_IN_TYPED.url)
                        .call(body)
                        .addOnCompleteListener { task ->
                            if (!task.isSuccessful) {
                                SDKLoggingHelper.logException("SignInHelper", task.exception)
                            }
                            onResponse(if (task.isSuccessful) task.result?.data as? String else null)
                        }
                } catch (e: Exception) {
                    SDKLoggingHelper.logException("SignInHelper", e)
                    onResponse(null)
                }
            },
            cancelled,
            { savedUser, created ->
                if (created) {
                    // The server's record may lack the game data that was sent. keepUnstoredStash
                    // puts it back and marks it for upload before the local save.
                    keepUnstoredStash(savedUser, gameData)
                    saveUser(activity, savedUser, UserOrigin.DEVICE)
                    PrefDao.saveStringVal(
                        SelriVioSDK.getInstance().appContext,
                        "pref_signed_out_game_data",
                        null
                    )
                    SelriVioSDK.getInstance().clientCallback.onSignInSuccess(true, 0)
                    SDKAnalyticsCommon.sendCustomEvent(
                        "SigninSuccess",
                        "GuestLogin",
                        "FireStore_SetUser",
                        "FireStore_SetUser_Success_2"
                    )
                    callback.onSignInSuccess(true)
                    SelriVioSDK.getInstance().onUserLoggedIn(true)
                } else {
                    // A record the server returned without creating it is adopted like a stored
                    // guest record.
                    adoptGuestRecord(activity, callback, failReason, cancelled, firebaseUser.uid, savedUser)
                }
            },
            { reason, errorCode ->
                SDKAnalyticsCommon.sendCustomEvent(
                    "SigninFailed",
                    "GuestLogin",
                    "SignIn",
                    "GuestSignIn_fail_$reason"
                )
                // Only positive server codes are logged; local failures carry -1 and are not
                // logged.
                if (errorCode > 0) {
                    SDKLoggingHelper.logException(
                        "SignInHelper",
                        IllegalStateException("signIn (guest) errorCode=$errorCode")
                    )
                }
                failReason(reason)
                callback.onSignInFailure()
            }
        )
    }

    /**
     * cancelled is checked only once the response arrives, so a cancelled attempt still makes the
     * call but saves nothing.
     */
    internal fun runTypedGuestSignIn(
        authUid: String,
        request: String,
        call: (String, (String?) -> Unit) -> Unit,
        cancelled: () -> Boolean,
        save: (User, Boolean) -> Unit,
        fail: (String, Int) -> Unit,
    ) {
        call(request) { responseJson ->
            if (cancelled()) {
                fail("cancelled", -1)
            } else {
                when (val outcome = guestSignInOutcome(responseJson, authUid)) {
                    is GuestSignInOutcome.Save -> save(outcome.user, outcome.created)
                    is GuestSignInOutcome.Fail -> fail(outcome.reason, outcome.errorCode)
                }
            }
        }
    }

    /**
     * playerType is always 2. The other values are passed through as given, nulls included, to
     * JsonConverter.
     */
    internal fun typedGuestSignInRequest(
        sdkVersion: Int,
        appVersion: Int,
        fcmToken: String?,
        playerImg: String?,
        avatarId: String?,
        gameData: String?,
    ): String {
        return JsonConverter().toJson(
            linkedMapOf(
                "playerType" to 2,
                "sdkVersion" to sdkVersion,
                "appVersion" to appVersion,
                "fcmToken" to fcmToken,
                "playerImg" to playerImg,
                "avatarId" to avatarId,
                "gameData" to gameData,
            )
        )
    }

    /** Fills the user's empty profile fields from [serverUser]. */
    internal fun healMissingProfileFields(user: User, serverUser: User) {
        // Only empty fields of user are filled, and non-empty values are never overwritten. fid is
        // copied only when user has none, the same rule written with an early return.
        if (user.playerName.isNullOrEmpty() && !serverUser.playerName.isNullOrEmpty()) {
            user.playerName = serverUser.playerName
        }
        if (user.searchKey.isNullOrEmpty() && !serverUser.searchKey.isNullOrEmpty()) {
            user.searchKey = serverUser.searchKey
        }
        if (user.avatarId.isNullOrEmpty() && !serverUser.avatarId.isNullOrEmpty()) {
            user.avatarId = serverUser.avatarId
        }
        if (user.playerImg.isNullOrEmpty() && !serverUser.playerImg.isNullOrEmpty()) {
            user.playerImg = serverUser.playerImg
        }
        if (user.countryCode.isNullOrEmpty() && !serverUser.countryCode.isNullOrEmpty()) {
            user.countryCode = serverUser.countryCode
        }
        if (!user.fid.isNullOrEmpty()) {
            return
        }
        if (!serverUser.fid.isNullOrEmpty()) {
            user.fid = serverUser.fid
        }
    }

    /** @return `false` if the sent game data was missing from the stored user and was put back */
    internal fun keepUnstoredStash(user: User, sentGameData: String?): Boolean {
        // For example, sent "A" with stored null sets "A", marks an upload and returns false. A
        // null sent value, or a stored value equal to the sent one, returns true with no change.
        if (!sentGameData.isNullOrEmpty() && user.gameData != sentGameData) {
            user.gameData = sentGameData
            user.isUpSyncPending = true
            return false
        }
        return true
    }

    /** Reads the token out of a stored "uid|token" pair when the uid matches. */
    internal fun oldIdTokenFor(oldUid: String?, stored: String?): String? {
        // The pair splits at the first '|'. For example, "abc|tok" with oldUid "abc" gives "tok",
        // with "xyz" gives null, "|tok" gives null because the separator must be past index 0, and
        // "abc|" gives null for an empty token.
        if (!oldUid.isNullOrEmpty() && !stored.isNullOrEmpty()) {
            val separator = stored.indexOf('|')
            if (separator > 0) {
                val token = stored.substring(separator + 1)
                if (stored.substring(0, separator) == oldUid && token.isNotEmpty()) {
                    return token
                }
            }
        }
        return null
    }

    /**
     * The uid to migrate is written only when no guest of type 2 or 1 is stored. The token entry
     * is always overwritten as "uid|token", and a null or empty token clears it.
     */
    internal fun rememberGuestToMigrate(context: Context, anonUid: String, idToken: String?) {
        if (getUser(context, 2) == null && getUser(context, 1) == null) {
            PrefDao.saveStringVal(context, "pref_guest_user_id_to_migrate", anonUid)
        }
        val storedToken = idToken?.takeIf { it.isNotEmpty() }?.let { "$anonUid|$it" }
        PrefDao.saveStringVal(context, "pref_old_guest_id_token", storedToken)
    }

    /**
     * A failed read fails. A missing doc creates a new guest. An existing doc is adopted only when
     * it is type 2 with a player name; any other doc fails.
     */
    internal fun reuseAnonymousAction(
        readOk: Boolean,
        docExists: Boolean,
        docType: Int?,
        docName: String?,
    ): ReuseAction {
        if (!readOk) {
            return ReuseAction.FAIL
        }
        if (!docExists) {
            return ReuseAction.CREATE
        }
        if (docType == null || docType != 2 || docName.isNullOrEmpty()) {
            return ReuseAction.FAIL
        }
        return ReuseAction.ADOPT
    }

    /**
     * JvmOverloads gives Java callers a two-argument form that uses SERVER_READ.
     */
    @JvmOverloads
    fun saveUser(context: Context, user: User, origin: UserOrigin = UserOrigin.SERVER_READ) {
        // DEVICE stores the user unchanged. SERVER_READ merges device-owned state from the stored
        // current user. SERVER_WRITE applies the stored user's game data through
        // UserClient.applyServerGameData.
        when (origin) {
            UserOrigin.DEVICE -> Unit
            UserOrigin.SERVER_READ ->
                UserClient.preserveDeviceOwnedState(user, getCurrentUser(context))

            UserOrigin.SERVER_WRITE ->
                UserClient.applyServerGameData(user, getCurrentUser(context)?.gameData)
        }
        // Types other than 1 and 2, such as 0 and 3, go to pref_user_data, which getCurrentUser
        // reads first.
        val json = JsonConverter().toJson(user)
        when (user.playerType) {
            1 -> PrefDao.saveStringVal(context, "pref_guest_user_data", json)
            2 -> PrefDao.saveStringVal(context, "pref_guest_user_data_v2", json)
            else -> PrefDao.saveStringVal(context, "pref_user_data", json)
        }
        // The in-memory user is reloaded after every save so SelriVioSDK.user matches the stored
        // copy.
        SelriVioSDK.getInstance().reloadUser()
    }

    /**
     * Returns silently when a request is already in flight. The coroutine runs in externalScope
     * and ends the run by calling release.
     */
    fun sendSignInRequest() {
        singleFlight(signInRequestInFlight) { release ->
            SelriVioSDK.getInstance().externalScope.launch {
                // signInRequestCoroutine calls release once on every path, also when it throws;
                // otherwise sendSignInRequest would never run again in this process.
                signInRequestCoroutine(release)
            }
        }
    }

    /**
     * Runs [start] unless a run is already in flight. [start] gets a release callback that
     * ends the run; it only takes effect once.
     */
    internal fun singleFlight(inFlight: AtomicBoolean, start: (() -> Unit) -> Unit): Boolean {
        // compareAndSet makes the check and the claim one atomic step, so two threads can't both
        // start a run.
        if (!inFlight.compareAndSet(false, true)) {
            return false
        }
        // A per-run flag makes release idempotent, so a late second release can't clear the flag
        // of a run started afterwards.
        val released = AtomicBoolean(false)
        val release: () -> Unit = {
            if (released.compareAndSet(false, true)) {
                inFlight.set(false)
            }
        }
        try {
            start(release)
            return true
        } catch (e: Exception) {
            // If start throws an Exception, the flag is released and the exception is rethrown to
            // the caller.
            release()
            throw e
        }
    }

    /**
     * Result of reuseAnonymousAction, which guestLogin uses to create, adopt or fail.
     */
    enum class ReuseAction {
        CREATE,
        ADOPT,
        FAIL,
    }

    /**
     * Tells saveUser how to merge the incoming user with the stored one before writing.
     */
    enum class UserOrigin {
        DEVICE,
        SERVER_READ,
        SERVER_WRITE,
    }

    /**
     * Result of guestSignInOutcome. Fail carries -1 as its errorCode when the failure was found
     * locally.
     */
    sealed class GuestSignInOutcome {
        data class Save(val user: User, val created: Boolean) : GuestSignInOutcome()
        data class Fail(val reason: String, val errorCode: Int) : GuestSignInOutcome()
    }
}
