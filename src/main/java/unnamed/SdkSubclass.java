package unnamed;

/**
 * Adds only a public constructor that forwards the config to the superclass.
 */
public final class SdkSubclass extends dramerex.xs0 {
    public SdkSubclass(dramerex.zs0 config) {
        super(config);
    }
}
