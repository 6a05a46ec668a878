/*
 * Measures its child at an exact size taken from two optional integer states scaled by scale. A
 * missing state, or a value of Integer.MAX_VALUE, means that axis keeps the incoming minimum and
 * maximum constraints instead. The layout then uses the child's measured size.
 */
package unnamed;

public final class ScaledSizeModifier extends Node implements MeasuringNode {
    public float scale;

    public StateValue minHeight;

    public StateValue minWidth;

    @Override
    public final LayoutResult measure(MeasuringScope measureScope, MeasurableChild measurable, long j) {
        int roundedWidth;
        int roundedHeight;
        StateValue widthState = this.minWidth;
        // Integer.MAX_VALUE works as the "not set" value, handled the same as a null state.
        if (widthState == null || ((Number) widthState.getValue()).intValue() == Integer.MAX_VALUE) {
            roundedWidth = Integer.MAX_VALUE;
        } else {
            // The value is rounded after scaling. For example, 101 at scale 1.5 gives 151.5, which
            // rounds to 152.
            roundedWidth = Math.round(((Number) widthState.getValue()).floatValue() * this.scale);
        }
        StateValue heightState = this.minHeight;
        if (heightState == null || ((Number) heightState.getValue()).intValue() == Integer.MAX_VALUE) {
            roundedHeight = Integer.MAX_VALUE;
        } else {
            roundedHeight = Math.round(((Number) heightState.getValue()).floatValue() * this.scale);
        }
        int width = roundedWidth != Integer.MAX_VALUE ? roundedWidth : ConstraintsUtil.minWidth(j);
        int height = roundedHeight != Integer.MAX_VALUE ? roundedHeight : ConstraintsUtil.minHeight(j);
        // A set axis gets equal minimum and maximum, forcing an exact size. For example, a width
        // of 100 at scale 1.5 gives width constraints of 150 to 150, while an unset height passes
        // the incoming height range through.
        PlaceableItem placeable = measurable.measure(ConstraintsFactory.create(width,
                roundedWidth == Integer.MAX_VALUE ? ConstraintsUtil.maxWidth(j) : roundedWidth, height,
                roundedHeight == Integer.MAX_VALUE ? ConstraintsUtil.maxHeight(j) : roundedHeight));
        int placedWidth = placeable.width;
        int placedHeight = placeable.height;
        PlaceAction placeAction = new PlaceAction(placeable, 8);
        return measureScope.layout(placedWidth, placedHeight, EmptyExtras.INSTANCE, placeAction);
    }
}
