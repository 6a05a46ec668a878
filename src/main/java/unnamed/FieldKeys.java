/*
 * Holds one shared JsonOptions instance built from the field names nm, r and hd.
 */
package unnamed;

public abstract class FieldKeys {
    public static final JsonOptions KEYS = JsonOptions.of("nm", "r", "hd");
}
