/*
 * Draws slices as coloured arcs of a ring, each sized by its share of the summed counts, with an
 * optional title and subtitle in the centre. setSlices swaps the data, clears the selection and
 * runs a 600 ms animation whose value scales every arc's sweep, so the ring fills clockwise from
 * the top. A touch inside the ring band becomes an angle, is matched against the same clockwise
 * layout and toggles selectedIndex, which onDraw shows as a thicker stroke and onSliceSelected
 * receives. An all-zero total draws a plain empty ring.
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
import java.util.Collections;
import kotlin.jvm.functions.Function1;
import androidx.core.content.res.ResourcesCompat;
import unnamed.FontManager;
import androidx.core.content.ContextCompat;
import unnamed.SliceData;

/*
class DonutChartView it draws a donut shape
 */
public final class DonutChartView extends View {

    public List<SliceData> slices = Collections.emptyList();
    public String centerTitle = "";
    public String centerSubtitle = "";
    /**
     * Field initialisers run after the View constructor, so getContext() and getResources() are
     * already usable here.
     */
    public int centerTitleColor = ContextCompat.getColor(getContext(), R.color.white);
    public int centerSubtitleColor = ContextCompat.getColor(getContext(), R.color.light_black);
    public final int emptyRingColor = ContextCompat.getColor(getContext(), R.color.chart_empty_ring);
    /**
     * Upper bound on the title text size, so large views do not get an oversized title.
     */
    public final float maxTitleSize = getResources().getDimension(com.selrivio.inappmarket.R.dimen.text_20);
    /**
     * Receives the boxed new selection index, or -1 when a tap clears it; may be null.
     */
    public Function1 onSliceSelected;

    public final Paint ringPaint;
    public final Paint textPaint;
    public final RectF ringRect;
    public ValueAnimator animator;
    /**
     * Animator value from 0 to 1 that multiplies each arc's sweep.
     */
    public float animationProgress;
    /**
     * Index into slices of the emphasised arc, or -1 for none; zero-count slices still take up an
     * index.
     */
    public int selectedIndex;

    public DonutChartView(Context context) {
        this(context, null, 6);
    }

    public DonutChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    // Bit 2 of defaultsMask drops attrs; the default style is always 0.
    public DonutChartView(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        ringRect = new RectF();
        selectedIndex = -1;
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style makes drawArc paint a band of the stroke width along the oval rather than a
        // filled wedge.
        ring.setStyle(Paint.Style.STROKE);
        ringPaint = ring;
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        // Bold font is loaded once and cached, falling back to the system bold typeface
        Typeface typeface = FontManager.boldTypeface;
        if (typeface == null) {
            Typeface loaded = ResourcesCompat.getFont(context.getApplicationContext(), com.selrivio.inappmarket.R.font.selrivio_font_bold);
            typeface = loaded == null ? Typeface.DEFAULT_BOLD : loaded;
            FontManager.boldTypeface = typeface;
        }
        text.setTypeface(typeface);
        textPaint = text;
    }

    public final String getCenterTitle() {
        return centerTitle;
    }

    public final void setCenterTitle(String str) {
        centerTitle = str;
    }

    public final String getCenterSubtitle() {
        return centerSubtitle;
    }

    public final void setCenterSubtitle(String str) {
        centerSubtitle = str;
    }

    public final int getCenterTitleColor() {
        return centerTitleColor;
    }

    public final void setCenterTitleColor(int i) {
        centerTitleColor = i;
    }

    public final int getCenterSubtitleColor() {
        return centerSubtitleColor;
    }

    public final void setCenterSubtitleColor(int i) {
        centerSubtitleColor = i;
    }

    public final Function1 getOnSliceSelected() {
        return onSliceSelected;
    }

