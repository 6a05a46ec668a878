/*
 * Runnable that, when run, passes its target to one of two static methods on B: variant 0 selects
 * one, and every other variant value selects the other.
 */
package unnamed;

import com.ironsource.B;

public final class ActionRunnable implements Runnable {
    public final int variant;

    public final B target;

    public ActionRunnable(B target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        B target = this.target;
        switch (variant) {
            case 0:
                B.e(target);
                return;
            default:
                B.f(target);
                return;
        }
    }
}
