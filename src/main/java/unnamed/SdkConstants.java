/*
 * Interface exposing one constant, VALUE, read from a field of dramerex.zp0.
 */
package unnamed;

public interface SdkConstants {
  dramerex.zp0 VALUE = dramerex.zp0.a;
}
