/*
 * Draws a vector group through a DelegatePainter, applying the alpha and color filter stored by
 * applyAlpha and applyColorFilter. Intrinsic size, the mirroring switch and a placeholder are held
 * in state values that onDraw reads.
 */
package unnamed;

public final class ImagePainter extends BasePainter {
    public final DelegatePainter painter;
    public ColorFilterValue colorFilter;
    public float alpha;
    public final StateValue intrinsicSize = StateFactory.stateOf(new PackedSize(0L));
    public final StateValue placeholder;
    public final StateValue isRtl = StateFactory.stateOf(Boolean.FALSE);

    public ImagePainter(VectorGroup group) {
        DelegatePainter painter = new DelegatePainter(group);
        painter.invalidateCallback = new IndexedLambda(this, 22);
        this.painter = painter;
        StatePolicy policy = StatePolicy.NEVER_EQUAL;
        this.placeholder = new StateValue(Unit.INSTANCE, policy);
        this.alpha = 1.0f;
    }

    @Override
    public final boolean applyAlpha(float f) {
        this.alpha = f;
        return true;
    }

    @Override
    public final boolean applyColorFilter(ColorFilterValue filter) {
        this.colorFilter = filter;
        return true;
    }

    @Override
    public final long getIntrinsicSize_NH_jbRc() {
        return ((PackedSize) this.intrinsicSize.getValue()).packedValue;
    }

    @Override
    public final void onDraw(MediaController mediaController) {
        ColorFilterValue filter = this.colorFilter;
        DelegatePainter painter = this.painter;
        // A filter set through applyColorFilter wins; only without one does the delegate's own
        // filter state apply.
        if (filter == null) {
            filter = (ColorFilterValue) painter.colorFilterState.getValue();
        }
        boolean booleanValue = (Boolean) this.isRtl.getValue();
        float f = this.alpha;
        // Mirroring needs both the isRtl state and an Rtl layout direction; otherwise the delegate
        // draws unchanged.
        if (!booleanValue || mediaController.getLayoutDirection() != LayoutDirection.Rtl) {
            painter.draw(mediaController, f, filter);
        } else {
            long center = mediaController.getCenter();
            ScheduledTaskHolder holder = mediaController.getDrawContext();
            long previousSize = holder.getSize();
            // The canvas is saved before scaling and restored in the finally block with the saved
            // size, so a throwing draw still undoes the mirror transform.
            holder.getCanvas().save();
            try {
                // Mirror horizontally around the center for right-to-left layouts.
                ((TypedWrapper) holder.target).scale(-1.0f, 1.0f, center);
                painter.draw(mediaController, f, filter);
            } finally {
                MoveLists.restore(holder, previousSize);
            }
        }
        // Read while drawing; its NEVER_EQUAL policy makes every write count as a change.
        this.placeholder.getValue();
    }
}
