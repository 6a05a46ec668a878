package unnamed;

/**
 * Maps a packed long value and a pointer state to a float.
 */
public interface DensityToPx {
    float toPx_TmRCtEA(long j, PointerState pointerState);
}
