/*
 * Subclass that passes its source straight to the xs0 constructor.
 */
package unnamed;

public final class AdsWrapper extends dramerex.xs0 {
    public AdsWrapper(dramerex.zs0 source) {
        super(source);
    }
}
