/*
 * A value pairing a TaskRequest with per-position indices and flags of the same length, plus a
 * wrap-around flag. The constructor clones both arrays, so later changes to the caller's arrays do
 * not reach this object. equals and hashCode cover layout, wrapAround, indices and flags.
 */
package unnamed;

import java.util.Arrays;

public final class SegmentMask
{
    public final int size;
    public final TaskRequest layout;
    public final boolean wrapAround;
    public final boolean[] flags;
    public final int[] indices;

    static
    {
        ByteUtils.encodeIndex(0);
        ByteUtils.encodeIndex(1);
        ByteUtils.encodeIndex(3);
        ByteUtils.encodeIndex(4);
    }

    public SegmentMask(TaskRequest taskrequest, boolean flag, int ai[], boolean aflag[])
    {
        int count = taskrequest.length;
        size = count;
        // Example: a layout of length 3 needs index and flag arrays of length 3 each; any other
        // length fails this check.
        ArgChecks.require(count == ai.length && count == aflag.length);
        layout = taskrequest;
        // Forced false when there are fewer than two positions: a true flag with a length of 1
        // stores false.
        wrapAround = flag && count > 1;
        indices = (int[])ai.clone();
        flags = (boolean[])aflag.clone();
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this != obj)
        {
            if(obj == null)
                return false;
            // Compares exact classes rather than using instanceof.
            if(SegmentMask.class != obj.getClass())
                return false;
            SegmentMask other = (SegmentMask)obj;
            if(wrapAround != other.wrapAround)
                return false;
            if(!layout.equals(other.layout))
                return false;
            if(!Arrays.equals(indices, other.indices))
                return false;
            if(!Arrays.equals(flags, other.flags))
                return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // size is left out here and in equals because it always equals layout.length.
        return Arrays.hashCode(flags) + ((Arrays.hashCode(indices) + (layout.hashCode() * 31 + (wrapAround ? 1 : 0)) * 31) * 31);
    }
}
