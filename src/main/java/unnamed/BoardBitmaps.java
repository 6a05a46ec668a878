/*
 * A mutable holder with no constructor, whose fields all start null and are typed Object.
 */
package unnamed;

/** The board theme's tile and border bitmaps that BoardView keeps, with the id of the theme they came from. */
public final class BoardBitmaps {
    public Object id;
    public Object darkTile;
    public Object lightTile;
    public Object borderVertical;
    public Object borderVerticalShadow;
    public Object borderHorizontal;
    public Object borderHorizontalShadow;
}
