/*
 * Holds gradient stop tables plus paints and shadow colors for drawing a shadow. The static offset
 * tables describe a three-stop gradient and a four-stop one whose first offset is repeated. The
 * color arrays are created with default entries. The constructor derives three colors from one
 * base color at alpha 68, 20 and 0 and configures the paints.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class  ShadowDrawer {
    public static final int[] threeStopColors;
    public static final float[] threeStopOffsets;
    public static final int[] fourStopColors;
    public static final float[] fourStopOffsets;
    public final Path path;
    public final Paint transparentPaint;
    public final Paint fillPaint;
    public final Paint umbraPaint;
    public final Paint shadowPaint;
    public final int outerShadowColor;
    public final int penumbraColor;
    public final int ambientColor;

    static {
        threeStopColors = new int[3];
        threeStopOffsets = new float[] { 0.0F, 0.5F, 1.0F };
        fourStopColors = new int[4];
        fourStopOffsets = new float[] { 0.0F, 0.0F, 0.5F, 1.0F };
    }

    public ShadowDrawer() {
        this.path = new Path();
        this.transparentPaint = new Paint();
        this.umbraPaint = new Paint();
        this.outerShadowColor = ColorUtils.setAlphaComponent(-16777216, 68);
        this.penumbraColor = ColorUtils.setAlphaComponent(-16777216, 20);
        this.ambientColor = ColorUtils.setAlphaComponent(-16777216, 0);
        this.fillPaint = new Paint(4);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // Copies fillPaint after its style is set, so shadowPaint also starts with the FILL style.
        this.shadowPaint = new Paint(this.fillPaint);
        this.umbraPaint.setColor(this.outerShadowColor);
        this.transparentPaint.setColor(0);
    }
}
