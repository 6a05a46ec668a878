package com.selrivio.sdk.client.signin

import com.selrivio.SelriVioSDK

import android.app.Activity
import android.content.Context
import com.selrivio.GameRootActivity
import com.selrivio.sdk.utils.SDKLoggingHelper
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Identity gate for the legacy (non-v2) sign-in path. Stateful work is forwarded to [LegacyIdentityCore];
 * the identity rules themselves are kept here as pure functions. On a v2 host most calls are no-ops.
 */
object LegacyIdentityGate {

    /** Time allowed for an auto guest sign-in attempt. */
    const val AUTO_GUEST_ATTEMPT_TIMEOUT_MS = 60_000L

    /** Backend error code for a UID mismatch. */
    const val UID_MISMATCH_ERROR_CODE = 5

    /**
     * Reasons an account switch can abort with, passed to onAborted.
     */
    const val ABORT_WIPE = "wipe"
    const val ABORT_NO_TOKEN = "notoken"
    const val ABORT_OFFLINE = "offline"

    /** Wait passed to the core when a manual sign-in begins. */
    const val MANUAL_SIGN_IN_WAIT_MS = 5_000L

    /** Pause between login attempts on a network failure. */
    const val NETWORK_RETRY_MS = 30_000L

    /** Number of network retries. */
    const val MAX_NETWORK_RETRIES = 3

    /** Wait before the sign-in prompt decision. */
    const val PROMPT_DECISION_WAIT_MS = 3_000L

    /** How long the hooks get to finish before the switch carries on without them. */
    const val ACCOUNT_SWITCH_HOOK_TIMEOUT_MS = 10_000L

    /** Wait for an auto guest sign-in to join. */
    const val AUTO_GUEST_JOIN_WAIT_MS = 10_000L

    /**
     * State-machine cases. Decision-making is a pure function ([resolveCase]); the side-effect layer only executes the
     * resulting case.
     */
    enum class Case {
        /**
         * The live session matches the saved identity, or the saved type needs no check.
         */
        LOGGED_IN,

        /**
         * Saved permanent identity, but no live auth UID.
         */
        RESTORE_GOOGLE,

        /**
         * Saved permanent identity, but the live session is anonymous.
         */
        RESTORE_GOOGLE_FROM_GUEST,

        /**
         * No saved UID, but a live non-anonymous auth UID.
         */
        REBUILD_PROFILE,

        /**
         * Saved guest (type 2) with no live UID or a different anonymous one.
         */
        NEW_GUEST,

        /**
         * No saved UID and no live non-anonymous auth UID.
         */
        NOTHING,

        /**
         * The live non-anonymous UID does not fit the saved identity.
         */
        NEEDS_SIGN_IN
    }

    /**
     * Outcome of [autoGuestDecision]. Every value except [RUN] means no silent guest sign-in.
     */
    enum class AutoGuest {
        /**
         * RUN is the only value that allows the silent guest sign-in.
         */
        RUN,
        OFF,
        HAS_IDENTITY,
        SIGNED_OUT_THIS_SESSION,
        AUTH_NOT_SETTLED,
        SWITCH,
        NEEDS_SIGN_IN,
        SIGN_IN_RUNNING,
        SESSION_DONE,
        OFFLINE
    }

    /**
     * Steps the gate can hold back.
     */
    enum class Held { STARTUP, UP_SYNC, LEADERBOARDS, IAM, BADGES, SOCIAL }

    /**
     * Identity core backed by the real ports, created on first use.
     */
    private val core by lazy { LegacyIdentityCore(RealLegacyIdentityPorts) }

    // =========================================================================
    // Host lifecycle + the awaiting-call hold gate (forwarded to the core)
    // =========================================================================

    /**
     * Host resumed. No-op on a v2 host.
     */
    fun onActivityResumed(activity: GameRootActivity) {
        // Host lifecycle events reach the core only on a legacy host.
        if (!isLegacy()) {
            return
        }
        core.onHostResumed()
    }

