/*
 * Consumer that casts each item to zzwu and calls its zza method, so an item of another type fails
 * with ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzvr;
import com.google.android.gms.internal.measurement.zzwd;
import com.google.android.gms.internal.measurement.zzwu;

import java.util.function.Consumer;

public final class EventConsumer implements Consumer {
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        zzwu event = (zzwu) obj;
        zzvr staticValue = zzwd.f;
        event.zza();
    }
}
