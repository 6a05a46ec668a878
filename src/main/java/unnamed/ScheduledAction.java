/*
 * A Runnable whose id picks one action on a LoadingPeriod: 0 sets pendingDeferredRetry, 1 calls
 * maybeFinishPrepare, and any other id reports a subscription change to the period's callback
 * unless the period is released.
 */
package unnamed;

public final class ScheduledAction implements Runnable {
   public final int id;
   public final LoadingPeriod animationBox;

   public ScheduledAction(LoadingPeriod period, int id) {
      super();
      this.id = id;
      this.animationBox = period;
   }

   @Override
   public final void run() {
      int id = this.id;
      LoadingPeriod period = this.animationBox;
      switch (id) {
         case 0:
            period.pendingDeferredRetry = true;
            return;
         case 1:
            period.maybeFinishPrepare();
            return;
         default:
            // Checked when run, not when scheduled, so a period released in between gets no
            // callback.
            if (!period.released) {
               LoadingCallback callback = period.callback;
               callback.onSubscriptionChanged(period);
            }
            return;
      }
   }
}
