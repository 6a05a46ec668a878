/*
 * Drives sign-in state for the SDK. Each entry point reads saved-user and auth state through the
 * ports, asks LegacyIdentityGate for a decision, and acts on the answer through more port calls.
 * Server work first asks mayCall. Refused steps go into a held queue, and flushSoon replays that
 * queue on the posted thread. resolve starts a single resolver run that waits for auth to settle,
 * picks a case, and ends in settled, needsSignIn, waitForNetwork or a stale exit; each of these
 * clears resolving and ends the restore. A manual-sign-in epoch lets restore callbacks detect that
 * they were overtaken. An account switch is bracketed by a stored marker, so onAppStart can resume
 * an interrupted one.
 */
package com.selrivio.sdk.client.signin

import com.selrivio.sdk.client.signin.LegacyIdentityGate.AutoGuest
import com.selrivio.sdk.client.signin.LegacyIdentityGate.Case
import com.selrivio.sdk.client.signin.LegacyIdentityGate.Held
import com.selrivio.sdk.client.signin.LegacyIdentityGate.HeldQueue
import com.selrivio.sdk.client.signin.LegacyIdentityGate.SessionPromptCadence
import com.selrivio.sdk.client.signin.v2.SignInManagerV2
import com.selrivio.sdk.entity.User
import java.util.Collections
import java.util.EnumSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Android identity engine. Reads the port state, turns it into inputs for LegacyIdentityGate,
 * runs it, and maps its result to port calls.
 *
 * Every Android call goes through LegacyIdentityPorts.
 */
internal class LegacyIdentityCore(private val ports: LegacyIdentityPorts) {

    /**
     * Steps refused by mayCall wait here. flushSoon replays them, while onSignedOut and the
     * account-switch reset step clear them.
     */
    private val queue = HeldQueue(ports::log)
    /**
     * Sign-in prompt cadence. openPrompt and showSignInPromptIfNeeded consult mayPrompt,
     * openPrompt calls markPrompted, and onAppStart calls onNewSession.
     */
    private val cadence = SessionPromptCadence()

    // Startup work passed to onAppStart; null until then.
    @Volatile private var startupSync: (() -> Unit)? = null
    /**
     * True while a resolver run is active. Only the compareAndSet in resolve sets it, and every
     * exit (settled, needsSignIn, waitForNetwork, staleAttempt, the exception path, the latched
     * refresh, a failed new guest) sets it back to false; a run that kept it true would make every
     * later resolve call return at once.
     */
    private val resolving = AtomicBoolean(false)
    /**
     * True once a run has reached an outcome. mayCall, normalStart and the switch-resume failure
     * start the resolver only while it is false, so every re-resolve path resets it before calling
     * resolve.
     */
    private val resolvedOnce = AtomicBoolean(false)
    /**
     * Guarantees onAuthChanged is registered once, whichever of onAppStart, onHostResumed or
     * mayCall gets there first.
     */
    private val authListenerRegistered = AtomicBoolean(false)
    /**
     * Allows one id-token refresh after a server uid mismatch. onExplicitSignIn and the
     * account-switch reset step re-allow it.
     */
    private val tokenRefreshUsed = AtomicBoolean(false)
    /**
     * The sync steps that holdEverything and a failed switch resume hold together. STARTUP is held
     * separately, and only when startup work exists.
     */
    private val syncSteps = listOf(
        Held.UP_SYNC, Held.LEADERBOARDS, Held.IAM, Held.BADGES, Held.SOCIAL,
    )

    /**
     * At most one prompt request waits for the resolver. A newer request answers the older one
     * false.
     */
    @Volatile private var promptWaiter: PromptWaiter? = null
    /**
     * Set by waitForNetwork and cleared by retryAfterNetwork or settled. While it is set, a resume
     * or a prompt request that finds the device connected retries the resolver.
     */
    @Volatile private var waitingForNetwork = false
    /**
     * Counts waitForNetwork calls made while connected. Only settled resets it.
     */
    private var networkRetries = 0
    /**
     * Keeps mayGo false until settled, needsSignIn, an explicit sign-in, sign-out or an account
     * switch clears it.
     */
    @Volatile private var serverMismatch = false
    /**
     * Set when the resolver ended in needsSignIn. It feeds shouldPrompt and the auto-guest
     * decision, and it stops onManualSignInFailed from re-resolving.
     */
    @Volatile private var resolverSaysNeedsSignIn = false
    /**
     * Limits the re-resolve after a failed manual sign-in to once. Nothing in this class resets
     * it.
     */
    private val reResolvedAfterManualFailure = AtomicBoolean(false)
    // A manual sign-in superseded a running resolver.
    @Volatile private var resolverSuperseded = false
    // Re-run the resolver once the superseded one stops.
    @Volatile private var reResolveWhenSuperseded = false
    /**
     * Read twice: once to decide whether any UI exists, and again on the posted thread, because
     * setConfirmer(null) may clear it in between.
     */
    @Volatile private var confirmer: ((LegacyIdentityGate.AccountSwitch) -> Unit)? = null
    /**
     * Set when a resumed switch finished with nobody signed in. Together with an absent saved
     * user, it makes promptAfterSwitchNow true.
     */
    @Volatile private var switchLeftNoAccount = false
    /**
     * True while a switch is being finished or resumed. It keeps mayGo false, keeps mayCall from
     * starting the resolver, makes onAppStart return early, and is passed to the auto-guest
     * decision.
     */
    @Volatile private var finishingSwitch = false
    /**
     * Per-session flag, reset by startGuestSession. It is passed to the auto-guest decision
     * together with resolverSaysNeedsSignIn.
     */
    @Volatile private var switchFinishedThisSession = false
    /**
     * Per-session flag set by onSignedOut and reset by startGuestSession. It is an auto-guest
     * decision input.
     */
    @Volatile private var signedOutThisSession = false
    /**
     * Set when a Google sign-in cancelled a silent guest flight. It stops auto-guest until the
     * next startGuestSession.
     */
    @Volatile private var autoGuestOffForSession = false
    /**
     * Set when the post-sign-out reload failed. startGuestSession retries the reload once and
     * clears the flag.
     */
    @Volatile private var reloadRetryPending = false
    // Guarded by synchronized(this).
    private var restoreInFlight = false
    /**
     * Set once a restore reaches signInWithGoogleIdToken and cleared by restoreEnded. While it is
     * set, the beginManualSignIn timeout does not cut in.
     */
    @Volatile private var restoreInAuth = false
    // Run once the silent restore in flight ends.
    private val restoreWaiters = ArrayList<() -> Unit>()
    /**
     * Marks a manual sign-in or manual guest login in progress, so autoGuestNow treats identity as
     * busy.
     */
    @Volatile private var manualInProgress = false
    // Bumped when a manual sign-in proceeds. Restore work captured at an older epoch is stale.
    @Volatile private var manualEpoch = 0
    /**
     * Cancel flag of the current guest flight. beginManualSignIn sets it to drop that flight's
     * result. Result handlers null it only while it is still their own flag, so a newer flight's
     * flag survives.
     */
    @Volatile private var guestCancel: AtomicBoolean? = null
    /**
     * True for an auto-guest flight and false for a manual one. Only cancelling a silent flight
     * turns auto-guest off for the session.
     */
    @Volatile private var guestFlightSilent = false
    /**
     * Separate from the prompt cadence. startAutoGuest marks it, and startGuestSession resets it.
     */
    private val guestCadence = SessionPromptCadence()
    // Shared guest sign-in flight; auto and manual guest logins join it
    // instead of running a second flow.
    private val guestWaiters = SignInManagerV2.GuestLoginWaiters(
        10_000L,
        ports::postDelayed,
        ports::log,
    )
    // Anonymous uids signed out by onSignedOut().
    private val retiredUids = Collections.synchronizedSet(LinkedHashSet<String>())
    // The resolver is started from onHostResumed() at most once.
    private val resumeResolverTried = AtomicBoolean(false)
    // ensureGuest() callers waiting for auth to settle (10s timeout).
    private val earlyJoiners = ArrayList<(Boolean) -> Unit>()
    // Skip reasons already logged this session.
    private val autoGuestSkipsLogged = EnumSet.noneOf(AutoGuest::class.java)

