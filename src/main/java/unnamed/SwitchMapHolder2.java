/*
 * Builds a table from SwitchedMode ordinal to switch case label: ordinal 1 gets 1, ordinal 0 gets
 * 2, and every other ordinal keeps 0.
 */
package unnamed;

/** Maps {@link SwitchedMode} ordinals to switch case labels. */
public abstract class SwitchMapHolder2 {
    public static final int[] $SwitchMap$unnamed$SwitchedMode;

    static {
        int[] map = new int[SwitchedMode.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$SwitchedMode = map;
    }
}
