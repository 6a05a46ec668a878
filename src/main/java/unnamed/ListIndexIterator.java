/*
 * Walks a zzcz collection by index from 0 up to a bound fixed at construction, fetching each
 * element with d; remove is refused.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzcu;
import com.google.android.gms.internal.fido.zzcz;

public final class ListIndexIterator implements zzcu {
    public final zzcz items;
    public final int count;
    public int position;

    public ListIndexIterator(zzcz items) {
        this.items = items;
        this.position = 0;
        // items.h() is read once here, so later changes to it do not alter the bound.
        this.count = items.h();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.count;
    }

    @Override
    public final Object next() {
        int position = this.position;
        if (position < this.count) {
            this.position = position + 1;
            return this.items.d(position);
        }
        Exceptions.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
