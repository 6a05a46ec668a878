/*
 * Wraps a map entry whose value is a zzqz holder, delegating the key and, on setValue, replacing
 * the holder's content in place rather than swapping the value stored in the map.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqz;
import com.google.android.gms.internal.consent_sdk.zzra;
import com.google.android.gms.internal.consent_sdk.zzrq;

import java.util.Map;

public final class LazyFieldEntry2
        implements Map.Entry {

    public final Map.Entry entry;

    public LazyFieldEntry2(Map.Entry entry) {
        this.entry = entry;
    }

    @Override
    public final Object getKey() {
        return entry.getKey();
    }

    @Override
    public final Object getValue() {
        zzqz value = (zzqz) entry.getValue();
        if (value == null) {
            return null;
        }

        throw null;
    }

    @Override
    public final Object setValue(Object obj) {
        // Only zzrq values are stored: the holder stays in the map, its a field takes the new
        // value, b is reset to null, and the previous a is returned.
        if (obj instanceof zzrq) {
            zzra entryValue = (zzqz) entry.getValue();
            zzrq newValue = (zzrq) obj;
            zzrq old = entryValue.a;
            entryValue.b = null;
            entryValue.a = newValue;
            return old;
        }

        // Any other value is not stored; the message is logged and null is returned.
        Logger3.p(
                "LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        return null;
    }
}
