/*
 * A layout node that measures its single child with the incoming constraints and reports exactly
 * the child's size. It never clips its content.
 */
package unnamed;

public final class FixedSizeLayout extends Node implements MeasuringNode {
    public FieldTransform modifier;
    public boolean sticky;

    @Override
    public final boolean isClipped() {
        return false;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long j) {
        Placeable placeable = measurable.measure(j);
        int i = placeable.width;
        int i2 = placeable.height;
        // Placement of the measured child is handed to an IndexedLambda that holds this node and
        // the placeable.
        return measureScope.layout(i, i2, LayoutDefaults.lines, new IndexedLambda(19, this, placeable));
    }
}
