/*
 * Resolves an alignment line's position and reports density, font scale, layout direction and
 * width from one of two sources, chosen by kind: kind 0 wraps a StateHolder and any other kind an
 * AndroidComposeView. For kind 0, when the line has no block, resolveAlignment walks from the
 * holder up through getParent. It stops at the first holder whose alignmentLines map has a non-NaN
 * value for the line, registers the line there, and converts that value into the starting holder's
 * local coordinates. Other kinds leave alignment to PlacementContext.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

public final class AlignmentLineResolver
        extends PlacementContext {

    /**
     * Chooses the cast that every override applies to source: 0 means StateHolder, and any other
     * value means AndroidComposeView.
     */
    public final int kind;
    public final Object source;

    public AlignmentLineResolver(Object source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public float resolveAlignment(
            FeatureKey alignmentLine
    ) {
        switch (this.kind) {
            case 0:
                BinaryFunction2 block = alignmentLine.block;
                float result = Float.NaN;
                // A block on the line takes priority: it computes the value from this resolver
                // with NaN as the starting value, and no parent walk happens.
                if (block != null) {
                    result = ((Number) block.invoke(this, Float.NaN)).floatValue();
                } else {
                    StateHolder stateHolder = (StateHolder) source;
                    // While the holder is placing for alignment, the walk is skipped and NaN is
                    // returned.
                    if (!stateHolder.placingForAlignment) {
                        StateHolder lookaheadDelegate = stateHolder;
                        // Walk up the parents until one of them has a value for this line
                        while (true) {
                            FloatMap alignmentLinesMap = lookaheadDelegate.alignmentLines;
                            float alignmentLineValue = Float.NaN;
                            if (alignmentLinesMap != null) {
                                FeatureKey[] features = (FeatureKey[]) alignmentLinesMap.keys;
                                // A negative index means this holder has no entry for the line, so
                                // the value stays NaN and the loop moves up to the parent.
                                int index = ArrayUtils.indexOf(alignmentLine, features);
                                int i = index;
                                if (index >= 0) {
                                    float[] values = (float[]) alignmentLinesMap.values;
                                    alignmentLineValue = values[i];
                                }
                            }
                            if (!Float.isNaN(alignmentLineValue)) {
                                // The line is registered on the holder that supplied the value,
                                // keyed by the starting holder's layout node.
                                lookaheadDelegate.registerAlignmentLine(stateHolder.getLayoutNode(), alignmentLine);
                                GameSignal other = lookaheadDelegate.getCoordinates();
                                GameSignal coordinates = stateHolder.getCoordinates();
                                switch (alignmentLine.orientation) {
                                    case 0: {
                                        // Sizes and offsets pack x in the high 32 bits and y in
                                        // the low 32. Here x is half the finder's width and y is
                                        // the line value, so for width 100 and value 12 the point
                                        // (50.0, 12.0) is mapped into the starting coordinates and
                                        // its y part is returned.
                                        long halfWidth = Float.floatToRawIntBits((int) (other.getSize() >> 32) / 2.0F);
                                        long position = coordinates.localPositionOf(other,
                                                Float.floatToRawIntBits(alignmentLineValue) & 0xFFFFFFFFL | halfWidth << 32);
                                        return Float.intBitsToFloat((int) (position & 0xFFFFFFFFL));
                                    }
                                    default: {
                                        // Other orientations swap the roles: the value becomes x,
                                        // half the height becomes y, and the mapped x part in the
                                        // high 32 bits is returned.
                                        float halfHeight = (int) (other.getSize() & 0xFFFFFFFFL) / 2.0F;
                                        long position = coordinates.localPositionOf(other,
                                                (long) Float.floatToRawIntBits(alignmentLineValue) << 32
                                                | 0xFFFFFFFFL & Float.floatToRawIntBits(halfHeight));
                                        return Float.intBitsToFloat((int) (position >> 32));
                                    }
                                }
                            }
                            StateHolder parent = lookaheadDelegate.getParent();
                            // At the root with no value found, the line is still registered on the
                            // root and NaN is returned.
                            if (parent == null) {
                                lookaheadDelegate.registerAlignmentLine(stateHolder.getLayoutNode(), alignmentLine);
                                return result;
                            }
                            lookaheadDelegate = parent;
                        }
                    }
                }
                return result;
            default:
                return super.resolveAlignment(alignmentLine);
        }
    }

    @Override
    public final float getDensity2() {
        // Each getter switches on kind the same way: kind 0 reads the StateHolder directly, and
        // other kinds read the view's density, root layout node or layout direction.
        switch (this.kind) {
            default:
                return ((AndroidComposeView) source).getDensity().getDensity2();
            case 0:
                return (((StateHolder) source).getDensity2());
        }
    }

    @Override
    public final LayoutDirection getLayoutDirection2() {
        switch (this.kind) {
            default:
                return ((AndroidComposeView) source).getLayoutDirection_2();
            case 0:
                return (((StateHolder) source).getLayoutDirection());
        }
    }

    @Override
    public final int getBoundsWidth() {
        switch (this.kind) {
            default:
                return ((AndroidComposeView) source).getRoot().layoutDelegate.measurePassDelegate.width;
            case 0:
                return (((StateHolder) source).getMeasuredWidth());
        }
    }

    @Override
    public final float getFontScale() {
        switch (this.kind) {
            default:
                return ((AndroidComposeView) source).getDensity().getFontScale();
            case 0:
                return (((StateHolder) source).getFontScale());
        }
    }
}
