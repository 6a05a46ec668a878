/*
 * Draws one rounded column per BarData entry, each a stack of loss, draw and win counts over a
 * full-height track, with its label beneath. setBars replaces the data, clears the selection and
 * restarts a 0-to-1 animation whose value scales every stack's height on each redraw. A tap
 * selects or deselects the column under the finger, reports the new index or -1 through
 * onBarSelected and repaints with a highlight over that column. onDetachedFromWindow stops any
 * running animation.
 */
package com.selrivio.checkers.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrivio.checkers.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import unnamed.BarData;
import java.util.Collections;
import kotlin.jvm.functions.Function1;
import androidx.core.content.res.ResourcesCompat;
import unnamed.FontManager;
import androidx.core.content.ContextCompat;
import kotlin.Pair;

/*
class BarChartView displays a statistical view in the form of bar chart
 */
public final class BarChartView extends View {

    public List<BarData> bars = Collections.emptyList();
    public int trackColor;
    public int winColor = 0xFF4CAF50;
    public int drawColor = 0xFF9E9E9E;
    public int lossColor = 0xFFE53935;
    public int labelColor;
    /**
     * Final and read from resources only once in the constructor, unlike the other colours, which
     * have setters.
     */
    public final int selectionColor;
    /**
     * Called with the boxed selected index, or -1 when a tap clears the selection; may be null.
     */
    public Function1 onBarSelected;

    public final Paint barPaint;
    public final Paint labelPaint;
    public final RectF barRect;
    public ValueAnimator animator;
    /**
     * Current animator value from 0 to 1; stack heights are multiplied by it, so stacks stay empty
     * until setBars runs the animator.
     */
    public float animationProgress;
    /**
     * Index into bars of the highlighted column, or -1 for none.
     */
    public int selectedIndex;

