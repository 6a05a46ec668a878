/*
 * Layout parameters that add one anchor field to the base parameters. Each constructor only
 * forwards to the matching base constructor, so the anchor field stays null until someone assigns
 * it.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class AnchorLayoutParams extends BaseLayoutParams {
    public LayoutAnchor anchor;

    public AnchorLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AnchorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public AnchorLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public AnchorLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
