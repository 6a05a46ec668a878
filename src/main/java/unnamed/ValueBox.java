/*
 * Mutable holder of a tag, flag, index and x/y offsets.
 */
package unnamed;

public final class ValueBox{
    public Object tag;
    public boolean enabled;
    public int index;
    public float offsetX;
    public float offsetY;
}
