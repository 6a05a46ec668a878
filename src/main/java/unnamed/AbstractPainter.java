/*
 * Places PlacedItem objects at positions packed into a long, with x in the high 32 bits and y in
 * the low 32 bits. Every helper first calls applyLayer so a layer-aware item receives the
 * painter's usesLayer flag. It then adds the item's baseOffset through OffsetMath.plus and calls
 * placeAt. The RTL-aware helpers mirror x across getWidth() when the layout direction is not Ltr,
 * so subclasses must supply both width and direction.
 */
package unnamed;

public abstract class AbstractPainter implements PointerState {

    public abstract int getWidth();

    public abstract Direction getLayoutDirection();

    /**
     * Copied into each LayerAwareItem by applyLayer just before it is placed; other items ignore
     * it.
     */
    public boolean usesLayer;

    public final void applyLayer(PlacedItem p) {
        if (p instanceof LayerAwareItem) {
            ((LayerAwareItem) p).setUsesLayer(usesLayer);
        }
    }

    public final void drawWithAlpha(PlacedItem p, int x, int y, float alpha) {
        applyLayer(p);
        // y is masked with 0xffffffffL so a negative y does not sign-extend over x: x=3, y=-1
        // packs to 0x00000003FFFFFFFF.
        p.placeAt(OffsetMath.plus((long) x << 32 | (y & 0xffffffffL), p.baseOffset), alpha, null);
    }

    public static void drawWithDefaultAlignment(AbstractPainter painter, PlacedItem p, long pos) {
        int index = PlacementDefaults.INDEX;
        IdentityTransform transform = IdentityTransform.INSTANCE;
        painter.applyLayer(p);
        p.placeAt(OffsetMath.plus(pos, p.baseOffset), 0f, transform);
    }

    public static void drawAt(AbstractPainter painter, PlacedItem p, long pos) {
        painter.applyLayer(p);
        p.placeAt(OffsetMath.plus(pos, p.baseOffset), 0f, null);
    }

    public static void drawOffset(AbstractPainter painter, PlacedItem p, int x, int y) {
        painter.drawWithAlpha(p, x, y, 0f);
    }

    public static void drawOffsetWith(AbstractPainter painter, PlacedItem p, int x, int y, FieldTransform transform, int mode) {
        FieldTransform t = transform;
        // Bit 8 of mode overrides whatever transform was passed with the identity transform.
        if ((mode & 8) != 0) {
            int index = PlacementDefaults.INDEX;
            t = IdentityTransform.INSTANCE;
        }
        painter.applyLayer(p);
        p.placeAt(OffsetMath.plus((long) x << 32 | (y & 0xffffffffL), p.baseOffset), 0f, t);
    }

    public static void drawRtlAware(AbstractPainter painter, PlacedItem p, int x, int y) {
        long pos = (long) x << 32 | (y & 0xffffffffL);

        // In right-to-left layouts the x position is mirrored across the width.
        if (painter.getLayoutDirection() != Direction.Ltr && painter.getWidth() != 0) {
            // Mirrored x is painter width minus item width minus x: width 100, item width 20 and x
            // 10 give 70, so the item's right edge sits 10 from the right. A width of 0 skips
            // mirroring entirely.
            int mirroredX = painter.getWidth() - p.width - (int)(pos >> 32);
            // y is taken back unchanged from the low 32 bits; only x is replaced.
            long mirrored = (long) mirroredX << 32 | ((int)(pos & 0xffffffffL) & 0xffffffffL);

            painter.applyLayer(p);
            p.placeAt(OffsetMath.plus(mirrored, p.baseOffset), 0f, null);
        } else {
            painter.applyLayer(p);
            p.placeAt(OffsetMath.plus(pos, p.baseOffset), 0f, null);
        }
    }

    public static void drawRtlAwareDefault(AbstractPainter painter, PlacedItem p, int x, int y) {
        int index = PlacementDefaults.INDEX;
        IdentityTransform transform = IdentityTransform.INSTANCE;
        long pos = (long) x << 32 | (y & 0xffffffffL);

        if (painter.getLayoutDirection() != Direction.Ltr && painter.getWidth() != 0) {
            int mirroredX = painter.getWidth() - p.width - (int)(pos >> 32);
            long mirrored = (long) mirroredX << 32 | ((int)(pos & 0xffffffffL) & 0xffffffffL);

            painter.applyLayer(p);
            p.placeAt(OffsetMath.plus(mirrored, p.baseOffset), 0f, transform);
        } else {
            painter.applyLayer(p);
            p.placeAt(OffsetMath.plus(pos, p.baseOffset), 0f, transform);
        }
    }

    public static void drawRtlAwareLong(AbstractPainter painter, PlacedItem p, long pos) {
        int index = PlacementDefaults.INDEX;
        IdentityTransform transform = IdentityTransform.INSTANCE;

        if (painter.getLayoutDirection() != Direction.Ltr && painter.getWidth() != 0) {
            int mirroredX = painter.getWidth() - p.width - (int)(pos >> 32);
            long mirrored = ((int)(pos & 0xffffffffL) & 0xffffffffL) | ((long) mirroredX << 32);

            painter.applyLayer(p);
            p.placeAt(OffsetMath.plus(mirrored, p.baseOffset), 0f, transform);
        } else {
            painter.applyLayer(p);
            p.placeAt(OffsetMath.plus(pos, p.baseOffset), 0f, transform);
        }
    }

    /**
     * Returns NaN for any key unless a subclass overrides it to report a size.
     */
    public float getIntrinsicSize(FeatureKey featureKey) {
        return Float.NaN;
    }

}
