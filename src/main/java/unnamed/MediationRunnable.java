/*
 * Packages a call to one of two static methods of com.applovin.impl.mediation.h as a Runnable. The
 * helper instance, container view, SizeResolver and activity are captured at construction and
 * passed unchanged when run executes, so the call can happen later on whatever thread runs it.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public final class MediationRunnable implements Runnable {
    public final int mode;
    public final com.applovin.impl.mediation.h mediationHelper;
    public final ViewGroup container;
    public final SizeResolver listener;
    public final Activity activity;

    public MediationRunnable(com.applovin.impl.mediation.h mediationHelper, ViewGroup viewGroup, SizeResolver sizeResolver, Activity activity, int mode) {
        this.mode = mode;
        this.mediationHelper = mediationHelper;
        this.container = viewGroup;
        this.listener = sizeResolver;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 forwards to h.e and every other mode forwards to h.a, both with the same four
        // arguments.
        switch (this.mode) {
            case 0:
                com.applovin.impl.mediation.h.e(this.mediationHelper, this.container, this.listener, this.activity);
                return;
            default:
                com.applovin.impl.mediation.h.a(this.mediationHelper, this.container, this.listener, this.activity);
                return;
        }
    }
}
