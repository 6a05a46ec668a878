/*
 * Decides recursively whether a segment fits by comparing packed pairs, each split into a high and
 * a low 32-bit int. A null last size or a low half below the last size's low half gives true/true.
 * Index 0, or an index under minSegment whose high half is not smaller, gives false/false.
 * Otherwise it retries once with padding, extra and stride subtracted, and that nested call is
 * marked as a fallback.
 */
package unnamed;

public final class SegmentSelector {
    public final TextRenderer config;
    public final long offset;
    public final int stride;
    public final int padding;
    public final int minSegment;

    public SegmentSelector(int minSegment, TextRenderer config, long offset, int stride, int padding) {
        this.minSegment = minSegment;
        this.config = config;
        this.offset = offset;
        this.stride = stride;
        this.padding = padding;
    }

    public final CommonUtils createResult(SegmentResult state, boolean flag, int index, int count, int start, int end) {
        if (state.hasMore) {
            this.config.getClass();
        }
        return null;
    }

    public final SegmentResult findSegment(boolean flag, int index, long position, PackedDimensions lastSize, int depth, int used, int extra, boolean fallback, boolean initial) {
        int total = used + extra;
        if (lastSize == null) {
            return new SegmentResult(true, true);
        }
        long packed = lastSize.packed;
        this.config.getClass();
        if (depth >= Integer.MAX_VALUE || (int) (position & 4294967295L) - (int) (packed & 4294967295L) < 0) {
            return new SegmentResult(true, true);
        }
        if (index == 0 || index < this.minSegment && (int) (position >> 32) - (int) (packed >> 32) >= 0) {
            Math.max(extra, (int) (packed & 4294967295L));
            return new SegmentResult(false, false);
        }
        if (fallback) {
            return new SegmentResult(true, true);
        }
        // Worked case: with position low 100, padding 10 and extra 20, next low is 70. Against a
        // packed low of 40, the nested call sees 70 − 40 = 30, not negative, and returns
        // false/false, so the result is true with the nested hasMore. With padding 50 instead,
        // next low is 30 and 30 − 40 < 0, so the nested call returns true/true.
        long next = PackedDimensions.pack(ConstraintsUtil.widthOf(this.offset), ((int) (position & 4294967295L)) - this.padding - extra);
        long shrunk = PackedDimensions.pack((int) (packed >> 32) - this.stride, (int) (packed & 4294967295L));
        SegmentResult nested = findSegment(flag, 0, next, new PackedDimensions(shrunk), depth + 1, total, 0, true, false);
        return new SegmentResult(true, nested.hasMore);
    }
}
