/*
 * Read-only view of a range of a parent list that shares the parent's backing array. Index i maps
 * to parent index i + offset. k and l give the slice's start and end in that array by adding the
 * offset to the parent's own start.
 */
package unnamed;

import com.google.android.gms.internal.auth_api.zbbd;
import com.google.android.gms.internal.auth_api.zbbj;

public final class ImmutableListSlice extends zbbj {
    public final transient int length;
    public final transient int offset;
    public final zbbj parent;

    public ImmutableListSlice(zbbj list, int i, int i2) {
        this.parent = list;
        this.offset = i;
        this.length = i2;
    }

    @Override // java.util.List
    public final Object get(int i) {
        zbbd.a(i, this.length);
        return this.parent.get(i + this.offset);
    }

    @Override
    public final Object[] h() {
        return this.parent.h();
    }

    @Override
    public final int k() {
        return this.parent.k() + this.offset;
    }

    @Override
    public final int l() {
        // For example, a parent start of 2, offset 3 and length 4 give a backing range from 5 to
        // 9.
        return this.parent.k() + this.offset + this.length;
    }

    @Override
    public final boolean p() {
        return true;
    }

    @Override
    public final zbbj subList(int i, int i2) {
        zbbd.b(i, i2, this.length);
        zbbj list = this.parent;
        int i3 = this.offset;
        // Sub-slices are taken from the parent with shifted bounds: slicing 1 to 3 of a slice at
        // offset 3 asks the parent for 4 to 7.
        return list.subList(i + i3, i2 + i3);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }
}
