/*
 * Builds a table indexed by ModeType ordinal whose entries are 1-based labels. Ordinals 0, 1 and 2
 * map to 1, 2 and 3, and any further ordinals stay 0.
 */
package unnamed;

public abstract class EnumSwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$ModeType;

    static {
        int[] indices = new int[ModeType.values().length];
        try {
            indices[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            indices[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            indices[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$ModeType = indices;
    }
}
