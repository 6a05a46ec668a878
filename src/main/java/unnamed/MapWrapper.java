package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Wraps a map; equality, hash code and string form are those of the map. */
public final class MapWrapper {

  /**
   * Wraps an unmodifiable empty map, so writes through EMPTY.entries throw
   * UnsupportedOperationException.
   */
  public static final MapWrapper EMPTY = new MapWrapper(Collections.unmodifiableMap(new HashMap<>()));

  public final Map entries;

  public MapWrapper(Map entries) {
    // The map is kept as given, so later changes to it alter equality and hash code.
    this.entries = entries;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof MapWrapper)) {
      return false;
    }
    return entries.equals(((MapWrapper) o).entries);
  }

  @Override
  public int hashCode() {
    return entries.hashCode();
  }

  @Override
  public String toString() {
    return entries.toString();
  }

}
