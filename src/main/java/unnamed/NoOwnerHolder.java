/*
 * Holds one shared named-symbol constant called NO_OWNER.
 */
package unnamed;

public abstract class NoOwnerHolder {
    public static final NamedSymbol NO_OWNER = new NamedSymbol("NO_OWNER", 10);
}
