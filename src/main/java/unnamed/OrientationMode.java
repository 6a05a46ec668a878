/*
 * Names five orientation categories, from UNKNOWN and ANY to three concrete shapes.
 */
package unnamed;

public enum OrientationMode {
    UNKNOWN,
    ANY,
    LANDSCAPE,
    PORTRAIT,
    SQUARE
}
