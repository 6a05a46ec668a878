/*
 * Wraps one of four reader types in a single delegate field, rejecting null at construction, and
 * exposes tag, position, count and value as plain mutable fields.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzakj;
import com.google.android.gms.internal.measurement.zzadf;
import com.google.android.gms.internal.play_billing.zzgc;

public final class InputCursor {

    public int tag;

    public long position;

    public int count;

    public Object value;

    public final Object delegate;

    public InputCursor(zzgc input) {
        input.getClass();
        this.delegate = input;
    }

    public InputCursor(zzadf reader) {
        reader.getClass();
        this.delegate = reader;
    }

    public InputCursor(zzakj reader) {
        reader.getClass();
        this.delegate = reader;
    }

    public InputCursor(SourceHolder unsafeHeapReader) {
        unsafeHeapReader.getClass();
        this.delegate = unsafeHeapReader;
    }

    public static String concatenate(int expected, int position, byte tag, String str1, String str2) {
        // Builds str1 + position + str2 + expected, sizing the builder as both numbers' digit
        // counts plus tag; e.g. (5, 12, 10, "a", "b") gives "a12b5" with capacity 13, and a
        // negative sum throws NegativeArraySizeException.
        return new StringBuilder(String.valueOf(position).length() + tag + String.valueOf(expected).length()).append(str1).append(position).append(str2).append(expected).toString();
    }
}