    /**
     * Starts a manual sign-in. Joins a guest login in flight, or waits up to [timeoutMs]
     * for a silent restore in flight, before running [proceed].
     */
    fun beginManualSignIn(timeoutMs: Long, proceed: () -> Unit) {
        // Set first, so an auto-guest decision made during the wait sees a manual flow as busy.
        manualInProgress = true
        // A guest flight is already running, so this call joins it instead of waiting for a
        // restore.
        if (guestWaiters.inFlight) {
            guestEvent("AutoGuest_google_waits")
            // Joins with true, matching the other join paths. The completion lambda reports
            // signedInNow.
            guestWaiters.login(true, { granted ->
                if (!granted && !signedInNow()) {
                    // Google sign-in runs alone: cancel the guest flight's result.
                    if (guestFlightSilent) autoGuestOffForSession = true
                    // The guest flight did not grant and nobody is signed in. Cancelling makes
                    // onAutoGuestResult or manualGuestLogin drop that flight's late result.
                    guestCancel?.set(true)
                    guestEvent("AutoGuest_google_alone")
                } else {
                    guestEvent("AutoGuest_google_links_guest")
                }
                // Bumping the epoch before proceed makes every restore callback captured earlier
                // take the staleAttempt exit.
                manualEpoch++
                proceed()
            }) { complete -> complete(signedInNow()) }
            return
        }
        // Whichever comes first, the restore ending or the timeout, runs proceed. The
        // compareAndSet guarantees it runs only once.
        val done = AtomicBoolean(false)
        fun finish() {
            if (done.compareAndSet(false, true)) {
                manualEpoch++
                proceed()
            }
        }
        // restoreEnded posts this waiter. It logs wait_restored only if the timeout has not
        // already finished.
        val onRestored = {
            if (!done.get()) {
                ports.event(
                    "LinkWithCredential",
                    "ManualSignIn",
                    "ManualSignIn_wait_restored",
                )
            }
            finish()
        }
        // The check and the enqueue share restoreEnded's lock. Either the restore is still in
        // flight and the waiter gets drained later, or it is not and proceed runs now; a restore
        // ending in between cannot strand the waiter.
        val shouldWait =
            synchronized(this) {
                if (restoreInFlight) restoreWaiters.add(onRestored)
                restoreInFlight
            }
        if (!shouldWait) {
            finish()
            return
        }
        ports.event(
            "LinkWithCredential",
            "ManualSignIn",
            "ManualSignIn_waited_restore",
        )
        // Example: with timeoutMs 5000 and the restore still inside silentGoogleSignIn at 5s,
        // proceed runs from here. If the restore has reached the id-token sign-in by then, this
        // timer does nothing and onRestored proceeds later.
        ports.postDelayed(timeoutMs) {
            if (!restoreInAuth && !done.get()) {
                ports.event(
                    "LinkWithCredential",
                    "ManualSignIn",
                    "ManualSignIn_wait_timeout",
                )
                finish()
            }
        }
    }

    fun confirmAccountSwitch(request: LegacyIdentityGate.AccountSwitch) {
        // Routes the request's own log labels into AccountSwitch events.
        request.log = { label -> switchEvent(label) }
        // With no UI bound, the switch cannot be confirmed, so the request is cancelled at once.
        if (confirmer == null) {
            switchEvent("AccountSwitch_no_ui")
            request.cancel()
            return
        }
        // Set before posting, so a dismissal logs AccountSwitch_dismissed even if the UI never
        // appears.
        request.shown = true
        switchEvent("AccountSwitch_popup_shown")
        // Re-checks on the posted thread. A confirmer cleared in the meantime leads to a dismissal
        // instead of a call.
        ports.post {
            val confirmer = confirmer
            if (confirmer == null) {
                dismissAccountSwitch(request)
            } else {
                confirmer(request)
            }
        }
    }

    /**
     * Switches to the chosen account: writes the switch marker, deletes online rooms,
     * wipes local tables and prefs, then runs the account switch.
     */
    fun continueAccountSwitch(chosenIdToken: String?, onAborted: (String) -> Unit, then: () -> Unit) {
        // All three checks run before any state changes, so these aborts leave nothing to undo.
        if (!ports.isConnected()) {
            switchEvent("AccountSwitch_aborted_offline")
            onAborted("offline")
            return
        }
        if (chosenIdToken.isNullOrEmpty()) {
            switchEvent("AccountSwitch_aborted_notoken")
            onAborted("notoken")
            return
        }
        val user = ports.savedUser()
        if (user == null) {
            switchEvent("AccountSwitch_aborted_unreadable")
            onAborted("wipe")
            return
        }
        // Captured before anything is wiped. The marker stores this uid, or an empty string when
        // the uid is null.
        val oldUid = user.uid
        // Keeps mayGo false for the whole switch. Every abort path and the success path reset it.
        finishingSwitch = true
        val abort: (String) -> Unit = { label ->
            finishingSwitch = false
            switchEvent(label)
            onAborted("wipe")
            flushSoon()
        }
        var markerWritten = false
        // The marker is written first, so a switch interrupted after this point is resumed by
        // onAppStart. A thrown or false write aborts before anything is deleted.
        ports.io({ markerWritten = ports.writeSwitchMarker(oldUid ?: "") }) { err ->
            if (err != null) ports.log(asException(err))
            if (err != null || !markerWritten) {
                abort("AccountSwitch_aborted_marker")
                return@io
            }
            // Online rooms are deleted before the local wipe. The table wipe and topic retirement
            // then run together on the io thread.
            ports.deleteOnlineRooms {
                ports.io({
                    ports.wipeTables()
                    ports.retireFcmTopics()
                }) { wipeErr ->
                    when {
                        // Tables are wiped. finishSwitch wipes prefs and swaps identity; a prefs
                        // failure reports "wipe".
                        wipeErr == null -> finishSwitch(
                            oldUid,
                            user.gameData,
                            {
                                finishingSwitch = false
                                onAborted("wipe")
                                flushSoon()
                            },
                            {
                                finishingSwitch = false
                                then()
                            },
                        )

                        // The wipe never started, so the marker is cleared. Left in place, it
                        // would make the next onAppStart resume a switch and wipe.
                        wipeErr is AccountSwitchWipe.WipeNotStartedException -> {
                            ports.log(wipeErr)
                            ports.io({ ports.clearSwitchMarker() }) { cleanErr ->
                                if (cleanErr != null) ports.log(asException(cleanErr))
                                abort("AccountSwitch_aborted_clean")
                            }
                        }

                        else -> {
                            // A partial wipe keeps the marker, so the next onAppStart resumes the
                            // switch.
                            ports.log(asException(wipeErr))
                            abort("AccountSwitch_aborted_wipe")
                        }
                    }
                }
            }
        }
    }

