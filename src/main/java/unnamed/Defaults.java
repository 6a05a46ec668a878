/*
 * Holds a single shared FlagState constructed from false.
 */
package unnamed;

public abstract class Defaults {
   public static final FlagState defaultValue = new FlagState(false);
}
