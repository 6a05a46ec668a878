/*
 * Member-less interface that only marks its implementers as ListElement types.
 */
package unnamed;

public interface KeysetMarker extends ListElement {
}