    fun dismissAccountSwitch(request: LegacyIdentityGate.AccountSwitch) {
        // Logs a dismissal only for a request the UI was actually asked to show. Clearing shown
        // makes a repeat dismissal silent.
        if (request.shown) switchEvent("AccountSwitch_dismissed")
        request.shown = false
        request.cancel()
    }

    fun onExplicitSignIn() {
        // Makes restore callbacks from an older resolver run stale, so they cannot overwrite the
        // explicit sign-in.
        manualEpoch++
        serverMismatch = false
        tokenRefreshUsed.set(false)
        resolverSaysNeedsSignIn = false
        // With shown false, the posted answer short-circuits before openPrompt, so the waiter gets
        // false and no prompt opens.
        answerPromptWaiter(false)
        switchLeftNoAccount = false
        resolverSuperseded = false
        reResolveWhenSuperseded = false
        manualInProgress = false
        // The blockers are cleared, so held steps can run if identity is ready.
        flushSoon()
    }

    /** Called on auth changes; flushes held steps if any. */
    fun onIdentityChanged() {
        // Skips the post when nothing is held.
        if (queue.size == 0) return
        flushSoon()
    }

    // Lifecycle
    /** Once at activity start; resumes an interrupted account switch before normal startup. */
    fun onAppStart(startup: () -> Unit) {
        // Kept for runStartup and for holdEverything, which holds STARTUP only once this is set.
        this.startupSync = startup
        // New activity session; reset the prompt cadence.
        cadence.onNewSession()
        // A switch already being finished owns startup, so this call returns without starting.
        if (finishingSwitch) return
        startGuestSession()
        // Snapshot before the resolver starts; false on cold start so early skip reasons are not logged.
        val warmedUp = resolvedOnce.get()
        // Runs on every path once the switch state is known: normal startup, then the auto-guest
        // decision if guestCadence allows it.
        val afterStart: () -> Unit = {
            normalStart()
            if (guestCadence.mayPrompt()) maybeAutoGuest(warmedUp)
        }
        registerAuthListener()
        // A null marker means no account switch was interrupted.
        val marker = ports.switchMarker()
        if (marker == null) {
            afterStart()
            return
        }
        finishingSwitch = true
        val saved = ports.savedUser()
        val oldUid = saved?.uid
        // The marker holds the old uid: a different saved uid means the switch already completed.
        val wiped = marker.isNotEmpty() && oldUid?.isNotEmpty() == true && oldUid != marker
        // Example: marker "u1" with saved uid "u2" means the switch completed, so only the marker
        // is cleared. A saved uid of "u1", a null uid or an empty marker leads to the wipe being
        // redone.
        if (wiped) {
            switchEvent("AccountSwitch_resume_already_done")
            ports.io({ ports.clearSwitchMarker() }) { err ->
                if (err != null) ports.log(asException(err))
                finishingSwitch = false
                afterStart()
            }
            return
        }
        switchEvent("AccountSwitch_resumed")
        // A failed resume holds startup and sync work and runs the resolver if it has not run. The
        // marker stays, so the next start tries again.
        val fail: () -> Unit = {
            switchEvent("AccountSwitch_resume_failed")
            queue.hold(Held.STARTUP)
            queue.holdAll(syncSteps)
            finishingSwitch = false
            if (!resolvedOnce.get()) resolve()
        }
        ports.io({
            ports.wipeTables()
            ports.retireFcmTopics()
        }) { err ->
            when {
                err != null -> {
                    ports.log(asException(err))
                    fail()
                }

                else -> finishSwitch(marker.ifEmpty { null }, saved?.gameData, fail) {
                    // The resumed switch left no account. switchLeftNoAccount lets openPrompt show
                    // the sign-in prompt, and switchFinishedThisSession is passed to the
                    // auto-guest decision.
                    finishingSwitch = false
                    switchLeftNoAccount = true
                    switchFinishedThisSession = true
                    switchEvent("AccountSwitch_resume_needs_sign_in")
                    afterStart()
                }
            }
        }
    }

    /**
     * Starts the resolver here at most once if [onAppStart] never ran, and re-drives
     * the auto-guest decision when its network wait was dropped.
     */
    fun onHostResumed() {
        // A network wait that is now connected retries the resolver.
        if (waitingForNetwork && ports.isConnected()) retryAfterNetwork()
        // Covers hosts where onAppStart never stored startup work. resumeResolverTried allows this
        // start only once.
        if (startupSync == null &&
            !resolvedOnce.get() &&
            !resolving.get() &&
            resumeResolverTried.compareAndSet(false, true)
        ) {
            ports.event("LinkWithCredential", "Restore", "Resolver_started_on_resume")
            registerAuthListener()
            resolve()
            return
        }
        // The auto-guest network wait was armed, but the port no longer reports it as pending. The
        // decision is re-run instead of waiting for a callback that may not come.
        if (autoGuestNetworkArmed && !ports.autoGuestNetworkPending()) {
            autoGuestNetworkArmed = false
            guestEvent("AutoGuest_network_wait_dropped")
            maybeAutoGuest(warmedUp = true)
        }
    }

    /** A paused host's pending prompt waiter is answered false. */
    fun onHostPaused(host: Any) {
        // Only the waiter belonging to the paused host is answered, compared by identity.
        val waiter = promptWaiter ?: return
        if (waiter.host !== host) return
        promptWaiter = null
        answer(waiter, false)
    }

    /** Answers a waiter once, only while its host can still show a prompt. */
    private fun answer(waiter: PromptWaiter, shown: Boolean) {
        // The flag is consumed even when the host can no longer prompt, so in that case onResult
        // is never called.
        if (!waiter.answered.compareAndSet(false, true) || !ports.canOpenPrompt(waiter.host))
            return
        waiter.onResult(shown)
    }

    /**
     * Posted so that openPrompt runs on the posted thread. The waiter is answered with whether a
     * prompt actually opened.
     */
    private fun answerPromptWaiter(shown: Boolean = true) {
        val waiter = promptWaiter ?: return
        promptWaiter = null
        ports.post { answer(waiter, shown && openPrompt(waiter.host)) }
    }

    // Gate
    /** false = the step is held until identity is ready. */
    fun mayCall(step: Held): Boolean {
        // When the step is refused it is held for flushSoon, and the resolver starts unless it has
        // already resolved or a switch is finishing.
        if (mayGo()) return true
        queue.hold(step)
        registerAuthListener()
        if (!resolvedOnce.get() && !finishingSwitch) resolve()
        return false
    }

