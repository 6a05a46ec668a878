/*
 * Runs one bounded animation as a resumable suspend block. On first entry it sets the owner's
 * current velocity from input, publishes the target and the running flag, and snapshots the
 * current state into a new RunState. It then passes that RunState and a new FlagRef to
 * AnimationLoop.animate. label and the two fields carry the snapshot across a suspension, and
 * finish turns the flag into an EndReason wrapped in an AnimationOutcome. Normal completion and a
 * CancellationException both call owner.endAnimation, and the cancellation is then rethrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class BoundedAnimationJob(
    val owner: AnimatedState,
    val input: Any?,
    val request: AnimationPlan,
    val timeout: Long,
    completion: Continuation<*>?
) : SuspendLambda(1, completion as Continuation<Any?>?), Function1<Any?, Any?> {
    /**
     * Hold the snapshot and flag across a suspension, because the resumed call can only read them
     * from here.
     */
    var state: RunState? = null
    var boundFlag: FlagRef? = null
    /**
     * 0 means not started and 1 means suspended inside AnimationLoop.animate; any other value
     * calls Logger3.fail and returns null.
     */
    var label = 0

    /**
     * Copies the constructor arguments onto a new job bound to the given completion, so each
     * invocation starts at label 0.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> =
        BoundedAnimationJob(owner, input, request, timeout, completion)

    /**
     * Returns either the AnimationOutcome or COROUTINE_SUSPENDED.
     */
    override fun invoke(completion: Any?): Any? =
        (create(completion as Continuation<*>) as BoundedAnimationJob).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val req = request
        if (label != 0) {
            if (label != 1) {
                Logger3.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            val flag = boundFlag
            val endState = state
            // A CancellationException delivered through result still ends the animation before it
            // propagates.
            try {
                result.throwOnFailure()
            } catch (e: CancellationException) {
                owner.endAnimation()
                throw e
            }
            return finish(endState, flag)
        }
        result.throwOnFailure()
        try {
            // input goes through the owner's converter and must come back as a MotionVector, or
            // the cast throws ClassCastException.
            owner.currentState.velocity = owner.converter.toVector.invoke(input) as MotionVector
            val target = req.targetValue
            owner.targetValueState.setValue(target)
            owner.runningState.setValue(java.lang.Boolean.TRUE)
            val current = owner.currentState
            val value = current.valueState.getValue()
            val velocityCopy = VectorUtils.copyOf(current.velocity)
            val frameTime = current.lastFrameTime
            val running = current.isRunning
            val endState = RunState(current.converter, value, velocityCopy, frameTime, Long.MIN_VALUE, running)
            val flag = FlagRef()
            val block = AnimationFrameBlock(owner, endState, flag, 0)
            // Both fields and label are set before the call, so a suspended animate resumes into
            // the label 1 branch with its data in place.
            state = endState
            boundFlag = flag
            label = 1
            val outcome = AnimationLoop.animate(endState, req, timeout, block, this)
            // Any value other than COROUTINE_SUSPENDED means animate finished without suspending,
            // so finish runs at once with the same fields.
            if (outcome === COROUTINE_SUSPENDED) return outcome
        } catch (e: CancellationException) {
            owner.endAnimation()
            throw e
        }
        return finish(state, boundFlag)
    }

    private fun finish(endState: RunState?, flag: FlagRef?): Any? {
        return try {
            // A true flag yields BoundReached and false yields Finished; a null flag throws
            // NullPointerException.
            val reason = if (flag!!.value) EndReason.BoundReached else EndReason.Finished
            owner.endAnimation()
            AnimationOutcome(endState, reason)
        } catch (e: CancellationException) {
            owner.endAnimation()
            throw e
        }
    }
}
