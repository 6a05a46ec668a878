/*
 * Holds one shared KeyOptions built from five short key names.
 */
package unnamed;

public abstract class JsonKeys {

  public static final KeyOptions NAMES = KeyOptions.of("nm", "c", "o", "tr", "hd");
}
