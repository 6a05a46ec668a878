/*
 * Provides a static accessor that returns the int-array set created by
 * TextFieldInvalidator.newIntArraySet.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

public abstract class ImmutableSets {

    @NonNull
    public static Set<int[]> emptyIntArraySet() {
        return TextFieldInvalidator.newIntArraySet();
    }
}
