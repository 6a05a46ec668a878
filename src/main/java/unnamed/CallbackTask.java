/*
 * Defers one of several callbacks to a later run, with the kind fixed at construction choosing the
 * action and getting the stored payload and amount. Kind 0 asks a stream's deframer for more
 * message deliveries, kind 1 hands the amount to an optional int callback, kind 2 hands it to a
 * handler, and kind 3 tells a list of listeners whether initialization succeeded. Any other kind
 * passes the amount to a zabk instance.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zabk;

import java.util.ArrayList;
import java.util.List;

public final class CallbackTask implements Runnable {
              public final int kind;
              public final Object payload;
              public final int amount;

              /**
               * Always builds a kind 3 task; the list is copied so later changes to the caller's
               * list do not change who is notified, and the Throwable argument is not stored.
               */
              public CallbackTask(List list, int n, Throwable propagationError) {
                            this.kind = 3;
                            NullChecks.checkNotNull(list, "initCallbacks cannot be null");
                            this.payload = new ArrayList<>(list);
                            this.amount = n;
              }

              /**
               * Arguments come in the order amount, kind, payload; the payload must have the type
               * that run casts it to for that kind, or run throws ClassCastException.
               */
              public CallbackTask(int n, int n3, Object value) {
                            this.kind = n3;
                            this.payload = value;
                            this.amount = n;
              }

              @Override
              public final void run() {
                            int n3 = this.kind;
                            int n = this.amount;
                            Object object = this.payload;
                            switch (n3) {
                                          case 0: {
                                                                        StreamState state = (StreamState) object;
                                                                        try {
                                                                                      TraceHelper.startTask();
                                                                                      Deframer deframer = state.deframer;
                                                                                      // Delivery counts must be positive; any Throwable
                                                                                      // from this check, the counter update or deliver is
                                                                                      // routed to state.onDeframeFailed instead of
                                                                                      // escaping run.
                                                                                      ArgChecks.checkArgument("numMessages must be > 0", n > 0);
                                                                                      // A closed deframer ignores the request; otherwise
                                                                                      // the count adds up as a long, e.g. 2 pending plus n
                                                                                      // = 3 gives 5 before deliver() runs.
                                                                                      if (!deframer.isClosed()) {
                                                                                                    deframer.pendingDeliveries += (long) n;
                                                                                                    deframer.deliver();
                                                                                      }
                                                                        } catch (Throwable e) {
                                                                                      state.onDeframeFailed(e);
                                                                        }
                                                                        return;
                                          }
                                          case 1: {
                                                                        // The callback is read from the CodedOutput's target
                                                                        // field only when the task runs, so a target that is
                                                                        // null at that moment means nothing is called.
                                                                        IntCallback callback = (IntCallback) ((CodedOutput) object).target;
                                                                        if (callback != null) {
                                                                                      callback.onValue(n);
                                                                        }
                                                                        return;
                                          }
                                          case 2: {
                                                                        ((HandlerHolder) object).handler.handle(n);
                                                                        return;
                                          }
                                          case 3: {
                                                                        ArrayList list = (ArrayList) object;
                                                                        int size = list.size();
                                                                        // state 1 reports a successful initialization
                                                                        if (n != 1) {
                                                                                      // Any state other than 1, such as 0 or 2, calls
                                                                                      // onFailed on every listener in the copied list, in
                                                                                      // list order.
                                                                                      for (int i = 0; i < size; i++) {
                                                                                                    ((InitListener) list.get(i)).onFailed();
                                                                                      }
                                                                        } else {
                                                                                      for (int i = 0; i < size; i++) {
                                                                                                    ((InitListener) list.get(i)).onInitialized();
                                                                                      }
                                                                        }
                                                                        return;
                                          }
                            }
                            ((zabk) object).b(n);
              }
}