    /**
     * Host paused. No-op on a v2 host.
     */
    fun onActivityPaused(activity: GameRootActivity) {
        if (!isLegacy()) {
            return
        }
        core.onHostPaused(activity)
    }

    /**
     * Whether [step] may call the backend now.
     */
    fun mayCall(step: Held) = core.mayCall(step)

    /**
     * A login option was picked. No-op on a v2 host.
     */
    fun onExplicitSignIn() {
        if (!isLegacy()) {
            return
        }
        core.onExplicitSignIn()
    }

    /**
     * Always true on a v2 host; otherwise the core decides.
     */
    fun mayRead() = !isLegacy() || core.mayGo()

    /**
     * App start; [startup] is handed to the core.
     */
    fun onAppStart(startup: () -> Unit) = core.onAppStart(startup)

    /**
     * Runs the startup through the core directly, with no legacy check.
     */
    internal fun runStartup() {
        core.runStartup()
    }

    // =========================================================================
    // Sign-out + account switch (forwarded to the core)
    // =========================================================================

    /**
     * Signed out. No-op on a v2 host.
     */
    fun onSignedOut(oldUid: String?) {
        if (!isLegacy()) {
            return
        }
        core.onSignedOut(oldUid)
    }

    /**
     * The signed-in identity changed. No-op on a v2 host.
     */
    fun onIdentityChanged() {
        if (!isLegacy()) {
            return
        }
        core.onIdentityChanged()
    }

    /**
     * A backend call for [step] came back with a UID mismatch. No-op on a v2 host.
     */
    fun onServerUidMismatch(step: Held) {
        if (!isLegacy()) {
            return
        }
        core.onServerUidMismatch(step)
    }

    /**
     * Sets who is asked to confirm an account switch.
     */
    fun setAccountSwitchConfirmer(confirmer: ((AccountSwitch) -> Unit)?) {
        core.setConfirmer(confirmer)
    }

    /**
     * Hands an account-switch request to the core.
     */
    fun confirmAccountSwitch(request: AccountSwitch) {
        core.confirmAccountSwitch(request)
    }

    /**
     * Dismisses an account-switch request.
     */
    fun dismissAccountSwitch(request: AccountSwitch) {
        core.dismissAccountSwitch(request)
    }

    /**
     * Continues an account switch with [chosenIdToken].
     */
    fun continueAccountSwitch(chosenIdToken: String?, onAborted: (reason: String?) -> Unit, then: () -> Unit) {
        core.continueAccountSwitch(chosenIdToken, onAborted, then)
    }

    /**
     * Explicit user-initiated guest login. Goes through the core on a legacy host with auto guest enabled,
     * otherwise through [SignInHelper].
     */
    fun guestLogin(context: Context, callback: SignInHelper.SignInCallback) {
        if (!isLegacy()) {
            return SignInHelper.guestLogin(context, callback)
        }
        // With auto guest off the legacy host uses the plain helper login, the same as a v2 host.
        if (!SelriVioSDK.getInstance().client.autoGuestLegacy()) {
            return SignInHelper.guestLogin(context, callback)
        }
        // The core reports a plain boolean, mapped to the callback; success is always reported as
        // a new user.
        core.manualGuestLogin { reportGuestLogin(callback, it) }
    }

    /**
     * Turns the core's boolean outcome into the callback's success or failure.
     */
    private fun reportGuestLogin(callback: SignInHelper.SignInCallback, success: Boolean) {
        if (success) {
            callback.onSignInSuccess(true)
        } else {
            callback.onSignInFailure()
        }
    }

    /**
     * Entry for the explicit sign-in paths. Runs [proceed] directly on a v2 host, otherwise through the core
     * with [MANUAL_SIGN_IN_WAIT_MS].
     */
    fun beginManualSignIn(proceed: () -> Unit) {
        // On a v2 host proceed runs at once, with no wait.
        if (!isLegacy()) return proceed()
        core.beginManualSignIn(MANUAL_SIGN_IN_WAIT_MS, proceed)
    }

