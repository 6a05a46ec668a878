/*
 * Holds one shared Collector built with 0, while each call to create returns a new default
 * Collector.
 */
package unnamed;

abstract public class EmptyInstances {
    public final static Collector empty = new Collector(0);

    public static Collector create() {
        return new Collector();
    }
}