    public final void setOnSliceSelected(Function1 transform1) {
        onSliceSelected = transform1;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /** Shows new data: the selection is cleared and the chart grows in from empty over 600 ms. */
    public final void setSlices(List<SliceData> data) {
        slices = data;
        selectedIndex = -1;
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
        float centerX = ((float) getWidth()) / 2f;
        float centerY = ((float) getHeight()) / 2f;
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        float thickness = 0.3f * outer;
        ringPaint.setStrokeWidth(thickness);
        // The oval is shrunk by half the stroke so the band's outer edge stays inside the view,
        // plus a margin of 4 percent of the radius; the band then runs from 0.66 to 0.96 of the
        // radius.
        float inset = (thickness / 2f) + (0.04f * outer);
        ringRect.set(centerX - outer + inset, centerY - outer + inset, centerX + outer - inset, centerY + outer - inset);
        int total = 0;
        for (SliceData sliceData : slices) {
            total += sliceData.count;
        }
        // With no counts, a full 360-degree ring in the empty colour stands in for the chart, and
        // nothing is divided by total.
        if (total == 0) {
            ringPaint.setColor(emptyRingColor);
            canvas.drawArc(ringRect, 0.0f, 360.0f, false, ringPaint);
        } else {
            // -90 degrees is twelve o'clock and positive sweeps run clockwise, so slices follow
            // list order clockwise from the top.
            float startAngle = -90.0f;
            int i = 0;
            for (Object item : slices) {
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    return;
                }
                SliceData sliceData = (SliceData) item;
                // Zero-count slices draw nothing and do not move the start angle, but i still
                // advances so indices match positions in slices.
                if (sliceData.count > 0) {
                    // Example: counts 3 and 1 give a total of 4, so at full animation the arcs
                    // sweep 270 and 90 degrees; halfway through they sweep 135 and 45, leaving the
                    // rest of the ring bare.
                    float sweep = ((((float) sliceData.count) * 360.0f) / total) * animationProgress;
                    ringPaint.setColor(sliceData.color);
                    // The selected arc gets a stroke 28 percent thicker, which widens it on both
                    // sides of the oval.
                    ringPaint.setStrokeWidth(i == selectedIndex ? 1.28f * thickness : thickness);
                    canvas.drawArc(ringRect, startAngle, sweep, false, ringPaint);
                    startAngle += sweep;
                }
                i++;
            }
            ringPaint.setStrokeWidth(thickness);
        }
        if (centerTitle.length() > 0) {
            textPaint.setColor(centerTitleColor);
            // Title size is 40 percent of the radius, capped at maxTitleSize; moving the baseline
            // down by a fifth of the text size roughly centres the glyphs on the centre point.
            textPaint.setTextSize(Math.min(0.4f * outer, maxTitleSize));
            canvas.drawText(centerTitle, centerX, centerY + (textPaint.getTextSize() * 0.2f), textPaint);
        }
        if (centerSubtitle.length() > 0) {
            textPaint.setColor(centerSubtitleColor);
            textPaint.setTextSize(0.17f * outer);
            // The subtitle is smaller, at 17 percent of the radius, with its baseline 42 percent
            // of the radius below the centre, inside the hole.
            canvas.drawText(centerSubtitle, centerX, centerY + (0.42f * outer), textPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; with no slices the touch goes straight to default handling.
        if (motionEvent.getAction() == 0 && !slices.isEmpty()) {
            float centerX = ((float) getWidth()) / 2f;
            float centerY = ((float) getHeight()) / 2f;
            float outer = Math.min(getWidth(), getHeight()) / 2f;
            float distance = (float) Math.hypot(motionEvent.getX() - centerX, motionEvent.getY() - centerY);
            // Touches nearer than 45 percent of the radius or beyond the outer radius go to
            // default handling; the accepted band is wider than the drawn one.
            if (distance < outer * 0.45f || distance > outer) {
                return super.onTouchEvent(motionEvent);
            }
            // On screen y grows downward, so atan2 gives 0 at three o'clock and rises clockwise;
            // adding 90 moves 0 to twelve o'clock, and the extra 360 with the modulo keeps the
            // result in 0 to 360. Example: a touch straight below the centre gives 90 + 90 = 180.
            float touchAngle = (((float) Math.toDegrees(Math.atan2(motionEvent.getY() - centerY, motionEvent.getX() - centerX))) + 90.0f + 360.0f) % 360.0f;
            int total = 0;
            for (SliceData sliceData : slices) {
                total += sliceData.count;
            }
            // Starts at 0 rather than -90 because touchAngle is already measured from the top;
            // these sweeps ignore animationProgress, so during the grow animation a tap is matched
            // against the final layout.
            float startAngle = 0.0f;
            int i = 0;
            for (Object item : slices) {
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    return false;
                }
                int count = ((SliceData) item).count;
                // Only positive counts take part, so total is non-zero whenever it is divided by
                // here.
                if (count > 0) {
                    float sweep = (((float) count) * 360.0f) / total;
                    if (touchAngle >= startAngle && touchAngle < startAngle + sweep) {
                        // Tapping the selected slice again clears the selection.
                        selectedIndex = selectedIndex == i ? -1 : i;
                        Function1 transform1 = onSliceSelected;
                        if (transform1 != null) {
                            transform1.invoke(Integer.valueOf(selectedIndex));
                        }
                        invalidate();
                        performClick();
                        return true;
                    }
                    startAngle += sweep;
                }
                i++;
            }
            // Reached when no slice claims the angle, for example when every count is zero.
            return super.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator animator1 = animator;
        if (animator1 != null) {
            // Stops the animator so it no longer invalidates a detached view.
            animator1.cancel();
        }
        super.onDetachedFromWindow();
    }
}
