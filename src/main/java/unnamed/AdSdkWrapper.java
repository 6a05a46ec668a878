/*
 * Adds no behavior to dramerex.xs0. The constructor only forwards its zs0 delegate to the
 * superclass.
 */
package unnamed;

public final class AdSdkWrapper extends dramerex.xs0 {
    public AdSdkWrapper(dramerex.zs0 delegate) {
        super(delegate);
    }
}
