/*
 * Defers a call on a session object to whatever runs this Runnable: kind 0 calls onSessionEnded,
 * and any other kind calls onVerticalScrollEvent, each with the stored flag and bundle.
 */
package unnamed;

import android.os.Bundle;

public final class SessionEventRunnable implements Runnable {
    public final int kind;
    public final com.inmobi.media.bj session;
    public final boolean flag;
    public final Bundle extras;

    public SessionEventRunnable(com.inmobi.media.bj session, boolean flag, Bundle extras, int kind) {
        this.kind = kind;
        this.session = session;
        this.flag = flag;
        this.extras = extras;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final boolean flag = this.flag;
                final Bundle extras = this.extras;
                this.session.onSessionEnded(flag, extras);
                return;
            }
            // Every kind except 0 lands here, not only 1.
            default: {
                final boolean flag2 = this.flag;
                final Bundle extras2 = this.extras;
                this.session.onVerticalScrollEvent(flag2, extras2);
                return;
            }
        }
    }
}
