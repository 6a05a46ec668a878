/*
 * Reconciles the local user record with the Firebase Auth session and drives the backend
 * `signInV2` call for guest (playerType 2) and Google (playerType 0) players. A pending request is
 * saved to preferences before each Auth step. The foreground entry points, the startup guard
 * (onAppStart, then GuardRequests, then runGuard) and the reconnect or manual retry
 * (retryPendingSignInV2) read that request and mostly lead into callPendingSignIn. responseAction
 * then sorts each answer into apply, retry, drop, ignore or resend without the link. Automatic
 * attempts pass through AutoAttemptGate for capped exponential backoff, and concurrent guest
 * logins share one run through GuestLoginWaiters. callsInFlight and authStepInFlight stop the
 * guard and the retry from starting a second call while one is running.
 */
package com.selrivio.sdk.client.signin.v2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.client.signin.SignInFlow
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.dao.ScoreManagerDao
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.firebase.fcm.FcmHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.social.SocialFollowersCacheDao
import com.selrivio.sdk.social.SocialRelationDao
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.GameToast
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.functions.functions
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min
import kotlinx.coroutines.launch
import unnamed.JsonConverter

/**
 * Sign-in entry point backed by the `signInV2` backend call.
 *
 * Player types: guest = 2, Google = 0. [onAppStart] reconciles the local user with the
 * Auth session before any startup sync runs.
 */
internal object SignInManagerV2 : SignInFlow {

    private val TAG = "SignInManagerV2"

    /**
     * Key under which the reconnect callback is registered; clearPending cancels by the same key,
     * so the two must stay equal.
     */
    private const val NETWORK_RETRY_CALLER = "SignInV2Retry"

    /**
     * Holds the pending request as JSON; written by savePending, set to null by clearPending, read
     * back through parsePendingSignIn.
     */
    const val PREF_PENDING_SIGN_IN_V2 = "pref_pending_sign_in_v2"

    /** Upper bound on how long a guest-login waiter waits before it is resolved as failed. */
    const val GUEST_LOGIN_TIMEOUT_MS: Long = 20_000L

    // Automatic recovery paths retry with capped backoff.
    internal const val AUTO_RETRY_BASE_DELAY_MS: Long = 15_000L
    /**
     * Caps the doubling backoff. With a 15 s base, failures 1..6 wait 15, 30, 60, 120, 240 and 480
     * s; failure 7 would be 960 s and is cut to 600 s.
     */
    internal const val AUTO_RETRY_MAX_DELAY_MS: Long = 10 * 60_000L
    /**
     * Once this many failures are counted, tryStart answers CAPPED until onSuccess resets the
     * count; the gate lives in this object, so the count lasts for the process.
     */
    internal const val MAX_AUTO_FAILURES_PER_PROCESS: Int = 8

    /** Backend errorCode 5: dropped without retry. */
    internal const val ERROR_PROVIDER_MISMATCH: Int = 5

    /** Backend errorCode 8: the link was rejected; resent without it. */
    internal const val ERROR_BAD_LINK: Int = 8

    /**
     * An old uid longer than this is left out of the request, so the call goes without a link.
     */
    internal const val MAX_OLD_UID_LENGTH: Int = 128

    /** Outstanding signInV2 calls. */
    private val callsInFlight = AtomicInteger(0)

    /** The Google `mAuth` sign-in/link step is running. */
    private val authStepInFlight = AtomicBoolean(false)

    /** The app-start sync to run once the startup guard settles; run at most once. */
    private val startupSyncToRun = AtomicReference<(() -> Unit)?>(null)

    /**
     * Single gate shared by every automatic path: ensureGuest, silentGuestLogin, the guard's
     * REPLACE branch and retryPendingSignInV2.
     */
    private val autoAttemptGate = AutoAttemptGate()

    /**
     * Coalesces guard requests: the guard runs in the background once Firebase Auth is ready.
     */
    private val guardRequests = GuardRequests(
        background = { block -> SelriVioSDK.getInstance().externalScope.launch { block() } },
        awaitAuth = { block ->
            SelriVioSDK.getInstance().whenFirebaseAuthReady(onTimeout = { block() }, action = block)
        },
        run = { runGuard() }
    )

    /**
     * Single-flight guest login: concurrent callers share one login and are resolved
     * together with the same verdict.
     */
    private val guestLoginWaiters = GuestLoginWaiters(
        timeoutMs = GUEST_LOGIN_TIMEOUT_MS,
        schedule = { delayMs, action ->
            Handler(Looper.getMainLooper()).postDelayed({ action() }, delayMs)
        },
        log = { SDKLoggingHelper.logException(TAG, it) }
    )

    /** Automatic attempts are gated by backoff and connectivity. */
    private fun automaticAttemptAllowed(): Boolean {
        // elapsedRealtime is monotonic, so backoff deadlines are not moved by wall-clock changes;
        // a RUN answer also marks the free first attempt as used.
        val decision = autoAttemptGate.tryStart(
            nowMs = SystemClock.elapsedRealtime(),
            connected = NetworkManager.isConnected()
        )
        // Only WAIT_NETWORK arms the reconnect callback; WAIT_BACKOFF and CAPPED just return false
        // and rely on a later trigger.
        if (decision == AutoAttemptGate.Decision.WAIT_NETWORK) {
            armRetryOnReconnect()
        }
        return decision == AutoAttemptGate.Decision.RUN
    }

    /** Failure accounting for an automatic attempt finished with [finish]. */
    private fun automaticFinish(finish: (Boolean) -> Unit): (Boolean) -> Unit = { signedIn ->
        recordAutomaticOutcome(signedIn)
        finish(signedIn)
    }

    /**
     * Only failures are counted here; the failure count is reset solely in applySignInV2Response,
     * so a success reported through the IGNORE branch leaves it unchanged.
     */
    private fun recordAutomaticOutcome(signedIn: Boolean) {
        if (!signedIn) {
            autoAttemptGate.onFailure(SystemClock.elapsedRealtime())
        }
    }

