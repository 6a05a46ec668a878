/*
 * Runs body once with an ExecutionContext2 built from path and the receiver's scopeContext, and
 * completes with UnitValue. create makes a fresh instance whose result holds the receiver, and
 * invoke runs that instance from state 0.
 */
package unnamed

class PipelineSuspendLambda(
    @JvmField val body: ValueCallback,
    @JvmField val path: NodePath,
    completion: CoroutineContinuation<Any?>?,
    @JvmField val variant: Int
) : SuspendLambdaBase(2, completion), ValueCallback {

    override fun create(value: Any?, completion: CoroutineContinuation<*>): CoroutineContinuation<Unit> {
        // every variant other than 0, 1 and 2 is created as variant 3
        val nextVariant = when (variant) {
            0, 1, 2 -> variant
            else -> 3
        }
        val created = PipelineSuspendLambda(body, path, completion as CoroutineContinuation<Any?>?, nextVariant)
        created.result = value
        return created
    }
    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as ScopeReceiver, completion as CoroutineContinuation<*>) as PipelineSuspendLambda).invokeSuspend(UnitValue.INSTANCE)
    }

    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        val resultValue = UnitValue.INSTANCE
        when (label) {
            0 -> {
                FieldClassifier.throwOnFailure(value)
                val receiver = result as ScopeReceiver
                val newPath = ExecutionContext2(path, receiver.scopeContext())
                // label is set to 1 before body runs, so if body suspends, the later resume enters
                // state 1, which only rethrows a failure and returns UnitValue.
                label = 1
                if (body.invoke(newPath, this) === SuspendMarker.COROUTINE_SUSPENDED) return SuspendMarker.COROUTINE_SUSPENDED
                return resultValue
            }
            1 -> { FieldClassifier.throwOnFailure(value); return resultValue }
            else -> Logger3.error("call to 'resume' before 'invoke' with coroutine")
        }
        return null
    }
}
