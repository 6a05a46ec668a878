/*
 * Builds a table, indexed by Direction ordinal, that maps the four diagonal directions to case
 * numbers 1 to 4 for switch statements. Any ordinal left unset stays 0.
 */
package unnamed;

import com.selrivio.checkers.model.Direction;

public abstract class DirectionSwitchMap {
    public static final int[] $SwitchMap$com$selrivio$checkers$model$Direction;

    static {
        int[] mapping = new int[Direction.values().length];
        // Each entry has its own guard, so a constant that is missing at run time is skipped
        // without losing the other mappings.
        try {
            mapping[Direction.LEFT_FORWARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Direction.RIGHT_FORWARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Direction.LEFT_BACKWARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Direction.RIGHT_BACKWARD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$selrivio$checkers$model$Direction = mapping;
    }
}
