/*
 * Draw step that paints the target's own content first and then a rectangle on top of it, using
 * the stored brush, offsets and style.
 */
package unnamed;

public final class DrawAction implements FieldTransform {
    public final PaintSource brush;
    public final long offsetX;
    public final long offsetY;
    public final PaintStyle transform;

    public DrawAction(PaintSourceImpl brush, long offsetX, long offsetY, PaintStyle transform) {
        this.brush = brush;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.transform = transform;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a ContentDrawTarget, otherwise the cast throws ClassCastException.
        ContentDrawTarget drawWithContent = (ContentDrawTarget) ((DrawTarget) obj);
        drawWithContent.drawContent();
        DrawOps.drawRect(drawWithContent, brush, offsetX, offsetY, 0f, transform, 104);
        return VoidResult.INSTANCE;
    }
}
