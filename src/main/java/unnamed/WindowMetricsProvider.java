/*
 * Reads the current window bounds from WindowManager's current window metrics, which Android
 * provides from API level 30. computeMetrics also pairs those bounds with the display density. The
 * two static instances are interchangeable because the class has no instance fields.
 */
package unnamed;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.WindowManager;

import java.util.Objects;

public final class WindowMetricsProvider implements BoundsCalculator, MetricsCalculator
{
    public static final WindowMetricsProvider instance = new WindowMetricsProvider();
    public static final WindowMetricsProvider otherInstance = new WindowMetricsProvider();

    @Override
    public Rect computeBounds(Activity activity) {
        final Rect bounds =
                ((WindowManager)
                        (activity).getSystemService(WindowManager.class))
                        .getCurrentWindowMetrics()
                        .getBounds();
        // getClass() throws NullPointerException if the bounds are null, so null is never
        // returned.
        bounds.getClass();
        return bounds;
    }

    @Override
    public WindowMetricsData computeMetrics(ContextWrapper context, MetricsHelper helper) {
        WindowManager windowManager = (WindowManager) context.getSystemService(WindowManager.class);
        return new WindowMetricsData((Rect) Objects.requireNonNull(windowManager.getCurrentWindowMetrics().getBounds()), context.getResources().getDisplayMetrics().density);
    }

}
