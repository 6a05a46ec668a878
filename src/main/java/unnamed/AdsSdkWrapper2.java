/*
 * Final subclass that only forwards its source argument to the superclass constructor.
 */
package unnamed;

public final class AdsSdkWrapper2 extends dramerex.xs0 {
    public AdsSdkWrapper2(dramerex.zs0 source) {
        super(source);
    }
}
