/*
 * A completion hook for a consent cycle.
 */
package unnamed;

import com.google.android.ump.FormError;

/** Told when a consent gather cycle is over; the error is null when it ended without one. */
public interface ConsentCallback {
    void onComplete(FormError error);
}
