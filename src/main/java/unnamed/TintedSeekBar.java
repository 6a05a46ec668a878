/*
 * A SeekBar that also draws a decoration drawable through a helper and keeps that drawable in step
 * with the view. State changes are pushed to it, jumps skip its transitions, and it is drawn after
 * the bar on every draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.selrivio.checkers.R;

public final class TintedSeekBar extends SeekBar {

    public final SeekBarDrawableHelper helper;

    public TintedSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.seekBarStyle);
        ThemeCheck.verify(getContext(), this);
        this.helper = new SeekBarDrawableHelper(this);
        SeekBarDrawableHelper seekBarHelper = this.helper;
        // The helper reads attributes with the same default style attribute given to the
        // superclass, so theme values for seekBarStyle apply to both.
        seekBarHelper.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        SeekBarDrawableHelper seekBarHelper = this.helper;
        View view = seekBarHelper.view;
        Drawable drawable = seekBarHelper.decorationDrawable;
        // Only a stateful drawable whose state actually changed is invalidated, which avoids
        // redundant redraws.
        if (drawable != null && drawable.isStateful() && drawable.setState(view.getDrawableState())) {
            view.invalidateDrawable(drawable);
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.helper.decorationDrawable;
        if (drawable != null) {
            // jumpToCurrentState ends any running state transition at once, keeping the decoration
            // in step with the bar's own drawables.
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // Drawing the helper after super places the decoration on top of the track and thumb.
        super.onDraw(canvas);
        SeekBarDrawableHelper seekBarHelper = this.helper;
        seekBarHelper.draw(canvas);
    }
}
