/*
 * Suspend lambda that runs a mutation block under a PriorityMutex for an owner built from the
 * priority and the calling scope's Job. Step 0 claims the mutex and locks its inner lock, step 1
 * resumes after that lock, and step 2 resumes after the block suspended. Fields carry the locals
 * across suspensions. Once the block has been invoked, each exit, normal or thrown, clears
 * currentOwner if it still holds this owner and then unlocks the inner lock.
 */
package unnamed

class ScopedJob(
   val priority: MutationPriority,
   val mutex: PriorityMutex,
   val block: MutationBlock,
   val receiver: MutationReceiver,
   completion: CoroutineContinuation?
) : SuspendLambdaBase(2, completion), BiInvokable {
   var heldLock: MutexLock? = null
   /**
    * Holds the block while waiting for the lock, then the mutex once the block runs.
    */
   var slot: Any? = null
   var pendingReceiver: MutationReceiver? = null
   var pendingMutex: PriorityMutex? = null
   var step: Int = 0
   /**
    * Receives the scope given to create; step 0 replaces it with the MutationOwner.
    */
   var scopeOrOwner: Any? = null

   /**
    * invoke goes through create, so each call gets its own state machine starting at step 0.
    */
   override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
      val job = ScopedJob(this.priority, this.mutex, this.block, this.receiver, completion)
      job.scopeOrOwner = value
      return job
   }

   override fun invoke(value: Any?, completion: Any?): Any? {
      return (this.create(value, completion as CoroutineContinuation) as ScopedJob).invokeSuspend(UnitResult.INSTANCE)
   }

   override fun invokeSuspend(result: Any?): Any? {
      var value = result
      val suspended = SuspendState.COROUTINE_SUSPENDED
      val activeMutex: PriorityMutex
      val lock: MutexLock
      val owner: MutationOwner

      when (this.step) {
         0, 1 -> {
            val activeBlock: BiInvokable
            val activeReceiver: MutationReceiver?
            if (this.step == 0) {
               ResultChecks.throwOnFailure(value)
               // The scope's context must contain a Job, or the !! throws.
               val job = (this.scopeOrOwner as ScopeHandle).scopeContext().get(ContextKeys.JOB)!! as JobHandle
               owner = MutationOwner(this.priority, job)
               activeMutex = this.mutex
               activeMutex.claim(owner)
               val innerMutex = activeMutex.innerMutex
               lock = innerMutex
               this.scopeOrOwner = owner
               this.heldLock = lock
               activeBlock = this.block
               this.slot = activeBlock
               activeReceiver = this.receiver
               this.pendingReceiver = activeReceiver
               this.pendingMutex = activeMutex
               // Set before lock() so that a suspended lock resumes into the branch that restores
               // these saved fields.
               this.step = 1
               if (innerMutex.lock(this) === suspended) {
                  return suspended
               }
            } else {
               activeMutex = this.pendingMutex!!
               activeReceiver = this.pendingReceiver
               activeBlock = this.slot as BiInvokable
               lock = this.heldLock!!
               owner = this.scopeOrOwner as MutationOwner
               ResultChecks.throwOnFailure(value)
            }

            val blockResult = try {
               this.scopeOrOwner = owner
               this.heldLock = lock
               this.slot = activeMutex
               this.pendingReceiver = null
               this.pendingMutex = null
               // Set before the block runs so a block that suspends resumes at step 2; the
               // receiver and mutex fields are no longer needed and are cleared.
               this.step = 2
               activeBlock.invoke(activeReceiver, this)
            } catch (e: Throwable) {
               // The inner throw e lands in the catch below, so the lock is unlocked whether or
               // not clearing the owner throws, and the error then propagates.
               try {
                  val current = activeMutex.currentOwner
                  // Clears the owner only while it is still this one
                  while (!current.compareAndSet(owner, null) && current.get() === owner) {
                  }
                  throw e
               } catch (e2: Throwable) {
                  lock.unlock(null)
                  throw e2
               }
            }
            if (blockResult === suspended) {
               return suspended
            }
            value = blockResult
         }
         2 -> {
            activeMutex = this.slot as PriorityMutex
            lock = this.heldLock!!
            owner = this.scopeOrOwner as MutationOwner
            try {
               ResultChecks.throwOnFailure(value)
            } catch (e: Throwable) {
               try {
                  val current = activeMutex.currentOwner
                  while (!current.compareAndSet(owner, null) && current.get() === owner) {
                  }
                  throw e
               } catch (e2: Throwable) {
                  lock.unlock(null)
                  throw e2
               }
            }
         }
         else -> {
            CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
         }
      }

      // Normal exit repeats the owner clearing; if that throws, the lock is unlocked before
      // rethrowing.
      try {
         val current = activeMutex.currentOwner
         while (!current.compareAndSet(owner, null) && current.get() === owner) {
         }
      } catch (e: Throwable) {
         lock.unlock(null)
         throw e
      }
      lock.unlock(null)
      // Returns the block's result.
      return value
   }
}
