/*
 * Single-method callback that receives a map of properties to act on.
 */
package unnamed;

import java.util.Map;

public interface MapConsumer {

    void apply(Map properties);
}
