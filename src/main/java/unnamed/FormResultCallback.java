/*
 * Each instance is bound to one consent-gather cycle when it is created. On completion it compares
 * its cycleId with the manager's current requestId, and only a match lets it touch the manager's
 * shared state.
 */
package unnamed;

import com.google.android.ump.FormError;

/**
 * Ends one gather cycle: the cycle is closed, AdMob is started if ads may now be requested, and the
 * caller's callback and every callback queued while the cycle ran hear the result. A result of a
 * cycle that a newer one replaced only reaches its own caller.
 */
public final class FormResultCallback implements ConsentCallback {
    public final int cycleId;
    public final AdmobConsentManager manager;
    public final ConsentCallback callback;

    public FormResultCallback(int cycleId, AdmobConsentManager manager, ConsentCallback callback) {
        this.cycleId = cycleId;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(FormError error) {
        if (cycleId == manager.requestId) {
            manager.gathering = false;
            manager.trackComplete(AppAnalytics.formatBucketKey(cycleId, "Gather"));
            manager.retryAdmobInit();
            // The queue is copied and cleared before any callback runs. A callback that queues a
            // new listener therefore leaves it waiting in the cleared queue instead of changing
            // the list being walked.
            java.util.ArrayList<ConsentCallback> waiting = new java.util.ArrayList<>(manager.pendingListeners);
            manager.pendingListeners.clear();
            for (ConsentCallback queued : waiting) {
                queued.onComplete(error);
            }
        }
        // Runs last, and also for a replaced cycle. For example, cycleId 3 finishing after
        // requestId became 4 reaches only this callback.
        if (callback != null) {
            callback.onComplete(error);
        }
    }
}
