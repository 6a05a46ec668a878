/*
 * Adapts a ResumeTask call into a two-argument suspend block. Kind 0 calls target.runPrimary and
 * any other kind calls target.runSecondary, each with this object as the continuation. invoke
 * casts its first argument to TaskScope but never keeps it. invokeSuspend is a two-step machine:
 * label 0 starts the call and moves to 1, and label 1 only rethrows a failure on resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class ResumeTaskWrapper(
    val target: ResumeTask,
    completion: Continuation<*>?,
    val kind: Int
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    var label = 0

    /**
     * Any nonzero kind becomes 1, so the copy always takes the secondary path.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> ResumeTaskWrapper(target, completion, 0)
        else -> ResumeTaskWrapper(target, completion, 1)
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = Unit
        val scope = value as TaskScope
        val cont = completion as Continuation<*>
        return when (kind) {
            0 -> (create(scope, cont) as ResumeTaskWrapper).invokeSuspend(Result.success(unit))
            else -> (create(scope, cont) as ResumeTaskWrapper).invokeSuspend(Result.success(unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Starts as Unit, so a target call that returns without suspending completes the block
        // with Unit and its own result is dropped.
        var value: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Set before the call so a resume after suspension lands in the label 1
                        // branch.
                        label = 1
                        if (target.runPrimary(this) === suspended) value = suspended
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        // Only a label other than 0 or 1 reaches this branch; it calls
                        // Logger3.fail and returns null.
                        Logger3.fail("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                }
                return value
            }
            else -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if (target.runSecondary(this) === suspended) value = suspended
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        Logger3.fail("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                }
                return value
            }
        }
    }
}
