/*
 * Checks whether the stored user record matches the current auth user, and holds work while that
 * identity is still resolving. Each callback is queued under a step and a key, and once the
 * identity is ready the queued calls are replayed one at a time in step order. Each replayed call
 * moves on when it reports completion or when a timeout expires. proceedOrHold is the entry point
 * for callers, and onIdentityChanged triggers the replay. flushGameDataBeforeSignOut delays
 * sign-out until a leaderboard sync settles or a time limit passes.
 */
package com.selrivio.sdk.client.signin.v2

import com.selrivio.SelriVioSDK

import android.os.Handler
import android.os.Looper
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.utils.SDKLoggingHelper
import java.util.concurrent.atomic.AtomicBoolean

internal object IdentityGateV2 {

    enum class State { READY, RESOLVING, SIGNED_OUT }

    internal enum class Step {
        UP_SYNC, LEADERBOARDS, IAM, BADGES
    }

    fun identityState(
        recordUid: String?,
        recordIsGuest: Boolean,
        authUid: String?,
        authIsAnonymous: Boolean,
        notePending: Boolean
    ): State = when {
        authUid == null -> State.SIGNED_OUT
        // READY needs no pending sign-in, equal uids and a guest flag equal to the anonymous flag;
        // a record for uid "a" as a guest against a non-anonymous auth user "a" gives RESOLVING.
        !notePending && recordUid == authUid && recordIsGuest == authIsAnonymous -> State.READY
        else -> State.RESOLVING
    }

    fun state(): State {
        val sdk = SelriVioSDK.getInstance()
        val record = UserRecordV2.read(sdk.appContext)
        val auth = sdk.mAuth().currentUser
        return identityState(
            recordUid = record?.uid,
            recordIsGuest = record?.playerType == 2,
            authUid = auth?.uid,
            authIsAnonymous = auth?.isAnonymous == true,
            notePending = SignInManagerV2.hasPendingSignIn()
        )
    }

    val isReady: Boolean
        get() = state() == State.READY

    internal class HeldCalls(
        private val timeoutMs: Long,
        private val schedule: (Long, () -> Unit) -> Unit,
        private val isReady: () -> Boolean,
        private val log: (Exception) -> Unit = {}
    ) {
        // One insertion-ordered map per step, keyed so that a newer call under the same key
        // replaces the older one.
        private val queues = Step.values().associateWith { linkedMapOf<String, (() -> Unit) -> Unit>() }
        private var flushing = false
        private var running: Step? = null

        val size: Int
            @Synchronized get() = queues.values.sumOf { it.size }

        fun hold(step: Step, key: String, retry: (() -> Unit) -> Unit): Unit =
            synchronized(this) {
                // Removing first moves a re-held key to the end of its queue, since a plain put
                // would keep its old position.
                queues.getValue(step).remove(key)
                queues.getValue(step)[key] = retry
            }

        fun mayProceed(step: Step): Boolean =
            synchronized(this) {
                // During a flush only the step being run may go straight through; otherwise a call
                // proceeds only when nothing is held, so new calls cannot overtake held ones.
                if (flushing) running == step else queues.values.all { it.isEmpty() }
            }

        fun flush() {
            synchronized(this) {
                // A second flush while one is running returns at once, so only one replay chain
                // runs.
                if (flushing) return
                flushing = true
            }
            runNext()
        }

        private fun runNext() {
            // If the identity stops being ready mid-flush, replay stops and the remaining calls
            // stay queued.
            if (!isReady()) {
                synchronized(this) {
                    flushing = false
                    running = null
                }
                return
            }
            val call = synchronized(this) {
                var head: ((() -> Unit) -> Unit)? = null
                // Steps drain in enum order, UP_SYNC first and BADGES last, and within a step the
                // oldest key goes first.
                for (step in Step.values()) {
                    val q = queues.getValue(step)
                    if (q.isNotEmpty()) {
                        running = step
                        val firstKey = q.keys.first()
                        head = q.remove(firstKey)
                        break
                    }
                }
                if (head == null) {
                    flushing = false
                    running = null
                }
                head
            } ?: return
            // Moves on to the next held call only once, whether the call settles or times out first
            var settled = false
            val next: () -> Unit = {
                val wasSettled = synchronized(this) {
                    val previous = settled
                    settled = true
                    previous
                }
                if (!wasSettled) runNext()
            }
            // The timer ensures progress if a call never invokes next; once next has run, its
            // later runs do nothing.
            schedule(timeoutMs) { next() }
            try {
                call(next)
            } catch (e: Exception) {
                log(e)
                next()
            }
        }
    }

    private val held = HeldCalls(
        timeoutMs = STEP_TIMEOUT_MS,
        schedule = { delayMs, block -> mainHandler.postDelayed({ block() }, delayMs) },
        isReady = { isReady },
        log = { SDKLoggingHelper.logException("IdentityGateV2", it) }
    )

    fun proceedOrHold(
        step: Step,
        key: String,
        retry: (() -> Unit) -> Unit
    ): Boolean {
        if (isReady) {
            // Even when ready, a call is queued behind held work, and a flush is posted to run it
            // in order.
            if (held.mayProceed(step)) return true
            held.hold(step, key, retry)
            mainHandler.post { if (isReady) held.flush() }
            return false
        }
        // When not ready, the call is queued and a sign-in guard is requested; the caller must not
        // run the work itself.
        held.hold(step, key, retry)
        SignInManagerV2.requestGuard()
        return false
    }

    fun onIdentityChanged() {
        mainHandler.post { if (isReady) held.flush() }
    }

    const val STEP_TIMEOUT_MS = 20_000L
    const val SIGN_OUT_FLUSH_MS = 5_000L

    fun flushGameDataBeforeSignOut(then: () -> Unit): Boolean {
        val sdk = SelriVioSDK.getInstance()
        val ctx = sdk.appContext
        val dirty = GameDataStoreV2.read(ctx).dirty
        // Returns false without calling then when nothing is dirty or the identity is not ready;
        // otherwise then runs once on the main thread, after the leaderboard sync settles or after
        // SIGN_OUT_FLUSH_MS, whichever comes first.
        if (!dirty || !isReady) return false
        val once = AtomicBoolean(false)
        val proceed: () -> Unit = {
            if (once.compareAndSet(false, true)) mainHandler.post { then() }
        }
        mainHandler.postDelayed({ proceed() }, SIGN_OUT_FLUSH_MS)
        try {
            LeaderboardClient.syncLeaderboards(LeaderboardClient.SettledCallback(null) { proceed() })
        } catch (e: Exception) {
            SDKLoggingHelper.logException("IdentityGateV2", e)
            proceed()
        }
        return true
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
}
