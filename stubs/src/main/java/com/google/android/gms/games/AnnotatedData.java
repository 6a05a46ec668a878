// Stand-in (see PlayGamesSdk): loaded data and whether it came from a stale cache.
package com.google.android.gms.games;

import androidx.annotation.Nullable;

public class AnnotatedData<T> {
    private final T data;
    private final boolean stale;

    public AnnotatedData(@Nullable T data, boolean stale) {
        this.data = data;
        this.stale = stale;
    }

    @Nullable
    public T get() {
        return data;
    }

    public boolean isStale() {
        return stale;
    }
}
