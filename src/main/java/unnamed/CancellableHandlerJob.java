/*
 * Coroutine job that owns a channel and forwards its channel operations (await, send, receive,
 * select state, iteration) to that channel, so the job's lifecycle drives the channel's. Normal
 * completion closes the channel with no cause, and cancellation cancels the channel before the job
 * itself. A failure goes to the context's uncaught handler only when the channel refuses it and
 * the caller has not handled it. setHandler shares the channel's close-handler slot with the
 * closing code and updates it only by compare-and-swap, so a registration racing with a close
 * still runs the handler exactly once.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.JobCancellationException;

import sun.misc.Unsafe;

public final class CancellableHandlerJob extends CoroutineBase implements CombinedLink, ChannelApi {
   public final ChannelCore handler;

   public CancellableHandlerJob(CoroutineContext2 context, ChannelCore handler) {
      super(context, true);
      this.handler = handler;
   }

   @Override
   public final void handleException(Throwable cause, boolean handled) {
      // closeOrCancel returning false means the channel did not take this cause, so an unhandled
      // cause would otherwise be lost.
      if (!this.handler.closeOrCancel(cause, false) && !handled) {
         ExceptionHandling.handleUncaught(this.context, cause);
      }

   }

   @Override
   public final void completeWith(Object value) {
      // Completion closes the channel with a null cause, which marks a normal close rather than a
      // failure.
      this.handler.close((CancellationException)null);
   }

   /**
    * Slot states: null when free, the closed marker when the channel closed with no handler, the
    * invoked marker when a late handler already ran, or a registered handler. Example: if the slot
    * holds the closed marker, it is swapped to invoked and the handler runs once with the close
    * cause.
    */
   public final void setHandler(CloseHandler closeHandler) {
      ChannelCore channel = this.handler;
      long offset = ChannelCore.CLOSE_HANDLER_OFFSET;
      Unsafe unsafe;
      // Install the handler while no other handler is set.
      do {
         unsafe = UnsafeAccess.UNSAFE;
         if (unsafe.compareAndSwapObject(channel, ChannelCore.CLOSE_HANDLER_OFFSET, null, closeHandler)) {
            return;
         }
      } while (unsafe.getObjectVolatile(channel, offset) == null);
      Object current;
      // The channel is already closed: mark the handler as invoked and call it once.
      while (true) {
         current = UnsafeAccess.UNSAFE.getObjectVolatile(channel, offset);
         SymbolMarker closed = ChannelSymbols.CLOSE_HANDLER_CLOSED;
         if (current != closed) {
            break;
         }
         SymbolMarker invoked = ChannelSymbols.CLOSE_HANDLER_INVOKED;
         Unsafe unsafeRetry;
         do {
            unsafeRetry = UnsafeAccess.UNSAFE;
            if (unsafeRetry.compareAndSwapObject(channel, ChannelCore.CLOSE_HANDLER_OFFSET, closed, invoked)) {
               closeHandler.invoke(channel.getCloseCause());
               return;
            }
         } while (unsafeRetry.getObjectVolatile(channel, offset) == closed);
      }
      if (current == ChannelSymbols.CLOSE_HANDLER_INVOKED) {
         Errors.illegalState("Another handler was already registered and successfully invoked");
         return;
      }
      // Any other value is a handler that is already registered, and it is reported along with the
      // message.
      ValueErrors.withValue(current, "Another handler is already registered: ");
   }

   @Override
   public final Object await(Continuation3 continuation) {
      return this.handler.await(continuation);
   }

   @Override
   public final Object sendValue(Object value) {
      return this.handler.sendValue(value);
   }

   @Override
   public final void cancel(CancellationException cause) {
      // An already cancelled job ignores repeated cancellation.
      if (isCancelled()) {
         return;
      }
      // A null cause is replaced by a new JobCancellationException carrying this job's message and
      // the job itself.
      cancelInternal(cause == null ? new JobCancellationException(cancellationMessage(), null, this) : cause);
   }

   @Override
   public final Object collectValues(ReceiveContinuation continuation) {
      return ChannelCore.collectFrom(this.handler, continuation);
   }

   @Override
   public final SelectClause getCurrentState() {
      return this.handler.getCurrentState();
   }

   @Override
   public final Object getValue() {
      return this.handler.getValue();
   }

   @Override
   public final Object resume(Continuation3 continuation, Object value) {
      return this.handler.resume(continuation, value);
   }

   @Override
   public final BufferedIterator iterator() {
      // Each call builds a fresh iterator over the channel.
      return new BufferedIterator(this.handler);
   }

   @Override
   public final void cancelInternal(CancellationException cause) {
      CancellationException cancellation = CancellationUtils.toCancellation(this, cause);
      // The channel is cancelled with the converted cause before the job's own cancellation runs.
      this.handler.closeOrCancel(cancellation, true);
      this.cancelImpl(cancellation);
   }

   @Override
   public final void cancel() {
      throw null;
   }

   @Override
   public final boolean cancel(Throwable cause) {
      throw null;
   }
}
