/*
 * Holds one Function3 as a ValueTransform and adds no behaviour.
 */
package unnamed;

public final class ValueWrapper implements ValueTransform {
    public final Function3 delegate;

    public ValueWrapper(Function3 function3) {
        this.delegate = function3;
    }
}