    /** Binds the account-switch confirmation UI; null clears it. */
    fun setConfirmer(confirmer: ((LegacyIdentityGate.AccountSwitch) -> Unit)?) {
        this.confirmer = confirmer
    }

    /**
     * Opens the sign-in popup if needed. While the resolver is still running, waits
     * for it to settle (at most 3s) before deciding.
     */
    fun showSignInPromptIfNeeded(
        host: Any,
        onResult: (Boolean) -> Unit,
    ) {
        // A prompt request is another chance to leave a network wait that is now connected.
        if (waitingForNetwork && ports.isConnected()) {
            retryAfterNetwork()
        }
        val waiter = PromptWaiter(host, onResult)
        // Answers at once when the resolver has finished, when no saved permanent account needs
        // sign-in, or when the cadence forbids a prompt. Example: resolver running, a saved
        // permanent user not ready, cadence allowing a prompt: the request waits.
        if ((!resolving.get() && resolvedOnce.get()) || !needsSignInNow() || !cadence.mayPrompt()) {
            answer(waiter, openPrompt(host))
            return
        }
        // Only one waiter is kept, so the older one gets false.
        promptWaiter?.let { answer(it, false) }
        promptWaiter = waiter
        // After 3s, an unanswered waiter gets false. The identity check keeps this timer from
        // clearing a newer waiter, and the answered flag makes it a no-op once settled or
        // needsSignIn has already answered.
        ports.postDelayed(3000L) {
            if (promptWaiter === waiter) promptWaiter = null
            answer(waiter, false)
        }
    }

    fun runStartup() {
        // Does nothing until onAppStart has stored the startup work.
        startupSync?.invoke()
    }

    /** Whether held work may make a server call right now. */
    fun mayGo(): Boolean =
        !serverMismatch && !finishingSwitch && isReadyNow()

    // Auto-guest decision
    fun ensureGuest(onResult: (Boolean) -> Unit) {
        // A guest flight is already running, so the caller joins it instead of starting another.
        if (guestWaiters.inFlight) {
            guestEvent("AutoGuest_joined_ensure")
            joinGuest(onResult)
            return
        }
        val d = autoGuestNow()
        when {
            // Passing onResult lets it join the flight that startAutoGuest has just started.
            d == AutoGuest.RUN -> startAutoGuest(onResult)
            // Wait for auth to settle instead of answering now.
            d == AutoGuest.AUTH_NOT_SETTLED && guestCadence.mayPrompt() -> {
                guestEvent("AutoGuest_ensure_waits_settle")
                // maybeAutoGuest answers this caller later, or the 10s timer answers false.
                addEarlyJoiner(onResult)
            }

            else -> {
                // Every other decision answers now with the current signed-in state. Skip reasons
                // are logged as for a warmed-up session.
                onAutoGuestSkipped(d, warmedUp = true)
                onResult(signedInNow())
            }
        }
    }

    // Manual guest-login
    /** Joins a guest login in flight, or starts one. */
    fun manualGuestLogin(onResult: (Boolean) -> Unit) {
        // Marks a manual flow, so the auto-guest decision treats identity as busy until the result
        // arrives.
        manualInProgress = true
        val join = guestWaiters.inFlight
        if (join) guestEvent("AutoGuest_joined_guest")
        // This flight's own cancel flag. beginManualSignIn can set it through guestCancel.
        val cancelled = AtomicBoolean(false)
        guestWaiters.login(
            join,
            { granted ->
                if (guestCancel === cancelled) guestCancel = null
                manualInProgress = false
                // A cancelled flight answers false even when the login was granted.
                onResult(granted && !cancelled.get())
            },
        ) { complete ->
            guestCancel = cancelled
            // Not silent, so cancelling this flight does not turn auto-guest off.
            guestFlightSilent = false
            val done: (Boolean, String?) -> Unit = { ok, _ ->
                ports.post { complete(ok) }
            }
            // The completion is posted before the flight is completed, so waiters hear back on the
            // posted thread.
            ports.createGuestLogin(false, cancelled::get, done)
        }
    }

    internal val heldCount: Int get() = queue.size

    fun hidesGuestOptionNow(): Boolean {
        // Delegates to the gate with the saved player type and the auth uid and anonymity.
        val auth = ports.authUser()
        val local = ports.savedUser()
        return LegacyIdentityGate.hidesGuestOption(
            local?.playerType,
            auth?.uid,
            auth?.isAnonymous ?: false,
        )
    }

    /** Whether the saved user and auth state match the account chosen in the manual sign-in. */
    fun manualSignInSatisfied(
        chosenId: String?,
        chosenEmail: String?,
    ): Boolean {
        // With no saved user, the manual sign-in counts as not satisfied.
        val local = ports.savedUser() ?: return false
        val auth = ports.authUser()
        return LegacyIdentityGate.manualSignInSatisfied(
            local.uid,
            local.playerType,
            local.gid,
            local.emailId,
            auth?.uid,
            auth?.isAnonymous ?: false,
            chosenId,
            chosenEmail,
        )
    }

    fun onManualSignInEnded() {
        manualInProgress = false
    }

    /**
     * A manual sign-in failed. Re-runs the resolver once when it was superseded or is
     * still running and identity is not ready.
     */
    fun onManualSignInFailed() {
        // A failed manual sign-in no longer makes identity look busy.
        manualInProgress = false
        // Nothing to redo when a switch is finishing, the resolver already asked for sign-in,
        // identity is ready, or the resolver was neither superseded nor running.
        if (finishingSwitch || resolverSaysNeedsSignIn || isReadyNow() ||
            (!resolverSuperseded && !resolving.get())
        ) {
            return
        }
        // Re-resolves once per core instance.
        if (!reResolvedAfterManualFailure.compareAndSet(false, true)) return
        ports.event(
            "LinkWithCredential",
            "ManualSignIn",
            "ManualSignIn_failed_reresolve",
        )
        // A running resolver re-runs once it is superseded.
        if (resolving.get()) {
            // staleAttempt sees this flag when the running resolver's next callback turns out
            // stale, and re-runs the resolver then.
            reResolveWhenSuperseded = true
            return
        }
        // The superseded resolver is idle, so its flags are cleared and it re-runs now.
        resolverSuperseded = false
        resolvedOnce.set(false)
        resolve()
    }

    /** The server answered for another uid: hold the step and re-resolve. */
    fun onServerUidMismatch(step: Held) {
        // Blocks mayGo until a resolver outcome clears the flag. resolveNow sees the flag and
        // refreshes the token.
        serverMismatch = true
        queue.hold(step)
        // Startup is held too, but only when startup work exists.
        if (startupSync != null) queue.hold(Held.STARTUP)
        ports.event(
            "SigninFailed",
            "ServerUidMismatch",
            "ServerUidMismatch_" + step.name.lowercase(Locale.ROOT),
        )
        // Returns at once if a resolver run is already active. Example label: step UP_SYNC gives
        // ServerUidMismatch_up_sync.
        resolve()
    }

