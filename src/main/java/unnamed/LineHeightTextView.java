/*
 * Text view that, whenever a text appearance is applied, also reads a line height from that
 * appearance and sets it. readDimensionPixelSize tries a list of attribute indices in order and
 * resolves theme references along the way. setTextAppearance calls it with indices 2 and 4 of the
 * text-appearance attributes, gated by a theme boolean that defaults to true.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.selrivio.checkers.R;

public final class LineHeightTextView extends BaseTextView {
    public static int readDimensionPixelSize(Context context, TypedArray typedArray, int... iArr) {
        int dimensionPixelSize = -1;
        int i = 0;
        // Stops at the first index that yields a nonnegative size; if none does, -1 is returned.
        while (i < iArr.length && dimensionPixelSize < 0) {
            int i2 = iArr[i];
            TypedValue typedValue = new TypedValue();
            if (!typedArray.getValue(i2, typedValue) || typedValue.type != 2) {
                dimensionPixelSize = typedArray.getDimensionPixelSize(i2, -1);
            } else {
                // The value is a theme attribute reference; resolve it against the theme.
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                // The resolved array is recycled right after reading, before the next index is
                // tried.
                obtainStyledAttributes.recycle();
            }
            i++;
        }
        return dimensionPixelSize;
    }

    @Override
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (ThemeUtils.resolveBoolean(context.getTheme(), R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(i, Styleables.TEXT_APPEARANCE_ATTRS);
            // Index 2 is tried before 4, so 4 is used only when 2 gives no size.
            int lineHeight = readDimensionPixelSize(getContext(), obtainStyledAttributes, 2, 4);
            obtainStyledAttributes.recycle();
            // A negative result means neither index held a size, so the view's current line height
            // is left as it is.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
