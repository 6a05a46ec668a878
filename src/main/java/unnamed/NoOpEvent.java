/*
 * Subclass of zzyq whose a() override has an empty body.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzyq;

public final class NoOpEvent extends zzyq {
    @Override
    public final void a() {
    }
}