    fun onSignedOut(oldUid: String?) {
        // The whole sign-out handling runs only when auto-guest is enabled.
        if (!ports.autoGuestEnabled()) return
        // startAutoGuest signs out an anonymous user whose uid is listed here before starting a
        // new flight.
        if (!oldUid.isNullOrEmpty()) retiredUids.add(oldUid)
        signedOutThisSession = true
        if (ports.authUser() != null) ports.signOutFirebase()
        // Held steps belonged to the signed-out identity, so they are dropped rather than
        // replayed.
        queue.clear()
        serverMismatch = false
        resolverSaysNeedsSignIn = false
        switchLeftNoAccount = false
        // Answers any pending prompt request false without opening a prompt.
        answerPromptWaiter(false)
        // The saved user is re-read from disk on the io thread.
        reloadCachedUser()
        guestEvent("AutoGuest_signed_out_next_session")
    }

    /**
     * True only after a resumed switch left no account and there is still no saved user.
     */
    fun promptAfterSwitchNow(): Boolean =
        switchLeftNoAccount && ports.savedUser() == null

    /**
     * Readiness is decided by the gate from the saved uid and type and the auth uid and anonymity.
     */
    fun isReadyNow(): Boolean {
        val local = ports.savedUser()
        val auth = ports.authUser()
        return LegacyIdentityGate.isReady(local?.uid, local?.playerType, auth?.uid, auth?.isAnonymous ?: false)
    }

    /** Saved account's email, or null when none is known. */
    fun savedEmail(): String? = ports.savedUser()?.emailId?.takeIf { it.isNotBlank() }

    /** Whether the saved permanent account needs explicit sign-in. */
    fun needsSignInNow(): Boolean =
        ports.savedUser()?.let { LegacyIdentityGate.isPermanentType(it.playerType) } == true &&
            !isReadyNow()

    // Cleared when the session starts or the network-regain callback fires.
    @Volatile private var autoGuestNetworkArmed = false

    /**
     * settled means resolved and not running. busy means a manual flow, a guest flight or a
     * restore in flight. The off flag also covers a guestCadence that forbids another attempt.
     */
    private fun autoGuestNow(): AutoGuest {
        val auth = ports.authUser()
        val restoreBusy = synchronized(this) { restoreInFlight }
        return LegacyIdentityGate.autoGuestDecision(
            ports.autoGuestEnabled(),
            resolvedOnce.get() && !resolving.get(),
            auth?.uid,
            auth?.isAnonymous ?: false,
            ports.hasSavedUserKey(),
            signedOutThisSession,
            finishingSwitch,
            resolverSaysNeedsSignIn || switchFinishedThisSession,
            manualInProgress || guestWaiters.inFlight || restoreBusy,
            autoGuestOffForSession || !guestCadence.mayPrompt(),
            ports.isConnected(),
        )
    }

    /** Waits for the guest login in flight, then answers with the signed-in state. */
    private fun joinGuest(onResult: (Boolean) -> Unit) {
        // Joins with true. The completion reports signedInNow, with no new login started.
        guestWaiters.login(true, onResult) { complete -> complete(signedInNow()) }
    }

    /** Snapshot then clear the early joiners. */
    private fun drainEarlyJoiners(): List<(Boolean) -> Unit> =
        synchronized(earlyJoiners) {
            // The snapshot is taken under the lock and answered outside it, so no callback runs
            // while the lock is held.
            val snapshot = earlyJoiners.toList()
            earlyJoiners.clear()
            snapshot
        }

    /**
     * Called after startup and after every settled run, and on network regain or a dropped network
     * wait.
     */
    private fun maybeAutoGuest(warmedUp: Boolean = false) {
        when (val d = autoGuestNow()) {
            AutoGuest.RUN -> {
                // The flight is started first, so the early joiners join it instead of starting
                // their own.
                startAutoGuest()
                drainEarlyJoiners().forEach(::joinGuest)
            }
            else -> {
                onAutoGuestSkipped(d, warmedUp)
                // AUTH_NOT_SETTLED keeps the joiners for a later decision or their 10s timeout.
                // Every other skip answers them with the current state.
                if (d != AutoGuest.AUTH_NOT_SETTLED) {
                    drainEarlyJoiners().forEach { it(signedInNow()) }
                }
            }
        }
    }

    /** Logs each skip reason once per session; arms a network wait when offline. */
    private fun onAutoGuestSkipped(
        decision: AutoGuest,
        warmedUp: Boolean = false,
    ) {
        when (decision) {
            // Not logged on a cold start, before the resolver has run.
            AutoGuest.AUTH_NOT_SETTLED -> {
                // On a cold start this reason is never logged. EnumSet.add returns false for a
                // reason already in the set, so each reason is logged at most once per session.
                if (!warmedUp ||
                    !synchronized(autoGuestSkipsLogged) { autoGuestSkipsLogged.add(decision) }
                ) {
                    return
                }
                guestEvent("AutoGuest_skipped_auth_not_settled")
            }

            // These outcomes are not logged as skips.
            AutoGuest.RUN, AutoGuest.OFF, AutoGuest.HAS_IDENTITY, AutoGuest.SESSION_DONE -> {}

            else -> {
                if (synchronized(autoGuestSkipsLogged) { autoGuestSkipsLogged.add(decision) }) {
                    guestEvent("AutoGuest_skipped_" + decision.name.lowercase(Locale.ROOT))
                }
            }
        }
        // Only one network callback is armed at a time. When the port refuses to register it, the
        // arm is undone, and unavailability is logged only if the device is still offline.
        if (decision == AutoGuest.OFFLINE && !autoGuestNetworkArmed) {
            autoGuestNetworkArmed = true
            if (!ports.onNetworkRegainedForAutoGuest {
                    autoGuestNetworkArmed = false
                    maybeAutoGuest(warmedUp = true)
                }
            ) {
                autoGuestNetworkArmed = false
                if (!ports.isConnected()) guestEvent("AutoGuest_network_wait_unavailable")
            }
        }
    }

    private fun openPrompt(host: Any): Boolean {
        if (!ports.canOpenPrompt(host)) return false
        // A finished switch with no account forces both prompt inputs true.
        val afterSwitch = promptAfterSwitchNow()
        val needsSignIn =
            LegacyIdentityGate.shouldPrompt(
                resolverSaysNeedsSignIn || afterSwitch,
                needsSignInNow() || afterSwitch,
                cadence.mayPrompt(),
            )
        if (!needsSignIn) return false
        // Marked before opening, so the cadence counts this prompt.
        cadence.markPrompted()
        ports.event("SigninFailed", "Prompt", "Prompt_shown")
        ports.openPrompt(host)
        return true
    }

    /** Re-reads the saved user on the io thread; a failure is retried next session. */
    private fun reloadCachedUser() {
        // Disk is read on the io thread and the saved user reloaded in the callback. A failure
        // sets reloadRetryPending for startGuestSession.
        ports.io({ ports.readSavedUserFromDisk() }) { err ->
            if (err == null) {
                ports.reloadSavedUser()
            } else {
                ports.log(asException(err))
                reloadRetryPending = true
                guestEvent("AutoGuest_signed_out_reload_failed")
            }
        }
    }

    private fun flushSoon() {
        // The flush runs on the posted thread, with mayGo as the check and runStep as the runner
        // for held steps.
        ports.post { queue.flush(::mayGo, ports::runStep) }
    }

