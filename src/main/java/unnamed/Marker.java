/*
 * An interface with no members that only adds BaseContract as a supertype.
 */
package unnamed;

public interface Marker extends BaseContract {
}
