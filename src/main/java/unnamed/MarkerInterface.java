/*
 * Joins MarkerBase and RemoteInterface into one type and adds no members of its own.
 */
package unnamed;

public interface MarkerInterface extends MarkerBase, RemoteInterface {

}
