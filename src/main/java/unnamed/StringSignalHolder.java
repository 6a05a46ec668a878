/*
 * Holds one shared constant, built once at class load from the STRING kind.
 */
package unnamed;

public abstract class StringSignalHolder {
  public static final dramerex.ek1 EMPTY_STRING_SIGNAL;

  static {
    FieldKind stringKind = dramerex.tn3.STRING;
    EMPTY_STRING_SIGNAL = new dramerex.ek1(stringKind, stringKind, "");
  }
}
