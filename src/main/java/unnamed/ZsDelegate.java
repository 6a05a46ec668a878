/*
 * Forwards a zs0 source to the xs0 superclass constructor.
 */
package unnamed;

public final class ZsDelegate extends dramerex.xs0 {
    public ZsDelegate(dramerex.zs0 source) {
        super(source);
    }
}
