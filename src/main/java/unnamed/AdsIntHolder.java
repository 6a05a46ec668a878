/*
 * Final subclass that passes its one int straight to the superclass constructor and adds nothing
 * else.
 */
package unnamed;

public final class AdsIntHolder extends dramerex.d {
    public AdsIntHolder(int i) {
        super(i);
    }
}
