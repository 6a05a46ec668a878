/*
 * Shares one Paint built with the anti-alias and bitmap-filter flags (1 | 2).
 */
package unnamed;

import android.graphics.Paint;

public abstract class PaintConstants {
    public static final Paint antiAliasedPaint = new Paint(3);
}