    private fun guestEvent(label: String) {
        ports.event("LinkWithCredential", "AutoGuest", label)
    }

    private fun switchEvent(label: String) {
        ports.event("LinkWithCredential", "AccountSwitch", label)
    }

    /**
     * A Throwable that is not an Exception, such as an Error, is wrapped in a RuntimeException for
     * logging.
     */
    private fun asException(t: Throwable): Exception = t as? Exception ?: RuntimeException(t)

    private fun addEarlyJoiner(onResult: (Boolean) -> Unit) {
        // Guarantees the caller is answered once, whether by a drain or by the timeout.
        val called = AtomicBoolean(false)
        // Same instance for add and remove.
        lateinit var guarded: (Boolean) -> Unit
        // lateinit lets the timer remove this exact lambda instance from the list.
        guarded = { ok ->
            if (called.compareAndSet(false, true)) onResult(ok)
        }
        synchronized(earlyJoiners) { earlyJoiners.add(guarded) }
        // Answer false if still waiting after 10s.
        ports.postDelayed(10_000L) {
            // remove returns false when maybeAutoGuest already drained this joiner, so the timeout
            // does not answer twice.
            val removed = synchronized(earlyJoiners) { earlyJoiners.remove(guarded) }
            if (removed) guarded(false)
        }
    }

    /**
     * Holds every sync step, plus STARTUP when startup work exists.
     */
    private fun holdEverything() {
        queue.holdAll(syncSteps)
        if (startupSync != null) queue.hold(Held.STARTUP)
    }

    private fun needsSignIn(label: String) {
        serverMismatch = false
        // Ends the run as resolved, so mayCall will not start it again until something resets
        // resolvedOnce.
        resolvedOnce.set(true)
        resolving.set(false)
        holdEverything()
        ports.event("SigninFailed", "NeedsSignIn", label)
        resolverSaysNeedsSignIn = true
        // Uses the default, so a waiting prompt request may open the sign-in prompt, since
        // resolverSaysNeedsSignIn is now true.
        answerPromptWaiter()
        // Releases any manual sign-in waiting on this restore.
        restoreEnded()
    }

    private fun newGuest() {
        // Marks the restore in flight and captures the epoch for the stale check.
        val epoch = restoreStarted()
        ports.createGuest { ok ->
            if (staleAttempt(epoch)) return@createGuest
            if (ok) {
                ports.event("SigninSuccess", "NewGuest", "NewGuest_e_ok")
                settled()
            } else if (!ports.isConnected()) {
                waitForNetwork("NewGuest_e_fail_network")
            } else {
                // Online failure: work is held and the run ends without setting
                // resolverSaysNeedsSignIn, so no prompt is triggered.
                ports.event("SigninFailed", "NewGuest", "NewGuest_e_fail")
                serverMismatch = false
                holdEverything()
                resolvedOnce.set(true)
                resolving.set(false)
                restoreEnded()
            }
        }
    }

    private fun normalStart() {
        // When identity is not ready, STARTUP is held and a later flush runs it.
        if (mayCall(Held.STARTUP)) runStartup()
        if (!resolvedOnce.get()) resolve()
    }

    private fun onAutoGuestResult(
        granted: Boolean,
        cancelled: AtomicBoolean,
        failReason: String?,
    ) {
        // Clears guestCancel only if it still belongs to this flight.
        if (guestCancel === cancelled) guestCancel = null
        // The timeout already cancelled the flight. Returning here skips the re-resolve in the
        // cancelled branch.
        if (failReason == "timeout") {
            ports.event("SigninFailed", "AutoGuest", "AutoGuest_fail_timeout")
            return
        }
        // The result was cancelled by a Google sign-in. If nothing manual is running and identity
        // is not ready, the resolver runs again.
        if (cancelled.get()) {
            guestEvent("AutoGuest_late_dropped")
            if (!manualInProgress && !isReadyNow()) {
                resolvedOnce.set(false)
                resolve()
            }
            return
        }
        if (granted) {
            ports.event("SigninSuccess", "AutoGuest", "AutoGuest_ok")
        } else {
            ports.event(
                "SigninFailed",
                "AutoGuest",
                "AutoGuest_fail_" + (failReason ?: "unknown"),
            )
        }
    }

    private fun registerAuthListener() {
        // A second registration would call onIdentityChanged twice per auth change.
        if (!authListenerRegistered.compareAndSet(false, true)) return
        ports.onAuthChanged { onIdentityChanged() }
    }

    private fun signInSaved(
        saved: User,
        idToken: String,
        tag: String,
        anonUid: String?,
        epoch: Int,
    ) {
        if (staleAttempt(epoch)) return
        // From here on, beginManualSignIn's timeout waits for this sign-in to finish.
        restoreInAuth = true
        ports.signInWithGoogleIdToken(idToken) { outcome ->
            if (epoch != manualEpoch) {
                // A superseded restore that signed in to an account other than the saved one is signed out.
                val signOutStale =
                    outcome == LegacyIdentityPorts.AuthOutcome.OK &&
                        ports.authUser()?.uid != ports.savedUser()?.uid
                // A superseded restore that reached an account other than the saved one must not
                // stay signed in.
                if (signOutStale) ports.signOutFirebase()
                // Called for its side effects: it ends the restore, marks it superseded and runs
                // any deferred re-resolve.
                staleAttempt(epoch)
                if (signOutStale) {
                    ports.event(
                        "LinkWithCredential",
                        "ManualSignIn",
                        "Resolver_superseded_signed_out",
                    )
                    // Re-runs the resolver after the forced sign-out. If staleAttempt has just
                    // re-run it, resolving is already true and this call returns.
                    resolvedOnce.set(false)
                    resolve()
                }
                return@signInWithGoogleIdToken
            }
            when (outcome) {
                LegacyIdentityPorts.AuthOutcome.NETWORK ->
                    waitForNetwork("Restore_${tag}_fail_auth_network")
                LegacyIdentityPorts.AuthOutcome.FAILED ->
                    needsSignIn("Restore_${tag}_fail_auth")
                LegacyIdentityPorts.AuthOutcome.OK -> {
                    // Auth must match the saved uid. Any other uid is signed out and ends in
                    // needsSignIn.
                    val fire = ports.authUser()?.uid == saved.uid
                    if (!fire) {
                        ports.signOutFirebase()
                        needsSignIn("Restore_${tag}_fail_uid")
                    } else {
                        ports.event(
                            "SigninSuccess",
                            "SilentRestore",
                            "Restore_${tag}_ok",
                        )
                        // Only a restore that started from a guest migrates that guest.
                        if (anonUid != null) ports.completeSilentRestoreFromGuest(anonUid)
                        // Steps are held so that settled's flush replays them on the restored
                        // identity.
                        holdEverything()
                        settled()
                    }
                }
            }
        }
    }

    /**
     * Requires an auth user, a saved-user key and gate readiness together.
     */
    private fun signedInNow(): Boolean = ports.authUser() != null && ports.hasSavedUserKey() && isReadyNow()

