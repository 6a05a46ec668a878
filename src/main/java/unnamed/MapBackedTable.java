/*
 * Passes the given Map unchanged to the vh1 superclass constructor.
 */
package unnamed;

import dramerex.vh1;

import java.util.Map;

public final class MapBackedTable extends vh1 {
    public MapBackedTable(Map map) {
        super(map);
    }
}
