/*
 * Performs deferred work on an AndroidComposeView, selected by a kind code fixed at construction.
 * Kind 0 drains the view's out-of-frame queue inside a trace section, kind 1 finishes a pending
 * hover exit, and any other kind passes the view's root to the static q helper.
 */
package unnamed;

import android.os.Trace;
import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ComposeViewRunnable implements Runnable {
    public final int kind;
    public final AndroidComposeView view;

    public ComposeViewRunnable(AndroidComposeView androidComposeView, int i) {
        this.kind = i;
        this.view = androidComposeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                OutOfFrameQueue outOfFrameQueue = this.view.i;
                Class viewClass = AndroidComposeView.K0;
                Trace.beginSection("AndroidOwner:outOfFrameExecutor");
                try {
                    // The loop runs until the queue is empty, so actions queued by a running
                    // action are also run in this same pass.
                    while (!outOfFrameQueue.isEmpty()) {
                        ((Action) outOfFrameQueue.removeLast()).invoke();
                    }
                    return;
                } finally {
                    // Ending the section in finally keeps begin and end paired even when an action
                    // throws.
                    Trace.endSection();
                }
            case 1:
                // The pending flag is cleared first, whatever the stored event turns out to be.
                this.view.B0 = false;
                MotionEvent motionEvent = this.view.t0;
                // 10 is MotionEvent.ACTION_HOVER_EXIT; any other stored action is only logged, not
                // dispatched.
                if (motionEvent.getActionMasked() != 10) {
                    Logger3.warn("The ACTION_HOVER_EXIT event was not cleared.");
                    return;
                } else {
                    this.view.M(motionEvent);
                    return;
                }
            // Kind 2 and every other value take the same path.
            case 2:
                AndroidComposeView.q(this.view.getRoot());
                return;
            default:
                AndroidComposeView.q(this.view.getRoot());
                return;
        }
    }
}