    /**
     * Whether a backend error code means a UID mismatch.
     */
    fun isUidMismatchResponse(errorCode: Int?): Boolean = errorCode == UID_MISMATCH_ERROR_CODE

    /**
     * Unlike the other checks this asks the core even on a v2 host.
     */
    fun isReadyNow(): Boolean = core.isReadyNow()

    /**
     * Saved email for the sign-in prompt; null when no sign-in is needed.
     */
    fun savedEmailForPrompt(): String? = if (needsSignInNow()) core.savedEmail() else null

    /**
     * Whether the guest option is hidden right now. Always false on a v2 host.
     */
    fun hidesGuestOptionNow(): Boolean = isLegacy() && core.hidesGuestOptionNow()

    /**
     * Whether a manual sign-in with the chosen account needs nothing more. Always false on a v2 host.
     */
    fun manualSignInSatisfiedNow(chosenId: String?, chosenEmail: String?): Boolean =
            isLegacy() && core.manualSignInSatisfied(chosenId, chosenEmail)

    /**
     * Live sign-in need. Always false on a v2 host.
     */
    fun needsSignInNow(): Boolean = isLegacy() && core.needsSignInNow()

    /**
     * Whether the sign-in prompt is due after an account switch. Always false on a v2 host.
     */
    fun signInPromptAfterSwitchNow(): Boolean = isLegacy() && core.promptAfterSwitchNow()

    /**
     * Shows the sign-in prompt through the core if needed; reports false on a v2 host.
     */
    fun showSignInPromptIfNeeded(activity: Activity, onResult: (Boolean) -> Unit) {
        if (!isLegacy()) {
            return onResult(false)
        }
        core.showSignInPromptIfNeeded(activity, onResult)
    }

    private fun logHookFailure(e: Exception) {
        SDKLoggingHelper.logException("LegacyIdentityGate", e)
    }

    /**
     * Wipes, then runs [hook]. [then] runs exactly once: when the hook calls back, when it throws, or after
     * [ACCOUNT_SWITCH_HOOK_TIMEOUT_MS] (after [onHookTimeout]) if neither happened yet.
     */
    internal fun runAccountSwitch(
            wipe: () -> Unit,
            hook: (onAsyncResult: () -> Unit) -> Unit,
            schedule: (delayMs: Long, onTimeout: () -> Unit) -> Unit,
            onHookTimeout: () -> Unit,
            log: (Exception) -> Unit,
            then: () -> Unit
    ) {
        // The wipe runs before the hook and the timeout, so the hook always sees the wiped state.
        wipe()
        // Shared by the callback, the timeout and the catch; whichever path flips it first runs
        // then(), the rest do nothing.
        val continued = AtomicBoolean(false)
        val cont: () -> Unit = {
            if (continued.compareAndSet(false, true)) then()
        }
        // The timeout is armed before the hook runs, so a hook that never calls back still lets
        // the switch continue after 10 s.
        schedule(ACCOUNT_SWITCH_HOOK_TIMEOUT_MS) {
            // Skips the timeout log when the hook already finished; cont() alone would also guard
            // against a second then().
            if (!continued.get()) {
                onHookTimeout()
                cont()
            }
        }
        try {
            hook { cont() }
        } catch (e: Exception) {
            log(e)
            // A throwing hook counts as finished, so the switch goes on without waiting for the
            // timeout.
            cont()
        }
    }

    /**
     * Silent guest sign-in through the core on a legacy host with auto guest enabled; otherwise logs the misuse
     * and reports the current logged-in state.
     */
    fun ensureGuest(onResult: (success: Boolean) -> Unit) {
        // Both conditions are needed for the core path; otherwise the caller still gets an answer,
        // the current logged-in state.
        if (isLegacy() && SelriVioSDK.getInstance().client.autoGuestLegacy()) core.ensureGuest(onResult)
        else {
            logHookFailure(IllegalStateException("ensureGuest called on signInVersion 1 without autoGuestLegacy; no silent guest sign-in"))
            // A throwing onResult is only logged, so ensureGuest never throws out of the fallback
            // path.
            try {
                onResult(SelriVioSDK.getInstance().isLoggedIn())
            } catch (e: Exception) {
                logHookFailure(e)
            }
        }
    }

