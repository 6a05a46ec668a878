/*
 * Extends the platform progress bar to paint a centred caption over it, defaulting to the loader
 * string in the button colour. Each onDraw lets the progress bar draw first, then sizes and
 * centres the text and draws it on top. setText and setTextColor only change the stored text or
 * the paint. onDraw and setText are synchronized on the view, so a text swap cannot interleave
 * with a draw.
 */
package com.selrivio.checkers.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.selrivio.checkers.R;

import androidx.core.content.res.ResourcesCompat;
import unnamed.FontManager;

/*
class TextProgressBar shows progress bar with text in it
 */
public final class TextProgressBar extends ProgressBar {

    public final Paint textPaint;
    public String text;

    public TextProgressBar(Context context) {
        super(context);
        text = getResources().getString(R.string.loader);
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.button_color));
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = getResources().getString(R.string.loader);
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.button_color));
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounds are relative to the text origin, so subtracting their centre from the view
        // centre puts the middle of the text on the middle of the view.
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        textPaint.setTextSize(getContext().getResources().getDimension(com.selrivio.inappmarket.R.dimen.padding_20));
        Context context = getContext();
        // Bold font is loaded once and cached, falling back to the system bold typeface
        Typeface typeface = FontManager.boldTypeface;
        if (typeface == null) {
            Typeface loaded = ResourcesCompat.getFont(context.getApplicationContext(),
                    com.selrivio.inappmarket.R.font.selrivio_font_bold);
            typeface = loaded == null ? Typeface.DEFAULT_BOLD : loaded;
            // The typeface is kept in a static field that the chart views also use, so whichever
            // view draws first resolves the font and the others reuse it.
            FontManager.boldTypeface = typeface;
        }
        textPaint.setTypeface(typeface);
        // Example: a 200 by 40 view with bounds centred at (30, -7) gives a text origin of (70,
        // 27).
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    public final synchronized void setText(String text) {
        this.text = text;
        drawableStateChanged();
    }

    public final void setTextColor(int color) {
        textPaint.setColor(color);
        drawableStateChanged();
    }
}
