/*
 * Marker interface that adds no members to TimedListener.
 */
package unnamed;

public interface JsonSerializerMarker extends TimedListener {
}
