/*
 * Single method computing a long position from anchor bounds, window size, direction and content
 * size.
 */
package unnamed;

public interface PositionCalculator {
    long calculatePosition_llwVHH4(PixelBounds anchorBounds, long windowSize, Direction direction, long contentSize);
}
