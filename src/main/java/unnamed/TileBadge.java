/*
 * Enumerates the corner states of a picker tile; NONE draws no badge.
 */
package unnamed;

/** The corner badge of a picker tile: a lock on a product not owned, a crown on a paid one. */
public enum TileBadge {
    NONE,
    LOCK,
    CROWN
}