    private fun silentGoogleRestore(
        saved: User,
        anonUid: String?,
    ) {
        // The tag marks restores from no auth user ("b") and from a guest ("c") in event labels.
        val tag = if (anonUid == null) "b" else "c"
        // Marks the restore in flight and captures the epoch for every later stale check in this
        // chain.
        val epoch = restoreStarted()
        ports.silentGoogleSignIn { result ->
            if (staleAttempt(epoch)) return@silentGoogleSignIn
            when (result) {
                is LegacyIdentityPorts.SilentResult.Network ->
                    waitForNetwork("Restore_${tag}_fail_network")
                is LegacyIdentityPorts.SilentResult.SignInRequired ->
                    needsSignIn("Restore_${tag}_fail_signin_required")
                is LegacyIdentityPorts.SilentResult.Other -> {
                    ports.log(IllegalStateException("silentSignIn status ${result.statusCode}"))
                    needsSignIn("Restore_${tag}_fail_other_c${result.statusCode}")
                }
                is LegacyIdentityPorts.SilentResult.Account -> {
                    val idToken = result.idToken
                    // A silent account with no id token cannot sign in, so the run ends in
                    // needsSignIn.
                    if (idToken.isNullOrEmpty()) {
                        needsSignIn("Restore_${tag}_fail_notoken")
                    } else if (!saved.gid.isNullOrEmpty() && result.id != saved.gid) {
                        needsSignIn("Restore_${tag}_fail_gid")
                    } else if (anonUid == null) {
                        signInSaved(saved, idToken, tag, anonUid = null, epoch)
                    } else {
                        // Remember the guest to migrate before signing in to the saved account.
                        ports.anonIdToken { given ->
                            if (staleAttempt(epoch)) return@anonIdToken
                            // The guest is remembered before the sign-in replaces it, so
                            // completeSilentRestoreFromGuest can migrate it.
                            ports.rememberGuestToMigrate(anonUid, given)
                            signInSaved(saved, idToken, tag, anonUid, epoch)
                        }
                    }
                }
            }
        }
    }

    /** true when a manual sign-in started after [epoch]; ends the stale resolver run. */
    private fun staleAttempt(epoch: Int): Boolean {
        // Same epoch: no manual sign-in since this run started.
        if (epoch == manualEpoch) return false
        ports.event("LinkWithCredential", "ManualSignIn", "Resolver_superseded")
        // Ends the run as superseded and releases restore waiters, so the manual flow can proceed.
        resolvedOnce.set(true)
        resolving.set(false)
        resolverSuperseded = true
        restoreEnded()
        // Runs the re-resolve that onManualSignInFailed deferred while this run was active.
        if (reResolveWhenSuperseded) {
            reResolveWhenSuperseded = false
            resolverSuperseded = false
            resolvedOnce.set(false)
            resolve()
        }
        return true
    }

    private fun startAutoGuest(joiner: ((Boolean) -> Unit)? = null) {
        // Records the attempt with guestCadence before anything else.
        guestCadence.markPrompted()
        // A retired anonymous session is signed out first.
        ports.authUser()?.let { user ->
            if (user.isAnonymous && retiredUids.contains(user.uid)) {
                ports.signOutFirebase()
                guestEvent("AutoGuest_retired_session_signed_out")
            }
        }
        val cancelled = AtomicBoolean(false)
        val completed = AtomicBoolean(false)
        var failReason: String? = null
        guestEvent("AutoGuest_attempt")
        // Starts a new flight with join false; onAutoGuestResult handles its outcome.
        guestWaiters.login(
            false,
            { granted -> onAutoGuestResult(granted, cancelled, failReason) },
        ) { complete ->
            guestCancel = cancelled
            // Silent, so a Google sign-in that cancels this flight turns auto-guest off for the
            // session.
            guestFlightSilent = true
            // Whichever of the timer and the login result comes first completes the flight. The
            // other is ignored.
            val finish: (Boolean) -> Unit = { ok ->
                if (completed.compareAndSet(false, true)) complete(ok)
            }
            // Give up after 60s.
            ports.postDelayed(60_000L) {
                if (!completed.get()) {
                    // The timeout sets the reason and cancels first, so the later login result
                    // cannot replace the reason.
                    failReason = "timeout"
                    cancelled.set(true)
                    finish(false)
                }
            }
            ports.createGuestLogin(true, cancelled::get) { ok, reason ->
                ports.post {
                    // A reason is recorded only if none is set yet. A missing reason becomes
                    // "unknown".
                    if (!ok && failReason == null) failReason = reason ?: "unknown"
                    finish(ok)
                }
            }
        }
        // An ensureGuest caller joins the flight that was just started.
        joiner?.let(::joinGuest)
    }

    private fun startGuestSession() {
        // Resets every per-session auto-guest flag and clears the skip reasons already logged.
        guestCadence.onNewSession()
        autoGuestOffForSession = false
        switchFinishedThisSession = false
        signedOutThisSession = false
        autoGuestNetworkArmed = false
        synchronized(autoGuestSkipsLogged) { autoGuestSkipsLogged.clear() }
        // A manual flag left over from a previous session is reset.
        if (manualInProgress) {
            manualInProgress = false
            guestEvent("AutoGuest_manual_flag_reset")
        }
        // Retries a reload that failed after sign-out.
        if (reloadRetryPending) {
            reloadRetryPending = false
            reloadCachedUser()
        }
    }

    private fun waitForNetwork(label: String) {
        // Ends the run and holds work until the network comes back.
        resolvedOnce.set(true)
        resolving.set(false)
        holdEverything()
        ports.event("LinkWithCredential", "Restore", label)
        waitingForNetwork = true
        restoreEnded()
        answerPromptWaiter(false)
        // Registers a network-regain callback that retries the resolver.
        ports.onNetworkRegained { retryAfterNetwork() }
        // Online but still failing: retry every 30s, at most 3 times, then needs sign-in.
        if (ports.isConnected()) {
            // Example: the first three connected failures schedule 30s retries with networkRetries
            // at 1 to 3. The fourth makes it 4 and ends in needsSignIn with the _persistent label.
            // Only settled resets the count.
            networkRetries++
            if (networkRetries > 3) {
                waitingForNetwork = false
                needsSignIn(label + "_persistent")
                return
            }
            ports.postDelayed(30_000L) { retryAfterNetwork() }
        }
    }

    private fun retryAfterNetwork() {
        // The network callback, the 30s timer, a resume or a prompt request can each call this.
        // Clearing the flag lets only the first one retry.
        if (!waitingForNetwork) return
        waitingForNetwork = false
        resolve()
    }

    private fun resolve() {
        // Only one resolver run at a time.
        if (!resolving.compareAndSet(false, true)) return
        // The epoch is captured before waiting for auth, so a manual sign-in during the wait makes
        // this run stale.
        val epoch = manualEpoch
        ports.whenAuthSettled {
            if (!staleAttempt(epoch)) resolveNow()
        }
    }

