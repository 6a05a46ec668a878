/*
 * Mutable holder for transform values. Scales start at 1, translations at 0 and elevation at 8,
 * and startTime is copied from TransformDefaults.defaultStart when the object is created.
 */
package unnamed;

public final class TransformState {
    public long startTime;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float translateX;
    public float translateY;
    public float translateZ;
    public float elevation = 8.0f;

    public TransformState() {
        int marker = TransformDefaults.marker;
        this.startTime = TransformDefaults.defaultStart;
    }
}