    public BarChartView(Context context) {
        this(context, null, 6);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    // Bit 2 of defaultsMask drops attrs; the default style is always 0.
    public BarChartView(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        barRect = new RectF();
        selectedIndex = -1;
        labelColor = ContextCompat.getColor(context, R.color.light_black);
        trackColor = ContextCompat.getColor(context, R.color.chart_track);
        selectionColor = ContextCompat.getColor(context, R.color.chart_selection);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint labels = new Paint(Paint.ANTI_ALIAS_FLAG);
        labels.setTextAlign(Paint.Align.CENTER);
        // Bold font is loaded once and cached, falling back to the system bold typeface
        Typeface typeface = FontManager.boldTypeface;
        if (typeface == null) {
            Typeface loaded = ResourcesCompat.getFont(context.getApplicationContext(), com.selrivio.inappmarket.R.font.selrivio_font_bold);
            typeface = loaded == null ? Typeface.DEFAULT_BOLD : loaded;
            FontManager.boldTypeface = typeface;
        }
        labels.setTypeface(typeface);
        labelPaint = labels;
    }

    public final void setTrackColor(int i) {
        trackColor = i;
    }

    public final void setWinColor(int i) {
        winColor = i;
    }

    public final int getDrawColor() {
        return drawColor;
    }

    public final void setDrawColor(int i) {
        drawColor = i;
    }

    public final int getLossColor() {
        return lossColor;
    }

    public final void setLossColor(int i) {
        lossColor = i;
    }

    public final int getLabelColor() {
        return labelColor;
    }

    public final void setLabelColor(int i) {
        labelColor = i;
    }

    public final Function1 getOnBarSelected() {
        return onBarSelected;
    }

    public final void setOnBarSelected(Function1 transform1) {
        onBarSelected = transform1;
    }

    public final int getWinColor() {
        return winColor;
    }

    public final int getTrackColor() {
        return trackColor;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /** Shows new data: the selection is cleared and the chart grows in from empty over 600 ms. */
    public final void setBars(List<BarData> data) {
        bars = data;
        selectedIndex = -1;
        // Cancelling the previous animator stops two listeners from writing animationProgress at
        // the same time.
        if (animator != null) {
            animator.cancel();
        }
        ValueAnimator grow = ValueAnimator.ofFloat(0f, 1f);
        grow.setDuration(600L);
        grow.addUpdateListener(animation -> {
            animationProgress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator = grow;
        grow.start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (bars.isEmpty()) {
            return;
        }
        // The bottom 16 percent of the height is the label strip and the rest is chart area; each
        // bar takes 56 percent of its equal-width column.
        float labelHeight = ((float) getHeight()) * 0.16f;
        float chartHeight = ((float) getHeight()) - labelHeight;
        float columnWidth = ((float) getWidth()) / bars.size();
        float barWidth = columnWidth * 0.56f;
        float corner = barWidth * 0.28f;
        // Starting at 1 keeps the divisor non-zero when every total is 0; such bars draw only
        // their track.
        int maxTotal = 1;
        for (BarData barData : bars) {
            if (maxTotal < barData.total()) {
                maxTotal = barData.total();
            }
        }
        labelPaint.setTextSize(labelHeight * 0.52f);
        int i = 0;
        for (Object item : bars) {
            // i turns negative only if the counter overflows, and then the loop stops with an
            // exception instead of drawing with a bad index.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                return;
            }
            BarData barData = (BarData) item;
            float centerX = (((float) i) * columnWidth) + (columnWidth / 2f);
            float left = centerX - (barWidth / 2f);
            float right = centerX + (barWidth / 2f);
            barPaint.setColor(trackColor);
            // The track runs from 6 percent of the chart height down to its bottom, the exact
            // space a bar with the largest total fills, since 0.94 of chartHeight measured up from
            // the bottom ends there.
            barRect.set(left, 0.06f * chartHeight, right, chartHeight);
            canvas.drawRoundRect(barRect, corner, corner, barPaint);
            if (barData.total() > 0) {
                // Example: with maxTotal 10 and chartHeight 500, a bar totalling 5 gets 5 / 10 *
                // 470 = 235 pixels at full animation.
                float segmentBase = ((float) barData.total()) / maxTotal * (0.94f * chartHeight);
                float bodyHeight = segmentBase * animationProgress;
                // cursor is the bottom edge of the next segment and moves up by each drawn
                // segment's height.
                float cursor = chartHeight;
                // Segments are stacked bottom-up: losses, draws, wins
                Pair[] segments = new Pair[3];
                segments[0] = new Pair(barData.lossCount, lossColor);
                segments[1] = new Pair(barData.drawCount, drawColor);
                segments[2] = new Pair(barData.winCount, winColor);
                for (Object segmentItem : CollectionsKt.listOf(segments)) {
                    Pair segment = (Pair) segmentItem;
                    int count = ((Number) segment.getFirst()).intValue();
                    int color = ((Number) segment.getSecond()).intValue();
                    // Zero-count segments are skipped, so they neither draw a sliver nor move the
                    // cursor.
                    if (count > 0) {
                        // Continuing the example with 1 loss, 1 draw and 3 wins, the segments are
                        // 47, 47 and 141 pixels, stacked upward in that order.
                        float segmentHeight = (bodyHeight * ((float) count)) / barData.total();
                        barPaint.setColor(color);
                        barRect.set(left, cursor - segmentHeight, right, cursor);
                        canvas.drawRoundRect(barRect, corner, corner, barPaint);
                        cursor -= segmentHeight;
                    }
                }
            }
            if (i == selectedIndex) {
                // The selection shape is drawn after the stack, so it paints over it; it is 14
                // percent of the bar width wider on each side and reaches a little above the
                // track.
                barPaint.setColor(selectionColor);
                float wash = 0.14f * barWidth;
                barRect.set(left - wash, 0.02f * chartHeight, right + wash, chartHeight);
                canvas.drawRoundRect(barRect, corner, corner, barPaint);
            }
            labelPaint.setColor(labelColor);
            BarData labelBar = barData;
            // The baseline sits 18 percent of the label strip above the bottom edge, the text is
            // 52 percent of the strip high, and the paint's centre alignment centres it on the
            // column.
            canvas.drawText(labelBar.label, centerX, ((float) getHeight()) - (labelHeight * 0.18f), labelPaint);
            i++;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so the selection changes on the first touch rather than on
        // release; with no bars the touch goes to default handling.
        if (motionEvent.getAction() == 0 && !bars.isEmpty()) {
            float columnWidth = ((float) getWidth()) / bars.size();
            // Columns have equal width, so the index is x divided by the column width, clamped so
            // touches at or past either edge map to the first or last bar.
            int index = RangesKt.coerceIn((int) (motionEvent.getX() / columnWidth), 0, bars.size() - 1);
            // Touching the selected bar again clears the selection.
            selectedIndex = selectedIndex == index ? -1 : index;
            Function1 transform1 = onBarSelected;
            if (transform1 != null) {
                transform1.invoke(Integer.valueOf(selectedIndex));
            }
            invalidate();
            // performClick runs click listeners and accessibility handling for the consumed touch.
            performClick();
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator animator1 = animator;
        if (animator1 != null) {
            // Stops the animator so its listener no longer updates and invalidates a detached
            // view.
            animator1.cancel();
        }
        super.onDetachedFromWindow();
    }
}