    // =========================================================================
    // Pure functions
    // =========================================================================

    /**
     * Player types 0 and 3 are permanent.
     */
    fun isPermanentType(playerType: Int?): Boolean = playerType == 0 || playerType == 3

    /**
     * Whether the guest-vs-account UI should be hidden.
     */
    fun hidesGuestOption(savedType: Int?, authUid: String?, authAnonymous: Boolean): Boolean =
            isPermanentType(savedType) || (authUid != null && !authAnonymous)

    /**
     * Whether the live auth session agrees with the saved identity.
     */
    fun isReady(
            savedUid: String?,
            savedType: Int?,
            authUid: String?,
            authAnonymous: Boolean
    ): Boolean = when {
        // Agrees with resolveCase: no saved UID or type 1 needs no live match.
        savedUid.isNullOrEmpty() -> true
        // Type 1 is always ready whatever the live session is.
        savedType == 1 -> true
        else -> authUid == savedUid && (savedType == 2) == authAnonymous
    }

    /**
     * The single decision point for the identity case.
     */
    fun resolveCase(
            savedUid: String?,
            savedType: Int?,
            authUid: String?,
            authAnonymous: Boolean
    ): Case {
        // An empty saved UID counts as none, the same as null.
        if (savedUid.isNullOrEmpty()) {
            // No local ID but a live non-anonymous account -> rebuild the profile.
            return if (authUid == null || authAnonymous) Case.NOTHING else Case.REBUILD_PROFILE
        }
        // Permanent types are checked before type 2, and any other type, including null or 1,
        // falls through to LOGGED_IN.
        if (isPermanentType(savedType)) {
            return when {
                // With a permanent save, any live anonymous UID means RESTORE_GOOGLE_FROM_GUEST,
                // even if it equals the saved UID.
                authUid == null -> Case.RESTORE_GOOGLE
                authAnonymous -> Case.RESTORE_GOOGLE_FROM_GUEST
                authUid == savedUid -> Case.LOGGED_IN
                else -> Case.NEEDS_SIGN_IN
            }
        }
        if (savedType == 2) {
            return when {
                authUid == null -> Case.NEW_GUEST
                // For a guest save only a matching anonymous UID is accepted; a different
                // anonymous UID starts a new guest.
                authAnonymous -> if (authUid == savedUid) Case.LOGGED_IN else Case.NEW_GUEST
                else -> Case.NEEDS_SIGN_IN // Guest save, but the live identity is not anonymous.
            }
        }
        return Case.LOGGED_IN
    }

    /**
     * A permanent saved type whose saved UID is the live non-anonymous auth UID.
     */
    @JvmStatic
    fun isPermanentSession(
            savedUid: String?,
            savedType: Int?,
            authUid: String?,
            authAnonymous: Boolean
    ): Boolean = isPermanentType(savedType) && !savedUid.isNullOrEmpty() &&
            authUid == savedUid && !authAnonymous

    /**
     * A manual sign-in needs nothing more when the permanent session holds, the chosen account is the saved one
     * and a saved id or email exists.
     */
    fun manualSignInSatisfied(
            savedUid: String?, savedType: Int?, savedGid: String?, savedEmail: String?,
            authUid: String?, authAnonymous: Boolean, chosenId: String?, chosenEmail: String?
    ): Boolean {
        if (!isPermanentSession(savedUid, savedType, authUid, authAnonymous)) return false
        if (accountSwitchNeeded(savedGid, savedEmail, chosenId, chosenEmail)) return false
        // With neither a saved id nor email there is nothing to match the chosen account against,
        // so the sign-in is not treated as satisfied.
        return !savedGid.isNullOrEmpty() || !savedEmail.isNullOrEmpty()
    }

