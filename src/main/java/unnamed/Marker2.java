/*
 * Empty interface that only extends BaseContract and adds no members.
 */
package unnamed;

public interface Marker2 extends BaseContract {
}
