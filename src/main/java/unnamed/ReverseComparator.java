/*
 * Reverses a wrapped zzbr comparator by swapping the arguments it receives. d() returns the
 * wrapped comparator. Equality, hashing and the string form all come from the wrapped one.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzbr;

import java.io.Serializable;

public final class ReverseComparator extends zzbr implements Serializable {
    public final zzbr forward;

    public ReverseComparator(zzbr forward) {
        super(0);
        this.forward = forward;
    }

    @Override // com.google.android.gms.internal.fido.zzbr, java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Swapping the arguments, rather than negating the result, keeps the order correct even if
        // forward returns Integer.MIN_VALUE.
        return this.forward.compare(obj2, obj);
    }

    @Override // com.google.android.gms.internal.fido.zzbr
    public final zzbr d() {
        return this.forward;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReverseComparator)) {
            return false;
        }
        return this.forward.equals(((ReverseComparator) obj).forward);
    }

    public final int hashCode() {
        // Negated so a reversed comparator usually hashes differently from the comparator it
        // wraps.
        return -this.forward.hashCode();
    }

    public final String toString() {
        return this.forward.toString().concat(".reverse()");
    }
}
