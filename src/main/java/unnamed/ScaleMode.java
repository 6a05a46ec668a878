/*
 * Two scale modes, FILL and FIT, compared by identity in ImageRequestParams.
 */
package unnamed;

public enum ScaleMode {
    FILL,
    FIT
}
