/*
 * Adds nothing to ListElement; implementers are tagged by this type alone.
 */
package unnamed;

public interface ProtoKeyMarker extends ListElement {
}
