/*
 * The five square states of the rules preview: empty, plus a man and a king of each colour.
 */
package unnamed;

/** What stands on a square of the rules preview: a man or a king of either colour, or nothing. */
public enum PieceKind {
    NONE,
    LIGHT_MAN,
    DARK_MAN,
    LIGHT_KING,
    DARK_KING
}
