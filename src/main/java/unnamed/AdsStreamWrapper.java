/*
 * Wraps another stream object through its superclass constructor, adding nothing else.
 */
package unnamed;

public final class AdsStreamWrapper extends dramerex.xs0 {
    public AdsStreamWrapper(dramerex.zs0 inner) {
        super(inner);
    }
}