    // region foreground entry point
    /** Delivers [onResult] exactly once, on the main thread. */
    override fun ensureGuest(activity: Activity, onResult: (Boolean) -> Unit) {
        // The guard against a second delivery sits inside the hop to the main thread, so a late
        // result after an earlier one is dropped there.
        val once = onceResult(onResult)
        // Calls inline when already on the main looper; otherwise posts, so onResult always runs
        // on the main thread.
        val finish: (Boolean) -> Unit = { signedIn ->
            if (Looper.myLooper() == Looper.getMainLooper()) {
                once(signedIn)
            } else {
                Handler(Looper.getMainLooper()).post { once(signedIn) }
            }
        }
        try {
            // Any exception from here down, including from mAuth(), ends in finish(false) through
            // the catch below.
            val auth = SelriVioSDK.getInstance().mAuth()
            val current = auth.currentUser
            // googleSignInPending is true when Auth already holds a non-anonymous user, which
            // means a Google credential step finished without the local sign-in completing.
            when (ensureGuestAction(
                signedIn = SelriVioSDK.getInstance().isLoggedIn(),
                guestLoginEnabled = SDKRemoteConfigHelper.guestLoginEnabled(),
                googleSignInPending = current != null && !current.isAnonymous
            )) {
                EnsureGuestAction.ALREADY_SIGNED_IN -> {
                    finish(true)
                }
                EnsureGuestAction.RESUME_GOOGLE -> {
                    // Auth already holds a Google user: finish its pending sign-in call.
                    val pending = readPending()
                    // Keeps an existing Google request and its clientRequestId; otherwise it
                    // starts a fresh Google request without a link.
                    if (pending == null || pending.playerType != 0) {
                        startPending(0, null, null)
                    }
                    // If the gate refuses, the pending Google request stays saved for the next
                    // retry and the caller gets false.
                    if (automaticAttemptAllowed()) {
                        callPendingSignIn { signedIn, _ ->
                            recordAutomaticOutcome(signedIn)
                            finish(signedIn)
                        }
                    } else {
                        finish(false)
                    }
                }
                EnsureGuestAction.GUEST_LOGIN_DISABLED -> {
                    finish(false)
                }
                EnsureGuestAction.SIGN_IN -> {
                    if (automaticAttemptAllowed()) {
                        silentGuestLogin(finish)
                    } else {
                        // Keep a guest request pending so a later retry can run it.
                        val pending = readPending()
                        // An existing guest request keeps its id, so repeated offline calls do not
                        // create new request ids.
                        if (pending == null || pending.playerType != 2) {
                            startPending(2, null, null)
                        }
                        // Has an effect only while offline; armRetryOnReconnect returns at once
                        // when connected.
                        armRetryOnReconnect()
                        finish(false)
                    }
                }
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            finish(false)
        }
    }

    /**
     * The order sets priority: being signed in wins over everything, and a Google resume goes
     * ahead even when guest login is disabled. For example, (false, false, true) gives
     * RESUME_GOOGLE, and (false, false, false) gives GUEST_LOGIN_DISABLED.
     */
    internal fun ensureGuestAction(
        signedIn: Boolean,
        guestLoginEnabled: Boolean,
        googleSignInPending: Boolean = false
    ): EnsureGuestAction {
        if (signedIn) return EnsureGuestAction.ALREADY_SIGNED_IN
        if (googleSignInPending) return EnsureGuestAction.RESUME_GOOGLE
        if (!guestLoginEnabled) return EnsureGuestAction.GUEST_LOGIN_DISABLED
        return EnsureGuestAction.SIGN_IN
    }

    /** Wraps [onResult] so that only the first result is delivered. */
    internal fun onceResult(onResult: (Boolean) -> Unit): (Boolean) -> Unit {
        // The flag is set before onResult runs, so a re-entrant call from inside onResult is
        // dropped too; an onResult that throws is logged and still counts as delivered.
        var delivered = false
        return { signedIn ->
            if (!delivered) {
                delivered = true
                try {
                    onResult(signedIn)
                } catch (e: Exception) {
                    SDKLoggingHelper.logException(TAG, e)
                }
            }
        }
    }
    // endregion

    // region google sign-in
    override fun firebaseAuthWithGoogle(
        signInAccount: GoogleSignInAccount,
        activity: Activity,
        callback: SignInHelper.SignInCallback
    ) {
        // The guest's uid and ID token are read before the credential step, while the
        // anonymous user still exists.
        captureGuestIdTokenThen { oldUId, oldIdToken ->
            startPending(0, oldUId, oldIdToken)
            // canMerge = true lets authWithGoogle first try to link the credential to the guest,
            // so that the guest's uid is kept.
            authWithGoogle(signInAccount, activity, callback, canMerge = true)
        }
    }

    /** @param canMerge false after a collision on linking. */
    private fun authWithGoogle(
        signInAccount: GoogleSignInAccount,
        activity: Activity,
        callback: SignInHelper.SignInCallback,
        canMerge: Boolean
    ) {
        // The credential uses only the account's ID token, with no access token.
        val credential = GoogleAuthProvider.getCredential(signInAccount.idToken, null)
        // Set before the Auth task starts and cleared in each completion listener, so runGuard and
        // retryPendingSignInV2 do not start a call during the credential step.
        authStepInFlight.set(true)
        val currentUser = GameServiceUtils.firebaseUser()
        // Linking is tried only for an anonymous user while merging is still allowed; every other
        // case signs in with the credential directly.
        if (currentUser?.isAnonymous == true && canMerge) {
            // Link the Google credential to the current guest user.
            val user = SelriVioSDK.getInstance().mAuth().currentUser!!
            // A successful link keeps the guest's uid, so the pending oldUId equals the Auth uid
            // and buildSignInV2Request leaves out the link.
            user.linkWithCredential(credential)
                .addOnCompleteListener { task ->
                    authStepInFlight.set(false)
                    if (task.isSuccessful) {
                        completeGoogleSignIn(callback)
                    } else {
                        SDKLoggingHelper.logException(TAG, task.exception)
                        // A collision means the Google account already has its own Auth user. The
                        // pending request still holds the guest's uid and token, so the call after
                        // the plain sign-in carries a link to a different uid.
                        if (task.exception is FirebaseAuthUserCollisionException) {
                            // The Google account already exists: sign in with it instead of linking.
                            SDKAnalyticsCommon.sendCustomEvent(
                                "LinkWithCredential",
                                "Login",
                                "LinkWithCredential_Failed",
                                "LinkWithCredentialGo_Failed"
                            )
                            // The recursive call sets authStepInFlight again before its own Auth
                            // task.
                            authWithGoogle(signInAccount, activity, callback, canMerge = false)
                        } else {
                            // The pending Google request is cleared so no retry resumes a request
                            // that never got a Google Auth user.
                            clearPending()
                            SDKAnalyticsCommon.sendCustomEvent(
                                "SigninFailed",
                                "Login",
                                "MAuth_Failed",
                                "MAuthGO_Failed"
                            )
                            callback.onSignInFailure()
                        }
                    }
                }
        } else {
            // Also reached on the second pass after a collision, because canMerge is then false.
            signInWithGoogleCredential(credential, activity, callback)
        }
    }

    private fun signInWithGoogleCredential(
        credential: AuthCredential,
        activity: Activity,
        callback: SignInHelper.SignInCallback
    ) {
        // Signing in with the credential replaces the current Auth user, anonymous or not.
        SelriVioSDK.getInstance().mAuth().signInWithCredential(credential)
            .addOnCompleteListener { task ->
                authStepInFlight.set(false)
                if (task.isSuccessful) {
                    completeGoogleSignIn(callback)
                } else {
                    clearPending()
                    SDKLoggingHelper.logException(TAG, task.exception)
                    // The error toast is shown only on this path; a failed link that is not a
                    // collision fails without a toast.
                    val message = activity.resources.getString(R.string.mauth_login_error)
                    GameToast.show(
                        activity,
                        type = GameToast.Type.ERROR,
                        message = message,
                        showIcon = false
                    )
                    SDKAnalyticsCommon.sendCustomEvent("SigninFailed", "Login", "MAuth_Failed", "MAuthGO_Failed")
                    callback.onSignInFailure()
                }
            }
    }

    /**
     * A response the code ignores can still report success here when the SDK already runs as the
     * Auth user; isNewUser is then false.
     */
    private fun completeGoogleSignIn(callback: SignInHelper.SignInCallback) {
        callPendingSignIn { signedIn, isNewUser ->
            if (signedIn) {
                callback.onSignInSuccess(isNewUser)
            } else {
                callback.onSignInFailure()
            }
        }
    }
    // endregion

    // region guest login
    override fun guestLogin(activity: Activity, callback: SignInHelper.SignInCallback) {
        // With timeout = false this caller waits for the shared login however long it takes.
        guestLoginWaiters.login(
            timeout = false,
            onResult = { signedIn ->
                if (signedIn) {
                    // Every successful guest login is reported with isNewUser = true, whatever the
                    // backend answered.
                    callback.onSignInSuccess(true)
                } else {
                    callback.onSignInFailure()
                }
            },
            start = { finish -> startGuestLogin(finish) }
        )
    }

    /** Guest login without a callback; waits at most [GUEST_LOGIN_TIMEOUT_MS]. */
    internal fun silentGuestLogin(onResult: (Boolean) -> Unit) {
        // The waiter expires with false after GUEST_LOGIN_TIMEOUT_MS while the login keeps
        // running. Failure counting applies only when this call is the one that starts the login.
        guestLoginWaiters.login(
            timeout = true,
            onResult = onResult,
            start = { finish -> startGuestLogin(automaticFinish(finish)) }
        )
    }

    private fun startGuestLogin(finish: (Boolean) -> Unit) {
        // The guest request is saved before the Auth call, so a failed or interrupted login leaves
        // it for retryPendingSignInV2 to pick up.
        startPending(2, null, null)
        SelriVioSDK.getInstance().mAuth().signInAnonymously().addOnCompleteListener { task ->
            if (task.isSuccessful && SelriVioSDK.getInstance().mAuth().currentUser != null) {
                callPendingSignIn { signedIn, _ -> finish(signedIn) }
            } else {
                SDKLoggingHelper.logException(TAG, task.exception)
                SDKAnalyticsCommon.sendCustomEvent(
                    "SigninFailed",
                    "GuestLogin",
                    "signInAnonymously",
                    "signInAnonymously"
                )
                // The pending guest request is kept; while offline, the reconnect callback will
                // run the guard and then the retry.
                armRetryOnReconnect()
                finish(false)
            }
        }
    }
    // endregion

    /** The manual retry entry point. */
    override fun sendSignInRequest() {
        retryPendingSignInV2()
    }

    // region background guard
    override fun onAppStart(startupSync: () -> Unit) {
        // The sync is stored rather than run here; only a guard run that settles on SYNC invokes
        // it.
        requestGuard(startupSync)
    }

    internal fun requestGuard(startupSync: (() -> Unit)? = null) {
        // A null argument leaves a stored sync in place, and a new one replaces a sync that has
        // not run yet.
        startupSync?.let { startupSyncToRun.set(it) }
        // Coalesced: if a guard run is already waiting, this request adds nothing.
        guardRequests.request()
    }

    /**
     * Compares the local user with the Auth user under the [UserRecordV2.lock] and drops the
     * local user when it no longer matches the Auth session.
     */
    private fun runGuard() {
        val context = SelriVioSDK.getInstance().appContext
        val localUser: User?
        val authUser: FirebaseUser?
        val action: StartupAction
        // The local user, the Auth user and the pending request are read, and the drop decided,
        // under one hold of the lock, so the drop rests on values read together.
        synchronized(UserRecordV2.lock) {
            localUser = UserRecordV2.read(context)
            authUser = SelriVioSDK.getInstance().mAuth().currentUser
            val pending = readPending()

            val localUserId = localUser?.uid
            val localIsGuest = localUser?.playerType == 2
            val authUserId = authUser?.uid
            val authIsGuest = authUser?.isAnonymous == true
            // A Google request counts as resumable only once Auth holds a non-anonymous user; if
            // Auth still holds the guest, a pending Google request does not give RESUME.
            val googleSignInPending = pending?.playerType == 0 && authUser?.isAnonymous == false
            val guestSignInPending = pending?.playerType == 2

            action = startupAction(
                localUid = localUserId,
                localIsGuest = localIsGuest,
                authUid = authUserId,
                authIsAnonymous = authIsGuest,
                googleSignInPending = googleSignInPending,
                guestSignInPending = guestSignInPending
            )
            // The local user is removed inside the lock; logging and the follow-up calls run after
            // it is released.
            if (action == StartupAction.SIGNED_OUT || action == StartupAction.REPLACE) {
                dropLocalUser(context)
            }
        }
        when (action) {
            StartupAction.SYNC -> {
                // getAndSet(null) makes the startup sync run at most once, even across several
                // guard runs.
                startupSyncToRun.getAndSet(null)?.invoke()
                retryPendingSignInV2()
            }
            // RESUME leaves the startup sync stored; it runs only on a later guard run that
            // settles on SYNC.
            StartupAction.RESUME -> retryPendingSignInV2()
            StartupAction.SIGNED_OUT -> {
                SDKLoggingHelper.logException(TAG, IllegalStateException(
                    "local user without an Auth session; signed out locally. " +
                            "localUid=${localUser?.uid} authUid=null"
                ))
                retryPendingSignInV2()
            }
            StartupAction.REPLACE -> {
                SDKLoggingHelper.logException(TAG, IllegalStateException(
                    "local user is not the Auth user; replaced through signInV2. " +
                            "localUid=${localUser?.uid} localType=${localUser?.playerType} " +
                            "authUid=${authUser?.uid} authAnonymous=${authUser?.isAnonymous}"
                ))
                // Moved to the main thread so the in-flight checks and the new call happen on the
                // same thread as the other entry points.
                onMain {
                    // Bind the Auth user through a fresh signInV2 call unless one is running.
                    if (callsInFlight.get() == 0 && !authStepInFlight.get()) {
                        // REPLACE is returned only when authUid is non-null, so authUser is
                        // present here; the request type follows the Auth user's kind.
                        startPending(playerTypeOf(authUser!!.isAnonymous), null, null)
                        if (automaticAttemptAllowed()) {
                            // There is no caller to inform, so the outcome feeds only the backoff
                            // gate.
                            callPendingSignIn { signedIn, _ -> recordAutomaticOutcome(signedIn) }
                        }
                    }
                }
            }
        }
        // Runs after every guard run, whatever the action was.
        IdentityGateV2.onIdentityChanged()
        armRetryOnReconnect()
    }

    /**
     * Worked cases: local guest A and anonymous Auth A give SYNC; local A and Auth B give REPLACE;
     * local A and no Auth user give SIGNED_OUT; no local user and Auth A with a guest request
     * pending give SYNC; local guest A and non-anonymous Auth A, as after a link, give REPLACE
     * through the type check.
     */
    internal fun startupAction(
        localUid: String?,
        localIsGuest: Boolean,
        authUid: String?,
        authIsAnonymous: Boolean,
        googleSignInPending: Boolean,
        guestSignInPending: Boolean
    ): StartupAction {
        // A resumable Google request wins over every uid comparison.
        if (googleSignInPending) return StartupAction.RESUME
        if (authUid == null) {
            return if (localUid == null) StartupAction.SYNC else StartupAction.SIGNED_OUT
        }
        if (localUid == null) {
            return if (guestSignInPending) StartupAction.SYNC else StartupAction.REPLACE
        }
        if (localUid != authUid) return StartupAction.REPLACE
        if (localIsGuest != authIsAnonymous) return StartupAction.REPLACE
        return StartupAction.SYNC
    }

    /**
     * Inverse of the guest/Google mapping used across this object: anonymous gives 2, otherwise 0.
     */
    internal fun playerTypeOf(authIsAnonymous: Boolean): Int = if (authIsAnonymous) 2 else 0

    /** Retries a pending sign-in request on the main thread. */
    internal fun retryPendingSignInV2() {
        onMain {
            val context = SelriVioSDK.getInstance().appContext
            val pending = readPending()
            // With no valid pending request but the older boolean flag still set, the flag is
            // cleared and a full backend sync runs instead.
            if (pending == null) {
                if (SignInHelper.isSignInRequestPending()) {
                    PrefDao.saveBooleanValue(context, "pref_is_remote_signin_request_pending", false)
                    SelriVioSDK.getInstance().syncDataWithBackend(true)
                }
                return@onMain
            }
            val authUser = SelriVioSDK.getInstance().mAuth().currentUser
            val action = retryAction(
                pending,
                SelriVioSDK.getInstance().isLoggedIn(),
                authUser?.uid,
                authUser?.isAnonymous == true,
                SDKRemoteConfigHelper.guestLoginEnabled(),
                callsInFlight.get() > 0 || authStepInFlight.get()
            )
            when (action) {
                RetryAction.NONE -> Unit
                RetryAction.GUEST_LOGIN -> {
                    if (automaticAttemptAllowed()) {
                        // Nobody waits on this login, so the result is consumed only by
                        // automaticFinish for failure counting; if a login is already running,
                        // this just joins it.
                        guestLoginWaiters.login(
                            timeout = false,
                            onResult = { },
                            start = { finish -> startGuestLogin(automaticFinish(finish)) }
                        )
                    }
                }
                RetryAction.CALL -> {
                    if (automaticAttemptAllowed()) {
                        callPendingSignIn { signedIn, _ -> recordAutomaticOutcome(signedIn) }
                    }
                }
                RetryAction.DROP -> {
                    SDKLoggingHelper.logException(TAG, IllegalStateException(
                        "pending sign-in dropped: playerType=${pending.playerType} " +
                                "authAnonymous=${authUser?.isAnonymous}"
                    ))
                    // Clearing also cancels the reconnect callback and notifies the identity gate.
                    clearPending()
                }
            }
        }
    }

    /**
     * Worked cases: a guest request, signed out locally, with anonymous or absent Auth gives
     * GUEST_LOGIN, or DROP when guest login is off; a guest request while signed in locally gives
     * DROP; a Google request with non-anonymous Auth gives CALL; a Google request with anonymous
     * or absent Auth gives DROP; any other player type gives DROP.
     */
    internal fun retryAction(
        pending: PendingSignIn?,
        signedInLocally: Boolean,
        authUid: String?,
        authIsAnonymous: Boolean,
        guestLoginEnabled: Boolean,
        callInFlight: Boolean
    ): RetryAction {
        if (pending == null || callInFlight) return RetryAction.NONE
        if (pending.playerType == 2) {
            if (!signedInLocally && (authUid == null || authIsAnonymous)) {
                return if (guestLoginEnabled) RetryAction.GUEST_LOGIN else RetryAction.DROP
            }
            return RetryAction.DROP
        }
        if (pending.playerType == 0) {
            return if (authUid != null && !authIsAnonymous) RetryAction.CALL else RetryAction.DROP
        }
        return RetryAction.DROP
    }
    // endregion

    // region v2 call
    /**
     * Reuses the stored request id when the pending request has the same player type;
     * otherwise a new request id is created.
     */
    private fun startPending(
        playerType: Int,
        oldUId: String?,
        oldIdToken: String?
    ): PendingSignIn {
        val context = SelriVioSDK.getInstance().appContext
        val identity = newPendingSignIn(
            playerType = playerType,
            oldUId = oldUId,
            oldIdToken = oldIdToken,
            existing = readPending(),
            newId = { UUID.randomUUID().toString() },
            now = DateUtils.currentDateTimeMillis()
        )
        // Written with commit before any Auth or network step, so the request survives a process
        // death during that step.
        savePending(identity)
        // The older boolean flag is kept in step with the JSON record; clearPending resets both.
        PrefDao.saveBooleanValue(context, "pref_is_remote_signin_request_pending", true)
        return identity
    }

    /**
     * Example: an existing Google request with id X and startPending(0, "g1", token) keep X and
     * only replace the link fields; an existing guest request with playerType 0 gets a new id and
     * the timestamp now. A reused id lets responseAction still match an answer to an earlier send
     * of the same request.
     */
    internal fun newPendingSignIn(
        playerType: Int,
        oldUId: String?,
        oldIdToken: String?,
        existing: PendingSignIn?,
        newId: () -> String,
        now: Long
    ): PendingSignIn {
        if (existing != null && existing.playerType == playerType && existing.clientRequestId.isNotEmpty()) {
            return existing.copy(oldUId = oldUId, oldIdToken = oldIdToken)
        }
        return PendingSignIn(playerType, newId(), oldUId, now, oldIdToken)
    }

    /**
     * Used after ERROR_BAD_LINK so the resent request has no link and cannot loop on the same
     * error.
     */
    internal fun withoutLink(pending: PendingSignIn): PendingSignIn =
        pending.copy(oldUId = null, oldIdToken = null)

    private fun clearPending() {
        val appContext = SelriVioSDK.getInstance().appContext
        // commit, not apply
        commitPref(appContext, PREF_PENDING_SIGN_IN_V2, null)
        // The older flag and the reconnect callback are cleared together with the record, so
        // nothing re-arms a retry for a cleared request.
        PrefDao.saveBooleanValue(appContext, "pref_is_remote_signin_request_pending", false)
        NetworkManager.cancelOnNetworkAvailable(NETWORK_RETRY_CALLER)
        // Also notified from runGuard, so the gate sees both a cleared request and a guard
        // decision.
        IdentityGateV2.onIdentityChanged()
    }

    private fun savePending(pending: PendingSignIn) {
        commitPref(
            SelriVioSDK.getInstance().appContext,
            PREF_PENDING_SIGN_IN_V2,
            JsonConverter().toJson(pending)
        )
    }

    private fun readPending(): PendingSignIn? {
        return parsePendingSignIn(
            PrefDao.getStringVal(SelriVioSDK.getInstance().appContext, PREF_PENDING_SIGN_IN_V2)
        )
    }

    /** A stored request counts only with a known player type and a request id. */
    internal fun parsePendingSignIn(json: String?): PendingSignIn? {
        if (json.isNullOrEmpty()) return null
        // Unparseable JSON reads as no pending request; the stored string itself is left as it is.
        val parsed = try {
            JsonConverter().fromJson(PendingSignIn::class.java, json) as PendingSignIn?
        } catch (e: Exception) {
            null
        }
        // Any other player type or an empty id is treated as no pending request.
        if (parsed != null && (parsed.playerType == 0 || parsed.playerType == 2) &&
            parsed.clientRequestId.isNotEmpty()
        ) {
            return parsed
        }
        return null
    }

    internal fun hasPendingSignIn(): Boolean = readPending() != null

    /** Sends the pending request; [onDone] gets (signedIn, isNewUser). */
    private fun callPendingSignIn(onDone: (Boolean, Boolean) -> Unit) {
        val context = SelriVioSDK.getInstance().appContext
        val pending = readPending()
        val authUser = SelriVioSDK.getInstance().mAuth().currentUser
        // No call and no in-flight count: the caller gets (false, false) straight away.
        if (pending == null || authUser == null) {
            onDone(false, false)
            return
        }
        val request = buildSignInV2Request(
            pending = pending,
            authUid = authUser.uid,
            sdkVersion = 116,
            appVersion = SelriVioSDK.getInstance().clientCallback.appVersion(),
            fcmToken = FcmHelper.fcmToken(context),
            keepGuestNameOnLink = SelriVioSDK.getInstance().client.keepGuestNameOnLink()
        )
        // Counted before the call and released in the listener or the catch, so the guard and the
        // retry see the call while it waits.
        callsInFlight.incrementAndGet()
        try {
            Firebase.functions.getHttpsCallable(SDKRequest.SIGN_IN_V2.url)
                .call(JsonConverter().toJson(request))
                .addOnCompleteListener { task ->
                    callsInFlight.decrementAndGet()
                    if (!task.isSuccessful) {
                        SDKLoggingHelper.logException(TAG, task.exception)
                    }
                    // A failed call gives a null response, which responseAction turns into RETRY,
                    // or DROP when Auth has no user.
                    val response = if (task.isSuccessful) parseResponse(task.result?.data) else null
                    onSignInV2Answer(request, response, onDone)
                }
        } catch (e: Exception) {
            // A synchronous throw is handled like a failed call, with the in-flight count released
            // first.
            callsInFlight.decrementAndGet()
            SDKLoggingHelper.logException(TAG, e)
            onSignInV2Answer(request, null, onDone)
        }
    }

    /** The link is sent only for a Google request whose old uid is a different, valid uid. */
    internal fun buildSignInV2Request(
        pending: PendingSignIn,
        authUid: String,
        sdkVersion: Int,
        appVersion: Int,
        fcmToken: String?,
        keepGuestNameOnLink: Boolean
    ): SignInV2Request {
        val isGoogle = pending.playerType == 0
        // Example: a Google request with oldUId "g1" and Auth uid "u2" links g1; after a
        // successful link the Auth uid is g1 and no link is sent; a guest request never sends a
        // link.
        val oldUId = pending.oldUId?.takeIf {
            isGoogle && it.isNotEmpty() && it.length <= MAX_OLD_UID_LENGTH && it != authUid
        }
        val link = oldUId?.let {
            // An empty token is left out while the link itself is still sent.
            SignInV2Link(it, pending.oldIdToken?.takeIf { token -> token.isNotEmpty() })
        }
        return SignInV2Request(
            pending.playerType,
            pending.clientRequestId,
            sdkVersion,
            appVersion,
            fcmToken?.takeIf { it.isNotEmpty() },
            if (isGoogle) keepGuestNameOnLink else null,
            link
        )
    }

    /** Parses the response JSON body; a malformed body reads as no answer. */
    private fun parseResponse(data: Any?): SignInV2Response? {
        // Only String data is parsed; any other type yields null without a log, and so does a
        // parse error, which is logged.
        return try {
            (data as? String)?.let {
                JsonConverter().fromJson(SignInV2Response::class.java, it) as SignInV2Response?
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            null
        }
    }

    /** Passes the current guest's uid and ID token to [next], or nulls without a guest. */
    private fun captureGuestIdTokenThen(next: (oldUId: String?, oldIdToken: String?) -> Unit) {
        val authUser = SelriVioSDK.getInstance().mAuth().currentUser
        // Without an anonymous user the Google request carries no link fields.
        if (authUser == null || !authUser.isAnonymous) {
            next(null, null)
            return
        }
        // The uid is read before the async token fetch, so a later change of Auth user does not
        // alter it.
        val oldUId = authUser.uid
        try {
            // forceRefresh=false: reads the cached ID token.
            authUser.getIdToken(false).addOnCompleteListener { task ->
                val oldIdToken = if (task.isSuccessful) {
                    task.result?.token
                } else {
                    null
                }
                //Need this to make sure we know if the token is missing
                if (oldIdToken.isNullOrEmpty()) {
                    SDKLoggingHelper.logException(
                        TAG,
                        IllegalStateException(
                            "guest ID token unavailable; oldIdToken omitted",
                            task.exception
                        )
                    )
                }
                // next runs on both the success and the failure path; an empty token is passed on
                // as null.
                next(oldUId, oldIdToken.takeIf { !it.isNullOrEmpty() })
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            // If getIdToken throws, the uid is still passed on and only the token is missing.
            next(oldUId, null)
        }
    }

    // region v2 response handling
    private fun onSignInV2Answer(
        request: SignInV2Request,
        response: SignInV2Response?,
        onDone: (Boolean, Boolean) -> Unit
    ) {
        // The pending request and the Auth uid are read again when the answer arrives, so a
        // request that was cleared or replaced during the call changes the decision.
        val pending = readPending()
        val authUid = SelriVioSDK.getInstance().mAuth().currentUser?.uid
        when (responseAction(response, pending, authUid, requestHadLink = request.link != null)) {
            ResponseAction.APPLY -> {
                // APPLY is returned only after the null check on the response, so the non-null
                // assertion holds.
                applySignInV2Response(request, response!!)
                onDone(true, response.isNewUser)
            }
            ResponseAction.IGNORE -> {
                // Not this attempt's answer: report whether the SDK already runs as the Auth user.
                val signedIn = authUid != null && SelriVioSDK.getInstance().userId() == authUid
                onDone(signedIn, false)
            }
            ResponseAction.DROP -> {
                SDKLoggingHelper.logException(TAG, IllegalStateException(
                    "signInV2 attempt dropped: errorCode=${response?.errorCode} " +
                            "message=${response?.message} playerType=${request.playerType}"
                ))
                clearPending()
                sendFailedEvent(request, response)
                onDone(false, false)
            }
            ResponseAction.RETRY -> {
                sendFailedEvent(request, response)
                // The pending request is kept; when offline the reconnect callback is armed, and
                // otherwise the next trigger retries.
                armRetryOnReconnect()
                onDone(false, false)
            }
            ResponseAction.STRIP_LINK -> {
                // The backend rejected the link: resend the request without it.
                SDKLoggingHelper.logException(TAG, IllegalStateException(
                    "signInV2 rejected the link (errorCode $ERROR_BAD_LINK); " +
                            "resending without it. oldUId=${request.link?.oldUId}"
                ))
                sendFailedEvent(request, response)
                // Saved before calling again, so the new call reads the request without its link.
                if (pending != null) savePending(withoutLink(pending))
                callPendingSignIn(onDone)
            }
        }
    }

    /**
     * Order matters. An answer with a different clientRequestId is ignored, while a null id
     * passes. No Auth user drops even a successful answer. A missing answer retries. Error 5
     * drops, error 8 strips a link or drops, and other errors retry. A success with no uid
     * retries, and one for a different uid drops. Example: pending id X, answer id Y gives IGNORE;
     * answer id null, success, uid equal to the Auth uid gives APPLY.
     */
    internal fun responseAction(
        response: SignInV2Response?,
        pending: PendingSignIn?,
        authUid: String?,
        requestHadLink: Boolean = false
    ): ResponseAction {
        if (pending == null) return ResponseAction.IGNORE
        if (response?.clientRequestId != null && response.clientRequestId != pending.clientRequestId) {
            return ResponseAction.IGNORE
        }
        if (authUid == null) return ResponseAction.DROP
        if (response == null) return ResponseAction.RETRY
        if (!response.isSuccess) {
            return when (response.errorCode) {
                ERROR_PROVIDER_MISMATCH -> ResponseAction.DROP
                ERROR_BAD_LINK -> if (requestHadLink) ResponseAction.STRIP_LINK else ResponseAction.DROP
                else -> ResponseAction.RETRY
            }
        }
        val uid = response.user?.uid
        if (uid.isNullOrEmpty()) return ResponseAction.RETRY
        return if (response.user?.uid != authUid) ResponseAction.DROP else ResponseAction.APPLY
    }

    /**
     * Ordering inside matters: the user record is written first, outgoing caches and rows are
     * handled next, and the pending request is cleared only after the game data is stored, so a
     * crash before that leaves the request to retry.
     */
    private fun applySignInV2Response(request: SignInV2Request, response: SignInV2Response) {
        val context = SelriVioSDK.getInstance().appContext
        val isGuest = request.playerType == 2
        // A guest sign-in skips reading the previous user, so no outgoing-user cleanup runs for
        // guests.
        val localUser = if (isGuest) {
            null
        } else {
            UserRecordV2.read(context) // old user, before it is overwritten
        }

        val user = response.user!!
        UserRecordV2.writeFromSignInV2(context, user)
        if (!isGuest) {
            if (localUser != null) {
                // Returns a uid only when the outgoing user was a guest with a different uid; its
                // local leaderboard rows are then moved or deleted.
                val oldGuestUid = dropOutgoingGuest(context, localUser, user)
                if (oldGuestUid != null) {
                    moveOrDeleteLocalRowsOf(
                        oldUserId = oldGuestUid,
                        newUid = user.uid!!,
                        merged = response.merged == true
                    )
                }
            }
            // New account context: throttles must not defer its first sync.
            resetSyncThrottles(context)
        }

        // A null or empty server blob becomes null and is passed on as is.
        val gameData = gameDataToRestore(response)
        GameDataStoreV2.applySignInRestore(context, gameData)
        clearPending()
        // The call succeeded: the automatic retry budget starts fresh.
        autoAttemptGate.onSuccess()

        // Logged only when a linked request did not merge.
        mergeSkipReason(request, response)?.let { reason ->
            SDKLoggingHelper.logException(
                TAG,
                IllegalStateException(
                    "signInV2 guest merge skipped: reason=$reason oldUId=${request.link?.oldUId}"
                )
            )
        }

        SDKAnalyticsCommon.sendCustomEvent(
            "SigninSuccess",
            if (isGuest) "GuestLogin" else "Login",
            "SignInV2",
            successLabel(request, response)
        )

        if (!isGuest) {
            //sync only for Google login
            SelriVioSDK.getInstance().externalScope.launch {
                SelriVioSDK.getInstance().syncDataWithBackend(true)
            }
        }
        // For a guest the callback gets 0 instead of the stored app version.
        val oldVersion = if (!isGuest)
            PrefDao.getIntValue(context, "pref_re_login_old_app_version")
        else 0

        GameDataStoreV2.notifyGameDataRestored(gameData)

        // The client callback runs before the SDK's own logged-in handling.
        SelriVioSDK.getInstance().clientCallback.onSignInSuccess(response.isNewUser, oldVersion)
        SelriVioSDK.getInstance().onUserLoggedIn(response.isNewUser)
    }

    internal fun gameDataToRestore(response: SignInV2Response): String? {
        val serverGameData = response.serverGameData
        if (serverGameData != null && serverGameData.isNotEmpty()) {
            return serverGameData
        }
        return null
    }

    /**
     * Example: a link with merged false and mergeSkipped null gives "unknown"; no link, or merged
     * true, gives null.
     */
    internal fun mergeSkipReason(request: SignInV2Request, response: SignInV2Response): String? {
        if (request.link != null && response.merged != true) {
            return response.mergeSkipped ?: "unknown"
        }
        return null
    }

    /**
     * Examples: no link and type 2 give "SignInV2_Success_2"; a link with merged true gives
     * "SignInV2_Merged"; a link with no merge and mergeSkipped null gives
     * "SignInV2_MergeSkipped_unknown".
     */
    internal fun successLabel(request: SignInV2Request, response: SignInV2Response): String {
        if (request.link == null) {
            return "SignInV2_Success_" + request.playerType
        }
        if (response.merged == true) {
            return "SignInV2_Merged"
        }
        return "SignInV2_MergeSkipped_" + (response.mergeSkipped ?: "unknown")
    }

    /**
     * Arms the retry-on-reconnect callback while offline and a sign-in is pending or the
     * identity gate is resolving.
     */
    private fun armRetryOnReconnect() {
        if (NetworkManager.isConnected()) return
        // Offline with nothing pending and the gate not resolving: nothing to retry, so no
        // callback is armed.
        if (readPending() == null && IdentityGateV2.state() != IdentityGateV2.State.RESOLVING) {
            return
        }
        NetworkManager.runOnceOnNetworkAvailable(
            NETWORK_RETRY_CALLER,
            object : NetworkManager.NetworkStateCallback {
                override fun onStateChanged(isConnected: Boolean) {
                    // The backoff deadline is cleared but the failure count is kept, so the cap
                    // still applies after reconnecting.
                    autoAttemptGate.onNetworkRegained()
                    // Null keeps any stored startup sync; the guard then reaches
                    // retryPendingSignInV2 on every branch except REPLACE.
                    requestGuard(null)
                }
            }
        )
    }

    private fun sendFailedEvent(request: SignInV2Request, response: SignInV2Response?) {
        // The label carries the type and the error code, or "call" without an answer, as in
        // "SignInV2_Fail_0_8" or "SignInV2_Fail_2_call".
        SDKAnalyticsCommon.sendCustomEvent(
            "SigninFailed",
            if (request.playerType == 2) "GuestLogin" else "Login",
            "SignInV2_Fail",
            "SignInV2_Fail_${request.playerType}_${response?.errorCode ?: "call"}"
        )
    }
    // endregion
    // endregion

    internal fun resetSyncThrottles(appContext: Context) {
        // Zeroes every stored sync timestamp, so each of these syncs counts as due at the next
        // check.
        PrefDao.saveLongVal(appContext, "leaderboard_last_sync_time_v2", 0L)
        IAMPrefDao.saveLongVal(appContext, "leaderboard_sync_start_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "badge_last_down_sync_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "badges_down_sync_start_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "iam_product_last_down_sync_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "iam_product_down_sync_start_time", 0L)
        IAMPrefDao.saveLongVal(appContext, "purchase_down_sync_start_time", 0L)
        PrefDao.saveLongVal(appContext, "social_sync_start_time", 0L)
        PrefDao.saveLongVal(appContext, "social_last_sync_time", 0L)
    }

    private fun dropLocalUser(context: Context) {
        UserRecordV2.clear(context)
    }

    /**
     * Clears caches of the outgoing user when the uid changes. Returns the outgoing guest's
     * uid, or null when the outgoing user was no guest or is the same user.
     */
    private fun dropOutgoingGuest(
        context: Context,
        outgoing: User,
        user: User
    ): String? {
        // The same uid, as after a successful link, keeps every cache.
        if (outgoing.uid == user.uid) return null
        //Reset IAM last modification time to zero so that all IAM data are sync again
        if (user.playerType == 0) {
            IAMTransactionDao.resetAllLastModificationTimeToZero()
        }
        var oldGuestUid: String? = null
        // Only an outgoing guest clears the play-with-friends cache and has its uid returned for
        // the row move.
        if (outgoing.playerType == 2) {
            PlayWithFriendsCache.getInstance().clearCache()
            oldGuestUid = outgoing.uid
        }
        // Social and general caches are cleared on any change of uid, guest or not.
        SocialFollowersCacheDao.clear()
        CacheDao.deleteAll()
        return oldGuestUid
    }

    /**
     * Relabels the outgoing guest's local leaderboard rows to the new uid when the accounts
     * were merged; deletes them otherwise.
     */
    private fun moveOrDeleteLocalRowsOf(oldUserId: String, newUid: String, merged: Boolean) {
        try {
            // Without a database the rows are left untouched.
            val db = SDKDatabaseHelper.getInstance()?.writableDatabase ?: return
            // The relabel or deletes and the social marker commit together or not at all.
            db.beginTransaction()
            try {
                if (merged) {
                    ScoreManagerDao.relabelUserRows(db, oldUserId, newUid)
                } else {
                    ScoreManagerDao.deleteLifetimeLeaderboard(db, oldUserId)
                    ScoreManagerDao.deleteWeeklyLeaderboard(db, oldUserId)
                    ScoreManagerDao.deleteMonthlyLeaderBoard(db, oldUserId)
                    ScoreManagerDao.deleteEloLeaderBoard(db, oldUserId)
                    ScoreManagerDao.deleteGlobalEloLeaderBoard(db, oldUserId)
                }
                SocialRelationDao.markLocalSocialUpsyncPendingForSignInMigration(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            // A failure here is only logged; the sign-in is already written and still counts as
            // applied.
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Runs inline on the main thread, so the block may run before this method returns; from
     * another thread it is posted instead.
     */
    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            android.os.Handler(Looper.getMainLooper()).post(block)
        }
    }

    /** Backoff gate for automatic attempts: the first attempt runs, later ones back off. */
    class AutoAttemptGate(
        private val baseDelayMs: Long = AUTO_RETRY_BASE_DELAY_MS,
        private val maxDelayMs: Long = AUTO_RETRY_MAX_DELAY_MS,
        private val maxFailures: Int = MAX_AUTO_FAILURES_PER_PROCESS
    ) {
        /**
         * The first attempt in the gate's life runs regardless of network or deadline, but not
         * once CAPPED.
         */
        private var attempted = false
        private var failures = 0
        private var nextAttemptAtMs = 0L

        val failureCount: Int
            @Synchronized get() = failures

        /** Exponential backoff, capped at [maxDelayMs]; the shift stops at 20. */
        fun delayAfter(failureNumber: Int): Long {
            // Zero or negative failure numbers give no delay.
            if (failureNumber <= 0) return 0L
            // The shift is capped at 20 so a large failure number cannot overflow before the cap;
            // for example 15_000 shl 2 = 60_000 ms for the third failure.
            return min(maxDelayMs, baseDelayMs shl (failureNumber - 1).coerceAtMost(20))
        }

        @Synchronized
        fun onFailure(nowMs: Long) {
            // The deadline counts from the time of failure, using the new count, so the first
            // failure waits baseDelayMs.
            failures++
            nextAttemptAtMs = nowMs + delayAfter(failures)
        }

        @Synchronized
        fun onNetworkRegained() {
            nextAttemptAtMs = 0L
        }

        @Synchronized
        fun onSuccess() {
            failures = 0
            nextAttemptAtMs = 0L
        }

        @Synchronized
        fun tryStart(nowMs: Long, connected: Boolean): Decision {
            // Checked in this order: cap, free first attempt, network, deadline. Example: one
            // failure at time 0 gives WAIT_BACKOFF at 10_000 ms when connected, and RUN at 15_000
            // ms.
            val decision = when {
                failures >= maxFailures -> Decision.CAPPED
                !attempted -> Decision.RUN
                !connected -> Decision.WAIT_NETWORK
                nowMs < nextAttemptAtMs -> Decision.WAIT_BACKOFF
                else -> Decision.RUN
            }
            if (decision == Decision.RUN) {
                attempted = true
            }
            return decision
        }

        enum class Decision {
            RUN,
            WAIT_NETWORK,
            WAIT_BACKOFF,
            CAPPED
        }
    }

    enum class EnsureGuestAction {
        ALREADY_SIGNED_IN,
        RESUME_GOOGLE,
        GUEST_LOGIN_DISABLED,
        SIGN_IN
    }

    /**
     * Coalesces requests: while one is waiting to run, further requests are ignored. The
     * flag is cleared right before [run], so a request during a run schedules one more.
     */
    class GuardRequests(
        private val background: (() -> Unit) -> Unit,
        private val awaitAuth: (() -> Unit) -> Unit,
        private val run: () -> Unit
    ) {
        /**
         * True from the first request until just before run starts; while it is true, further
         * requests are ignored.
         */
        private val requested = AtomicBoolean(false)
        /**
         * Serialises run so two guard runs never overlap, even when a request made during a run
         * schedules the next one.
         */
        private val runLock = Any()

        fun request() {
            // Only the caller that flips the flag schedules the run.
            if (!requested.compareAndSet(false, true)) return
            background {
                // The same block runs when Auth is ready or when waiting times out, so the guard
                // always runs.
                awaitAuth {
                    // Back to the background scope, so run does not execute on whatever thread
                    // signalled Auth readiness.
                    background {
                        // Cleared before taking runLock, so a request made during a run queues
                        // exactly one more.
                        requested.set(false)
                        synchronized(runLock) {
                            run()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares one running login among all callers that arrive while it runs; each caller may
     * also expire on its own after [timeoutMs].
     */
    class GuestLoginWaiters(
        private val timeoutMs: Long,
        private val schedule: (Long, () -> Unit) -> Unit,
        private val log: (Exception) -> Unit = {}
    ) {
        // Numbers each shared login; incremented only when no one is waiting, so every waiter that
        // joins a running login gets that login's number.
        private var generation = 0
        // Guarded by this object's monitor; it is empty exactly when no login is awaited.
        private val waiters: MutableList<Waiter> = ArrayList()

        val inFlight: Boolean
            get() = synchronized(this) { waiters.isNotEmpty() }

        fun login(timeout: Boolean, onResult: (Boolean) -> Unit, start: ((Boolean) -> Unit) -> Unit) {
            val waiter: Waiter
            val first: Boolean
            synchronized(this) {
                first = waiters.isEmpty()
                if (first) {
                    generation++
                }
                // Example: if the only waiter of login 1 expired, the list is empty, so the next
                // caller starts login 2 while login 1 may still finish.
                waiter = Waiter(generation, onResult)
                waiters.add(waiter)
            }
            if (timeout) {
                // Each waiter with a timeout has its own timer; expire delivers only if the waiter
                // is still listed.
                schedule(timeoutMs) { expire(waiter) }
            }
            // Joining callers only wait; the one that opened the generation starts the login.
            if (!first) return
            val done: (Boolean) -> Unit = { signedIn -> resolve(waiter.generation, signedIn) }
            try {
                start(done)
            } catch (e: Exception) {
                log(e)
                // A start that throws resolves every waiter of this generation with false.
                done(false)
            }
        }

        private fun expire(waiter: Waiter) {
            // Removal under the lock makes expiry and resolve exclusive: whichever removes the
            // waiter delivers its result.
            val removed = synchronized(this) { waiters.remove(waiter) }
            if (removed) {
                deliver(waiter, false)
            }
        }

        private fun resolve(loginGeneration: Int, signedIn: Boolean) {
            val due = synchronized(this) {
                // Only waiters of the finishing login are resolved; waiters of a newer login stay.
                // Continuing the example, login 1 finishing delivers to no one.
                val (matching, rest) = waiters.partition { it.generation == loginGeneration }
                waiters.clear()
                waiters.addAll(rest)
                matching
            }
            // Delivered outside the lock, so a callback may call login again without deadlock.
            for (waiter in due) {
                deliver(waiter, signedIn)
            }
        }

        private fun deliver(waiter: Waiter, signedIn: Boolean) {
            try {
                waiter.onResult(signedIn)
            } catch (e: Exception) {
                log(e)
            }
        }

        class Waiter(val generation: Int, val onResult: (Boolean) -> Unit)
    }

    enum class ResponseAction {
        APPLY,
        /**
         * The pending request is kept for a later attempt.
         */
        RETRY,
        DROP,
        /**
         * The answer belongs to another request, or nothing is pending; nothing is changed.
         */
        IGNORE,
        /**
         * The pending request loses its link and is sent again at once.
         */
        STRIP_LINK
    }

    enum class RetryAction {
        NONE,
        /**
         * Runs a fresh anonymous login through the shared waiters.
         */
        GUEST_LOGIN,
        CALL,
        DROP
    }

    enum class StartupAction {
        SYNC,
        /**
         * Chosen only for a Google request whose Auth user is already non-anonymous; the stored
         * startup sync does not run.
         */
        RESUME,
        SIGNED_OUT,
        /**
         * The local user is dropped and the Auth user is bound through a new request.
         */
        REPLACE
    }
}
