/*
 * Final subclass of dramerex.xs0 that only forwards its runtime argument to the superclass
 * constructor.
 */
package unnamed;

public final class AdsSdkAdapter2
        extends dramerex.xs0 {

    public AdsSdkAdapter2(dramerex.zs0 sdkRuntime) {
        super(sdkRuntime);
    }
}
