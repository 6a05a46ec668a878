/*
 * Resume state for a suspended emit call: invokeSuspend stores the result and re-enters the
 * emitter's emit with this object as the continuation.
 */
package unnamed;

public final class EmitContinuation extends Continuation4 {
      public EmitHelper helper;
      public int state;
      public Object result;
      public final FlowEmitter emitter;

   public EmitContinuation(FlowEmitter emitter, Continuation3 completion) {
      super(completion);
      this.emitter = emitter;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks the call as a resumption.
      this.state |= Integer.MIN_VALUE;
      return this.emitter.emit((Object)null, this);
   }
}
