// Stand-in (see PlayGamesSdk): loaded data.
package com.google.android.gms.games;

import androidx.annotation.Nullable;

/**
 * Unlike the real class, this stub has no isStale flag.
 */
public class AnnotatedData<T> {
    private final T data;

    public AnnotatedData(@Nullable T data) {
        this.data = data;
    }

    @Nullable
    public T get() {
        return data;
    }
}
