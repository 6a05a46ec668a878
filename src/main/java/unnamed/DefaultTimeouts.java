/*
 * Exposes ConfigDefaults.defaultTimeout as a constant, copied once when the class initializes.
 */
package unnamed;

public abstract class DefaultTimeouts {

    public static final long defaultTimeout;

    static {
        int i = ConfigDefaults.defaultFlags;
        defaultTimeout = ConfigDefaults.defaultTimeout;
    }
}
