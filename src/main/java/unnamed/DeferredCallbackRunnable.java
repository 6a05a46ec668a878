/*
 * Runnable that, when run, passes its stored reporter, code and message to one of two static
 * methods on B, chosen by kind.
 */
package unnamed;

import com.ironsource.B;

public final class DeferredCallbackRunnable implements Runnable {
    public final int code;
    public final int kind;
    public final String message;
    public final B reporter;

    public DeferredCallbackRunnable(B reporter, int code, String message, int kind) {
        this.kind = kind;
        this.reporter = reporter;
        this.code = code;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 reaches B.h; any other value, negatives included, goes to B.i.
        switch (this.kind) {
            case 0:
                B.h(this.reporter, this.code, this.message);
                return;
            default:
                B.i(this.reporter, this.code, this.message);
                return;
        }
    }
}
