/*
 * Hooked into the idle queue to put off AdMob start-up until the thread has nothing else to do.
 */
package unnamed;

import android.os.MessageQueue;

import com.selrivio.ads.SelriVioAdManager;

/** Starts AdMob once the main thread is idle, so the screen draws first; runs once. */
public final class AdsIdleHandler implements MessageQueue.IdleHandler {
    @Override
    public boolean queueIdle() {
        SelriVioAdManager.Companion.initAdMob("Idle");
        // Returning false takes the handler off the queue, which is what makes it run only once.
        return false;
    }
}