    /**
     * Whether the chosen account differs from the saved one, by id if saved, else by email.
     */
    fun accountSwitchNeeded(savedGid: String?, savedEmail: String?, chosenId: String?, chosenEmail: String?): Boolean =
            when {
                // When a saved id exists the email is ignored; a null chosen id then counts as a
                // switch.
                !savedGid.isNullOrEmpty() -> chosenId != savedGid
                !savedEmail.isNullOrEmpty() -> !savedEmail.equals(chosenEmail, ignoreCase = true)
                else -> false
            }

    /**
     * Wraps [callback] so the core learns how a manual sign-in ended. Returned unchanged on a v2 host.
     */
    fun trackManualSignIn(callback: SignInHelper.SignInCallback): SignInHelper.SignInCallback =
            if (isLegacy())
                object : SignInHelper.SignInCallback {
                    override fun onSignInSuccess(isNewUser: Boolean) {
                        // The core hears of the end before the caller, so the caller sees the
                        // updated gate state.
                        core.onManualSignInEnded()
                        callback.onSignInSuccess(isNewUser)
                    }

                    override fun onSignInFailure() {
                        // A failure in the core is logged so the caller's failure callback still
                        // runs.
                        try {
                            core.onManualSignInFailed()
                        } catch (e: Exception) {
                            logHookFailure(e)
                        }
                        callback.onSignInFailure()
                    }
                } else callback

    /**
     * Re-queries purchases before reporting a successful sign-in.
     */
    fun afterAccountSwitch(callback: SignInHelper.SignInCallback): SignInHelper.SignInCallback =
            object : SignInHelper.SignInCallback {
                override fun onSignInSuccess(isNewUser: Boolean) {
                    try {
                        // A failing purchase re-query is logged and the sign-in is still reported
                        // as a success.
                        SelriVioSDK.getInstance().iamGoogleService().requeryPurchases()
                    } catch (e: Exception) {
                        logHookFailure(e)
                    }
                    callback.onSignInSuccess(isNewUser)
                }

                override fun onSignInFailure() = callback.onSignInFailure()
            }

    /**
     * Whether to run the silent guest sign-in, and if not, why not.
     */
    fun autoGuestDecision(
            enabled: Boolean, settled: Boolean, authUid: String?,
            authAnonymous: Boolean, savedUserKey: Boolean, signedOutThisSession: Boolean,
            finishingSwitch: Boolean, needsSignIn: Boolean, signInRunning: Boolean,
            sessionDone: Boolean, connected: Boolean
    ): AutoGuest = when {
        // Order sets the reported reason: an existing identity wins over every later check, and
        // being offline is reported only when nothing else blocks.
        !enabled -> AutoGuest.OFF
        // A live non-anonymous session blocks the guest sign-in even with no saved user key.
        savedUserKey || (authUid != null && !authAnonymous) -> AutoGuest.HAS_IDENTITY
        signedOutThisSession -> AutoGuest.SIGNED_OUT_THIS_SESSION
        !settled -> AutoGuest.AUTH_NOT_SETTLED
        finishingSwitch -> AutoGuest.SWITCH
        needsSignIn -> AutoGuest.NEEDS_SIGN_IN
        signInRunning -> AutoGuest.SIGN_IN_RUNNING
        sessionDone -> AutoGuest.SESSION_DONE
        !connected -> AutoGuest.OFFLINE
        else -> AutoGuest.RUN
    }

    /**
     * A switch request waiting for the user's answer; only the first answer counts.
     */
    class AccountSwitch(
            val savedEmail: String?,
            val chosenEmail: String?,
            private val onContinue: () -> Unit,
            private val onCancel: () -> Unit
    ) {
        @Volatile
        internal var log: ((String) -> Unit)? = null

        @Volatile
        internal var shown: Boolean = false

        private val answered = AtomicBoolean(false)

        fun proceed() {
            // Whichever of proceed or cancel comes first wins; later calls on either do nothing.
            if (!answered.compareAndSet(false, true)) return
            log?.invoke("AccountSwitch_continue")
            onContinue()
        }

        fun cancel() {
            if (!answered.compareAndSet(false, true)) return
            // The cancel is logged only when the request was shown, while continue is always
            // logged.
            if (shown) log?.invoke("AccountSwitch_cancel")
            onCancel()
        }
    }

