/*
 * Four-argument suspend lambda that, given a failure and an attempt count, logs the error, waits a
 * delay that grows with the attempt count up to a cap, and returns true.
 */
package unnamed

class UnfinishedWorkChecker : SuspendLambdaBase, QuadInvokable {
   var step: Int = 0
   var error: Throwable? = null
   var attempt: Long = 0L

   constructor(arity: Int, completion: CoroutineContinuation?) : super(arity, completion)

   override fun invoke(collector: Any?, cause: Any?, attempt: Any?, completion: Any?): Any? {
      // cause must be a Throwable and attempt a Number, or these casts throw.
      val checker = UnfinishedWorkChecker(4, completion as CoroutineContinuation)
      checker.error = cause as Throwable
      checker.attempt = (attempt as Number).toLong()
      return checker.invokeSuspend(UnitResult.INSTANCE)
   }

   override fun invokeSuspend(result: Any?): Any? {
      val step = this.step
      if (step != 0) {
         if (step != 1) {
            CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
         }
         ResultChecks.throwOnFailure(result)
      } else {
         ResultChecks.throwOnFailure(result)
         val error = this.error
         val attempt = this.attempt
         WorkLogger.get().error(WorkCheckConfig.TAG, "Cannot check for unfinished work", error)
         // Waits longer after each failed attempt, up to the configured maximum
         val delayMillis: Long = Math.min(attempt * 30000L, WorkCheckConfig.MAX_BACKOFF_MILLIS)
         this.step = 1
         val suspended = SuspendState.COROUTINE_SUSPENDED
         // Attempt 2 waits 60000 ms unless MAX_BACKOFF_MILLIS is lower, and attempt 0 does not
         // wait; resuming at step 1 returns true.
         if (Delays.delayFor(delayMillis, this) === suspended) {
            return suspended
         }
      }

      return true
   }
}
