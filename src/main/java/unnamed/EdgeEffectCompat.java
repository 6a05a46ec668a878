/*
 * Wraps EdgeEffect calls so that when the newer constructor or method throws anything, such as a
 * missing-method error on older platform versions, a simpler fallback runs instead.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
    public static EdgeEffect create(Context context, AttributeSet attributeSet) {
        try {
            return new EdgeEffect(context, attributeSet);
        } catch (Throwable e) {
            return new EdgeEffect(context);
        }
    }

    public static float getDistance(EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        } catch (Throwable e) {
            // Reports no stretch distance when the query is unavailable.
            return 0.0f;
        }
    }

    public static float onPullDistance(EdgeEffect edgeEffect, float f, float f2) {
        try {
            return edgeEffect.onPullDistance(f, f2);
        } catch (Throwable e) {
            // Still applies the pull through the older call, but reports zero distance consumed.
            edgeEffect.onPull(f, f2);
            return 0.0f;
        }
    }
}