    /**
     * Counts sessions and allows one prompt per session once a session has started.
     */
    class SessionPromptCadence {
        /**
         * All fields are read and written only under this object's lock.
         */
        private var sessions = 0
        private var prompted = false
        private var started = false

        @get:Synchronized
        val sessionCount get() = sessions

        @Synchronized
        fun onNewSession() {
            // Each new session clears the prompt flag, so at most one prompt per session; before
            // the first session no prompt is allowed.
            sessions++
            prompted = false
            started = true
        }

        @Synchronized
        fun markPrompted() {
            prompted = true
        }

        @Synchronized
        fun mayPrompt(): Boolean = started && !prompted
    }

    /** Prompts only when all three agree. */
    fun shouldPrompt(resolverSaysNeedsSignIn: Boolean, needsSignInNow: Boolean, cadenceMayPrompt: Boolean): Boolean =
            resolverSaysNeedsSignIn && needsSignInNow && cadenceMayPrompt

    /**
     * Label for a wait that timed out.
     */
    fun timeoutLabel(maxWaitMs: Long, googleAccountCached: Boolean): String =
            "Timeout_${maxWaitMs}ms_g${if (googleAccountCached) 1 else 0}"

    /**
     * Label bucketing how long a restore took.
     */
    fun restoredLabel(elapsedMs: Long): String = "Restored_" + when {
        // Buckets are half-open: 999 ms is lt1s, 1000 ms is 1_5s, and 15000 ms or more is 15_30s.
        elapsedMs < 1_000L -> "lt1s"
        elapsedMs < 5_000L -> "1_5s"
        // Anything at or above 15 s, including past 30 s, falls in the last bucket.
        elapsedMs < 15_000L -> "5_15s"
        else -> "15_30s"
    }

    /**
     * Thread-safe set of held steps, drained by [flush].
     */
    class HeldQueue(private val log: (Exception) -> Unit = {}) {
        // EnumSet keeps steps unique and iterates in declaration order, so STARTUP always drains
        // first; holding a step twice runs it once.
        private val held = EnumSet.noneOf(Held::class.java)

        fun hold(step: Held) = synchronized(this) { held += step }

        fun holdAll(steps: Collection<Held>) = synchronized(this) { held += steps }

        operator fun contains(step: Held): Boolean = synchronized(this) { step in held }

        val size: Int
            get() = synchronized(this) { held.size }

        fun clear() = synchronized(this) { held.clear() }

        /**
         * Drains held steps in enum order while [isReady] is true; a failing step is logged and skipped.
         */
        fun flush(isReady: () -> Boolean, run: (Held) -> Unit) {
            while (true) {
                // Only the pick-and-remove is locked; run() happens outside the lock so a step may
                // hold or query this queue without blocking.
                val next = synchronized(this) {
                    // isReady is rechecked before every step, so a step that makes the gate not
                    // ready stops the drain; the rest stay held for a later flush.
                    if (held.isEmpty() || !isReady()) null else held.first().also(held::remove)
                } ?: return
                try {
                    // A step is removed before it runs, so a failing step is dropped rather than
                    // retried on the next flush.
                    run(next)
                } catch (e: Exception) {
                    log(e)
                }
            }
        }
    }

    /** Legacy path: the SDK is initialized and its client is not on sign-in v2. */
    private fun isLegacy(): Boolean {
        // Before the SDK is initialized the gate acts as on a v2 host, so the forwarding calls do
        // nothing.
        if (!SelriVioSDK.isInitialized()) return false
        return !SelriVioSDK.getInstance().client.isSignInV2()
    }
}
