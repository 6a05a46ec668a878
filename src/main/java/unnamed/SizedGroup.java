/*
 * An IndexedGroup of the given size, with the base's second argument fixed at 1, that also carries
 * settings.
 */
package unnamed;

public final class SizedGroup extends IndexedGroup {

    public final GroupSettings settings;

    public SizedGroup(int size, GroupSettings settings) {
        super(size, 1);
        this.settings = settings;
    }

}
