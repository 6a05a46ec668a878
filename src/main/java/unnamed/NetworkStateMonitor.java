/*
 * Plays one of several roles picked by the constructor and recorded in kind, reusing the four
 * generic fields for each role. The Context constructor builds a connectivity watcher: getInstance
 * keeps one shared copy, the constructor registers a broadcast receiver, and updateState swaps the
 * lock-guarded state and notifies weakly held listeners. The kind 3 constructor sets up outbound
 * flow control, and writeData, sendWindowUpdate and distributeWindow read the fields as that
 * constructor lays them out: handler as the FlowController, listeners as the FrameWriter, lock as
 * the connection-level FlowWindow. toString prints an int array only for kind 2.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkStateMonitor {
   /**
    * Set once by getInstance; the Context passed on that first call is the one the receiver is
    * registered with.
    */
   public static NetworkStateMonitor instance;
   /**
    * Monitor guarding state for kind 0, the connection-level FlowWindow for kind 3, and an int
    * array for kind 2.
    */
   public final Object lock;
   public final int kind;
   public final Object handler;
   /**
    * Weak listener references for kind 0, the FrameWriter for kind 3, and the int array printed by
    * toString for kind 2.
    */
   public final Object listeners;
   public int state;

   public NetworkStateMonitor(Context context) {
      this.kind = 0;
      this.handler = new Handler(Looper.getMainLooper());
      this.listeners = new CopyOnWriteArrayList();
      this.lock = new Object();
      this.state = 0;
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      // Registers for connectivity broadcasts with a receiver built from this instance and the
      // code 3.
      context.registerReceiver(new NetworkChangeReceiver(this,3), filter);
   }

   /**
    * Synchronized on the class, so concurrent first calls still create only one instance; Context
    * arguments on later calls are ignored.
    */
   public static synchronized NetworkStateMonitor getInstance(Context context) {
      if (instance == null) {
         instance = new NetworkStateMonitor(context);
      }
      return instance;
   }

   /**
    * Sends source on stream without exceeding the smaller of the stream and connection windows and
    * queues the rest in the stream buffer; stream.owner must hold a FlowWindow in its lock field.
    */
   public void writeData(boolean outFinished, FlowWindow stream, Buffer source, boolean flush) {


      CommonUtils.checkNotNull(source, "source");
      int maxBytes = Math.min(stream.available, ((FlowWindow) stream.owner.lock).available);

      Buffer buffer = stream.buffer ;
      boolean pendingData ;
      pendingData = buffer.size > 0L ;
      int toBytes = ( int ) source.size;
      // Once anything is queued, new data goes behind it in the buffer so bytes stay in order.
      // Otherwise, if source is too large, the first maxBytes are framed now, never with
      // end-of-stream, and the remainder is queued; e.g. windows of 100 and 60 with 150 source
      // bytes frame 60.
      if (pendingData || toBytes > maxBytes) {
         // Exceeded flow control limits.
         if (!pendingData && maxBytes > 0) {
            stream.writeFrame(maxBytes, source, false);
         }
         buffer.write(source, ( int ) source.size);
         // The OR keeps an end-of-stream requested by an earlier call from being cleared by a
         // later false.
         stream.endStream |= outFinished;
      } else {
         // The whole source fits in both windows, so it goes out in one frame carrying
         // outFinished.
         stream.writeFrame(toBytes, source, outFinished);
      }
      // Without flush the frames stay in the writer; an IOException from flushing is handed to
      // ExceptionUtils.rethrow.
      if (flush) {
         try {
            // Flush the above frames to transport.
            ((FrameWriter) this.listeners).flush();
         } catch (IOException e) {
            ExceptionUtils.rethrow(e);
         }
      }
   }

   public int getState() {
      synchronized (lock) {
         return state;
      }
   }

   public void updateState(int newState) {
      synchronized (lock) {
         // Repeated values return here, so listeners hear each change once; the callbacks run
         // after the lock is released.
         if (state == newState) return;
         state = newState;
      }

      // The copy-on-write list iterates over a snapshot, so removing cleared references inside the
      // loop does not disturb the walk.
      for (WeakReference<WindowListener> ref : ((CopyOnWriteArrayList<WeakReference<WindowListener>>) listeners)) {
         WindowListener l = ref.get();
         if (l != null) {
            l.onWindowChanged(newState);
         } else {
            ((CopyOnWriteArrayList<WeakReference<WindowListener>>) listeners).remove(ref);
         }
      }
   }

   /**
    * A null stream means the connection window grew, which may free room for every stream, so all
    * streams are rebalanced; otherwise only this stream's queue is drained.
    */
   public void sendWindowUpdate(FlowWindow stream, int bytesRead) {
      // Update connection level window
      if (stream == null) {
         ((FlowWindow) lock).increaseWindow(bytesRead);
         distributeWindow();
         return;
      }
      stream.increaseWindow(bytesRead);

      // Update stream level window
      Logger2 outFrames = new Logger2((byte) 0, 4);
      // Drains at most what both this stream's window and the connection's window allow.
      int maxBytes = Math.min(stream.available, ((FlowWindow) stream.owner.lock).available);
      stream.drainTo(maxBytes, outFrames);
      // Flushes only when draining produced output.
      if (outFrames.total > 0) {
         try {
            // Flush the above frames to transport.
            ((FrameWriter) listeners).flush();
         } catch (IOException e) {
            ExceptionUtils.rethrow(e);
         }
      }
   }


   /**
    * Shares the connection window in rounds across streams with queued data, then drains each
    * stream by the share it was given.
    */
   public void distributeWindow() {
      FlowController stream = (FlowController)handler ;

      // round-robin each stream for each round as long as there are data to be written and window
      // allows.
      FlowWindow[] activeStreams = stream.getStreams();
      // Arrays.asList is backed by the array, so this shuffles activeStreams in place and varies
      // which stream is served first.
      Collections.shuffle(Arrays.asList(activeStreams));
      int availableWindow = ((FlowWindow) lock).available;

      int roundRobinRound = activeStreams.length;
      while (roundRobinRound > 0 && availableWindow > 0) {
         // Even split rounded up: a window of 10 over 3 streams gives 4 each, so streams wanting
         // 2, 10 and 10 receive 2, 4 and 4, and the window is then used up.
         int bytesPerStream = (int) Math.ceil((float) availableWindow / roundRobinRound);

         // store streams that still have data but ran out of connection level window, so that
         // we don't need to iterate over it again in the next round when more connection level
         // window is released.
         int roundRobinWaitingIndex = 0;
         for (int i = 0; i < roundRobinRound; i++) {
            if (availableWindow <= 0) {
               break;
            }
            FlowWindow current = activeStreams[i];
            // A stream's demand is its queued bytes capped by its own window, minus what earlier
            // rounds already assigned in unsentBytes.
            int bytesForStream = Math.min(availableWindow, Math.min(Math.max(0, Math.min(current.available, (int) current.buffer.size)) - current.unsentBytes, bytesPerStream));
            if (bytesForStream > 0) {
               current.unsentBytes += bytesForStream;
               availableWindow -= bytesForStream;
            }
            // if stream has data left.
            if (Math.max(0, Math.min(current.available, (int) current.buffer.size)) - current.unsentBytes > 0) {
               // Streams still wanting bytes are packed to the front, so the next round visits
               // only them and divides by their count.
               activeStreams[roundRobinWaitingIndex++] = current;
            }
         }
         roundRobinRound = roundRobinWaitingIndex;
      }

      // All windows for all streams are distributed. Write the windows that were allocated.
      Logger2 outFrames = new Logger2((byte) 0, 4);
      for (FlowWindow current : stream.getStreams()) {
         current.drainTo(current.unsentBytes, outFrames);
         // Resetting unsentBytes makes the next distribution count each stream's share from zero.
         current.unsentBytes = 0;
      }
      if (outFrames.total > 0) {
         try {
            // Flush the above frames to transport.
            ((FrameWriter)this.listeners).flush();
         } catch (IOException e) {
            ExceptionUtils.rethrow(e);
         }
      }
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 2:
            StringBuilder buffer = new StringBuilder();
            buffer.append('{');

            // Prints the first state entries of the int array, e.g. {1, 2} when state is 2.
            for (int i = 0; i < this.state; i++) {
               if (i != 0) {
                  buffer.append(", ");
               }
               buffer.append(((int[]) this.listeners)[i]);
            }

            buffer.append('}');
            return buffer.toString();
         default:
            return super.toString();
      }
   }

   public NetworkStateMonitor(Source source, Source other, Source sink, int length) {
      this.kind = 1;
      this.handler = source;
      this.listeners = other;
      this.lock = sink;
      this.state = length;
   }

   public NetworkStateMonitor(int size) {
      this.kind = 2;
      this.lock = new int[size];
      this.listeners = new int[size];
      this.handler = new Slot[size];
   }

   /**
    * Flow-control role: the connection window is built with 65535, the same value state starts
    * with.
    */
   public NetworkStateMonitor(FlowController connection, FrameWriter writer) {
      this.kind = 3;
      this.handler = connection;
      this.listeners = writer;
      this.state = 65535;
      this.lock = new FlowWindow(this, 0, 65535, null);
   }

   public NetworkStateMonitor(int maskCode, String tag, ArrayList imageData, ArrayList messageParts) {
      this.kind = 5;
      this.state = maskCode;
      this.lock = tag;
      this.handler = imageData;
      this.listeners = messageParts;
   }

   public NetworkStateMonitor(int maskCode, ListenerList mask, CoroutineContext2 maskColor, HandlerRef canvas) {
      this.kind = 4;
      this.handler = canvas;
      this.state = maskCode;
      this.listeners = mask;
      this.lock = maskColor;
   }

}