    private fun resolveNow() {
        try {
            val saved = ports.savedUser()
            val auth = ports.authUser()
            when (
                LegacyIdentityGate.resolveCase(
                    saved?.uid,
                    saved?.playerType,
                    auth?.uid,
                    auth?.isAnonymous ?: false,
                )
            ) {
                // Nothing needs restoring. After a server mismatch, the token is refreshed before
                // settling.
                Case.LOGGED_IN, Case.NOTHING -> {
                    if (serverMismatch) {
                        refreshTokenThenSettle()
                    } else {
                        settled()
                    }
                }

                // These cases rely on the gate returning them only with the value present. A null
                // here throws into the catch below.
                Case.RESTORE_GOOGLE -> silentGoogleRestore(saved!!, null)
                Case.RESTORE_GOOGLE_FROM_GUEST ->
                    silentGoogleRestore(saved!!, auth!!.uid)
                Case.REBUILD_PROFILE -> rebuildProfile(auth!!.uid)
                Case.NEW_GUEST -> newGuest()
                Case.NEEDS_SIGN_IN -> needsSignIn("NeedsSignIn_other")
            }
        } catch (e: Exception) {
            // A failed resolver must not leave resolving set.
            ports.log(e)
            // The run ends with work held and without needsSignIn, so no prompt is triggered.
            ports.event("SigninFailed", "NeedsSignIn", "Resolver_exception")
            holdEverything()
            resolvedOnce.set(true)
            resolving.set(false)
            restoreEnded()
        }
    }

    /** Ends the restore in flight and posts its waiters. */
    private fun restoreEnded() {
        // The flags are cleared and the waiters taken under the lock that beginManualSignIn uses,
        // then posted outside it.
        val ready =
            synchronized(this) {
                restoreInFlight = false
                restoreInAuth = false
                val waiting = restoreWaiters.toList()
                restoreWaiters.clear()
                waiting
            }
        ready.forEach { ports.post(it) }
    }

    /**
     * Returns the epoch that callbacks compare in staleAttempt.
     */
    private fun restoreStarted(): Int {
        synchronized(this) { restoreInFlight = true }
        return manualEpoch
    }

    private fun settled() {
        serverMismatch = false
        waitingForNetwork = false
        networkRetries = 0
        resolverSaysNeedsSignIn = false
        resolvedOnce.set(true)
        resolving.set(false)
        // Held steps are replayed only if identity is actually ready.
        if (isReadyNow()) flushSoon()
        restoreEnded()
        // Uses the default, so a waiting prompt request may open the prompt.
        answerPromptWaiter()
        // Every settled run re-runs the auto-guest decision.
        maybeAutoGuest()
    }

    /** Rebuilds the saved profile from the player document of [authUid]. */
    private fun rebuildProfile(authUid: String) {
        val epoch = restoreStarted()
        ports.readPlayerDoc(authUid) { doc ->
            if (staleAttempt(epoch)) return@readPlayerDoc
            when {
                // No document while offline means a network wait, not a failure.
                doc == null && !ports.isConnected() -> {
                    waitForNetwork("Rebuild_d_fail_network")
                    return@readPlayerDoc
                }

                doc == null ->
                    ports.event(
                        "SigninFailed",
                        "Rebuild",
                        "Rebuild_d_fail_absent",
                    )

                !LegacyIdentityGate.isPermanentType(doc.playerType) ->
                    ports.event("SigninFailed", "Rebuild", "Rebuild_d_fail_type")
                doc.playerName.isNullOrEmpty() ->
                    ports.event("SigninFailed", "Rebuild", "Rebuild_d_fail_nameless")
                else -> {
                    // Fills a missing uid from auth before saving.
                    if (doc.uid.isNullOrEmpty()) doc.uid = authUid
                    ports.saveUser(doc)
                    ports.event("SigninSuccess", "Rebuild", "Rebuild_d_ok")
                }
            }
            // Every outcome except the network wait settles, including the logged failures.
            settled()
        }
    }

    /** Refreshes the id token once after a server uid mismatch, then settles. */
    private fun refreshTokenThenSettle() {
        val firebase = ports.authUser()
        // With no auth user, or with the refresh already used, the run ends without settled.
        // serverMismatch stays set and mayGo stays false.
        if (firebase == null || !tokenRefreshUsed.compareAndSet(false, true)) {
            ports.event("SigninFailed", "ServerUidMismatch", "ServerUidMismatch_latched")
            resolvedOnce.set(true)
            resolving.set(false)
            return
        }
        ports.refreshIdToken { outcome ->
            when (outcome) {
                // A refresh that succeeds or fails both settle, which clears the mismatch.
                LegacyIdentityPorts.TokenRefresh.OK -> {
                    ports.event("LinkWithCredential", "TokenRefresh", "TokenRefresh_ok")
                    settled()
                }
                LegacyIdentityPorts.TokenRefresh.FAILED -> {
                    ports.event("SigninFailed", "TokenRefresh", "TokenRefresh_fail")
                    settled()
                }
                LegacyIdentityPorts.TokenRefresh.ACCOUNT_GONE -> {
                    // The auth account is gone, so it is signed out and the run ends in
                    // needsSignIn.
                    ports.signOutFirebase()
                    needsSignIn("TokenRefresh_account_gone")
                }
            }
        }
    }

    /** Swaps identity after prefs are wiped and clears the switch marker at the end. */
    private fun finishSwitch(
        oldUid: String?,
        savedGameData: String?,
        onFailed: () -> Unit,
        afterMarkerCleared: () -> Unit,
    ) {
        // Prefs are wiped on the io thread, with savedGameData passed through. A failure calls
        // onFailed and leaves the marker in place.
        ports.io({ ports.wipePrefs(savedGameData) }) { err ->
            if (err != null) {
                ports.log(asException(err))
                switchEvent("AccountSwitch_aborted_prefs")
                onFailed()
            } else {
                // The identity swap runs only after prefs are wiped.
                finishSwitchOnMain(oldUid, afterMarkerCleared)
            }
        }
    }

    private fun finishSwitchOnMain(oldUid: String?, afterMarkerCleared: () -> Unit) {
        // Hands runAccountSwitch a reset step, the client onAccountSwitch hook, a scheduler, a
        // timeout logger, an error logger, and a last step that clears the marker on the io thread
        // before continuing.
        LegacyIdentityGate.runAccountSwitch(
            {
                ports.signOutFirebase()
                queue.clear()
                serverMismatch = false
                tokenRefreshUsed.set(false)
                resolverSaysNeedsSignIn = false
                answerPromptWaiter(false)
                // The in-memory caches are cleared as part of the reset step, after the local auth
                // state and queue are reset.
                ports.clearMemoryCaches()
            },
            { done -> ports.accountSwitchHook(oldUid, done) },
            { delayMs, task -> ports.postDelayed(delayMs, task) },
            {
                ports.log(
                    IllegalStateException(
                        "ClientCallback.onAccountSwitch did not call done within 10000ms; switching anyway",
                    ),
                )
            },
            { e -> ports.log(e) },
            {
                // Whether or not clearing the marker fails, afterMarkerCleared still runs; a
                // failure is only logged.
                ports.io({ ports.clearSwitchMarker() }) { err ->
                    if (err != null) ports.log(asException(err))
                    afterMarkerCleared()
                }
            },
        )
    }

    /**
     * onHostPaused matches waiters to hosts by identity. answered makes sure each waiter is
     * answered at most once.
     */
    class PromptWaiter(val host: Any, val onResult: (Boolean) -> Unit) {
        val answered = AtomicBoolean(false)
    }
}
