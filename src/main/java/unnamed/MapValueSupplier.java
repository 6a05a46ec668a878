/*
 * Passes a LinkedHashMap to its parent's constructor; get returns the parent's field a.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class MapValueSupplier extends dramerex.e implements ValueProvider {
    public MapValueSupplier(LinkedHashMap map) {
        super(map);
    }

    @Override
    public final Object get() {
        return a;
    }
}
