/*
 * Final subclass of xs0 that only hands its zs0 argument to the superclass constructor.
 */
package unnamed;

public final class AdsSdkWrapper extends dramerex.xs0 {
    public AdsSdkWrapper(dramerex.zs0 base) {
        super(base);
    }
}
