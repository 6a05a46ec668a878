/*
 * Gives a view an outline that is a rounded rectangle covering its full bounds, which the view can
 * use for its shadow and, with clipToOutline, for clipping.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A view outline with rounded corners of the given radius (px). */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Width and height are read on each call, so the outline follows size changes whenever the
        // view invalidates its outline.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
