/*
 * Declares a canvas-style drawing surface: rectangles, lines, ovals, paths, arcs, images, shadows
 * and fills drawn with a Paint, plus translate, scale, rotate, matrix, clip and save/restore
 * operations. Its one static helper draws a BoundsRect by forwarding its edges.
 */
package unnamed;

public interface DrawContext {
	void drawRectColor(float x1, float y1, float x2, float y2, int color);

	void drawRect(BoundsRect rect, Paint paint);

	void drawLine(float x1, float y1, float x2, float y2, Paint paint);

	void drawOval(float x1, float y1, float x2, float y2, Paint paint);

	void drawPath(Path path, Paint paint);

	void drawArc(
			float x1, float y1, float x2, float y2,
			float startAngle, float sweepAngle,
			Paint paint
	);

	void drawArcStyled(
			float x1, float y1, float x2, float y2,
			float startAngle, float sweepAngle,
			boolean useCenter, Paint paint
	);

	void drawImage(ImageBitmap image, long topLeft, long point, long size, Paint paint);

	void drawImageAt(ImageBitmap image, Paint paint);

	void drawShadow(float radius, long point, Paint paint);

	void drawColor(long point, long point1, Paint paint);

	void translate(float x, float y);

	void scale(float x, float y);

	void rotate(float degrees);

	void saveLayer();

	void clipPath(Path path);

	void save();

	void restore();

	void restoreLayer();

	void concatMatrix(float[] matrix);

	/**
	 * Passes left, top, right and bottom in that order to drawRectColor with a fixed color
	 * argument of 1, so no Paint is used.
	 */
	static void drawRectBounds(DrawContext canvas, BoundsRect bounds) {
		canvas.drawRectColor(bounds.left, bounds.top, bounds.right, bounds.bottom, 1);
	}
}
