/*
 * Draws progress as a filled pie wedge that grows counter-clockwise from the top of a circle
 * centred in the view. onMeasure sizes the circle's bounding square. setProgress turns a value
 * into a whole percentage of maxProgress, picks the wedge colour band and the sweep, then
 * invalidates so onDraw paints the wedge with the one shared paint. onDraw relies on progressRect,
 * which is first created in onMeasure.
 */
package com.selrivio.checkers.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selrivio.checkers.R;

/*
class CircleProgressBar progress bar view displays percentage of progress with color
 */
public final class CircleProgressBar extends View {
    /**
     * Divisor in setProgress, so it must be non-zero; the default of 100 makes progress values
     * read directly as percentages.
     */
    public int maxProgress = 100;
    public Paint progressPaint;
    public RectF progressRect;
    public final Path path = new Path();
    public float centerX, centerY;
    public int sweepAngle;

    public CircleProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(getContext().getResources().getColor(R.color.progress_start));
    }

    public final int getMaxProgress() {
        return maxProgress;
    }

    public final void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start angle of -90 is twelve o'clock, the negated sweep makes the wedge run
        // counter-clockwise, and useCenter true fills it as a pie slice.
        canvas.drawArc(progressRect, -90, -sweepAngle, true, progressPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The diameter is the smaller side, so the circle always fits; an odd size loses a pixel
        // to integer division.
        int radius = Math.min(viewWidth, viewHeight) / 2;
        path.reset();
        centerX = (float) viewWidth / 2;
        centerY = (float) viewHeight / 2;
        progressRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    public final void setProgress(int progress) {
        // Integer arithmetic truncates: progress 1 of max 3 gives 33 percent, and sweepAngle then
        // becomes 33 * 360 / 100 = 118 degrees.
        int currentProgress = progress * 100 / maxProgress;
        // Colour bands are progress_end under 15 percent, progress_mid from 15 to 44, and
        // progress_start from 45 up, the same colour initPaint sets.
        if (currentProgress < 15) {
            progressPaint.setColor(getContext().getResources().getColor(R.color.progress_end));
        } else if (currentProgress < 45) {
            progressPaint.setColor(getContext().getResources().getColor(R.color.progress_mid));
        } else {
            progressPaint.setColor(getContext().getResources().getColor(R.color.progress_start));
        }
        sweepAngle = currentProgress * 360 / 100;
        invalidate();
    }


}
