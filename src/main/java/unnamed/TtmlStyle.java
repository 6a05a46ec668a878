/*
 * Holds the style attributes of a TTML timed-text node and fills in unset ones from a parent
 * style. Each attribute has its own unset marker: -1 for the int codes, null for strings,
 * alignments and ruby, Float.MAX_VALUE for maxWidth, and separate booleans for the two colours.
 * inheritFrom fills only attributes that are still unset, so values already set on this style
 * always win. With repeated calls, the first parent that supplies a value keeps it.
 */
package unnamed;

import android.text.Layout;

public final class TtmlStyle {
    public int backgroundColor;
    public String fontFamily;
    public Layout.Alignment multiRowAlign;
    public RubyStyle rubyAnnotation;
    public Layout.Alignment textAlign;
    public int fontColor;
    public String id;
    /**
     * Any int is a valid colour, so these flags, not a sentinel value, record whether a colour was
     * set.
     */
    public boolean hasFontColor;
    public boolean hasBackgroundColor;

    public int bold = -1;
    public int italic = -1;
    public int underline = -1;
    public int lineThrough = -1;
    /**
     * fontSize has no unset marker of its own and counts as set only together with this unit.
     */
    public int fontSizeUnit = -1;
    public float fontSize;
    public int verticalType = -1;
    public int textCombine = -1;
    public int rubyPosition = -1;
    public float maxWidth = Float.MAX_VALUE;

    public final void inheritFrom(TtmlStyle ttmlStyle) {
        // A null parent leaves every field unchanged.
        if (ttmlStyle != null) {
            // The colour is copied only when the parent actually has one, so an unset parent never
            // clears or overwrites anything.
            if (!hasFontColor && ttmlStyle.hasFontColor) {
                fontColor = ttmlStyle.fontColor;
                hasFontColor = true;
            }
            if (underline == -1) {
                underline = ttmlStyle.underline;
            }
            if (lineThrough == -1) {
                lineThrough = ttmlStyle.lineThrough;
            }
            if (fontFamily == null) {
                String str = ttmlStyle.fontFamily;
                if (str != null) {
                    fontFamily = str;
                }
            }
            if (bold == -1) {
                bold = ttmlStyle.bold;
            }
            if (italic == -1) {
                italic = ttmlStyle.italic;
            }
            if (textCombine == -1) {
                textCombine = ttmlStyle.textCombine;
            }
            if (textAlign == null) {
                Layout.Alignment alignment2 = ttmlStyle.textAlign;
                if (alignment2 != null) {
                    textAlign = alignment2;
                }
            }
            if (multiRowAlign == null) {
                Layout.Alignment alignment = ttmlStyle.multiRowAlign;
                if (alignment != null) {
                    multiRowAlign = alignment;
                }
            }
            if (rubyPosition == -1) {
                rubyPosition = ttmlStyle.rubyPosition;
            }
            if (fontSizeUnit == -1) {
                fontSizeUnit = ttmlStyle.fontSizeUnit;
                // Size and unit are copied together, so a parent's size is never paired with this
                // style's own unit.
                fontSize = ttmlStyle.fontSize;
            }
            if (rubyAnnotation == null) {
                // The ruby annotation object is shared with the parent by reference, not copied.
                rubyAnnotation = ttmlStyle.rubyAnnotation;
            }
            if (maxWidth == Float.MAX_VALUE) {
                maxWidth = ttmlStyle.maxWidth;
            }
            if (!hasBackgroundColor && ttmlStyle.hasBackgroundColor) {
                backgroundColor = ttmlStyle.backgroundColor;
                hasBackgroundColor = true;
            }
            if (verticalType == -1) {
                int i = ttmlStyle.verticalType;
                if (i != -1) {
                    verticalType = i;
                }
            }
        }
    }
}
