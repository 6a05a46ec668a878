/*
 * Gives TextStyleData an equality that checks a fixed set of its fields, with the paragraph style
 * judged by paragraphStyle.affectsLayout, so styles that differ elsewhere compare equal. hashCode
 * builds one int from those top-level fields plus many span style fields, multiplying by 31
 * between steps as in the usual Java pattern.
 */
package unnamed;

/**
 * Wrapper for {@link TextStyleData}. It overrides equals and hashCode to compare properties
 * selectively.
 */
public final class TextStyleWrapper {
    public final TextStyleData style;

    public TextStyleWrapper(TextStyleData style) {
        this.style = style;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof TextStyleWrapper) {
            TextStyleData style = this.style;
            TextStyleData otherStyle = ((TextStyleWrapper) other).style;
            // fontFamily, fontWeight and localeList go through ObjectsUtil.areEqual and
            // packedFlags through PackedValueUtil.areEqual; the remaining fields use ==, and the
            // paragraph style is checked only through affectsLayout.
            return ObjectsUtil.areEqual(style.fontFamily, otherStyle.fontFamily) &&
                style.paragraphStyle.affectsLayout(otherStyle.paragraphStyle) &&
                ObjectsUtil.areEqual(style.fontWeight, otherStyle.fontWeight) &&
                style.fontStyle == otherStyle.fontStyle &&
                style.fontSynthesis == otherStyle.fontSynthesis &&
                style.letterSpacing == otherStyle.letterSpacing &&
                ObjectsUtil.areEqual(style.localeList, otherStyle.localeList) &&
                style.textIndent == otherStyle.textIndent &&
                style.baselineShift == otherStyle.baselineShift &&
                PackedValueUtil.areEqual(style.packedFlags, otherStyle.packedFlags);
        }
        // Null and any argument that is not a TextStyleWrapper are unequal.
        return false;
    }

    @Override
    public final int hashCode() {
        TextStyleData style = this.style;
        // style.fontFamily must be non-null here; its hash is kept aside and only added in at the
        // textAlignment step.
        int fontFamilyHash = style.fontFamily.hashCode() * 31;
        int result = Long.hashCode(style.paragraphStyle.spanStyle.color) * 31;
        // Each nullable span style field adds 0 when null, then the total is multiplied by 31; for
        // example a null fontWeight on a running value of 62 yields 62 * 31 = 1922.
        result = (result + (style.paragraphStyle.spanStyle.fontWeight != null
                ? style.paragraphStyle.spanStyle.fontWeight.value : 0)) * 31;
        result = (result + (style.paragraphStyle.spanStyle.fontStyle != null
                ? Integer.hashCode(style.paragraphStyle.spanStyle.fontStyle.value) : 0)) * 31;
        result = (result + (style.paragraphStyle.spanStyle.fontSynthesis != null
                ? Integer.hashCode(style.paragraphStyle.spanStyle.fontSynthesis.value) : 0)) * 31;
        Object spanFontFamily = style.paragraphStyle.spanStyle.fontFamily;
        result = (result + (spanFontFamily != null ? spanFontFamily.hashCode() : 0)) * 31;
        String fontFamilyName = style.paragraphStyle.spanStyle.fontFamilyName;
        result = HashMixer.mixLong((result + (fontFamilyName != null ? fontFamilyName.hashCode() : 0)) * 31,
                style.paragraphStyle.spanStyle.letterSpacing, 31);
        result = (result + (style.paragraphStyle.spanStyle.baselineShift != null
                ? Float.hashCode(style.paragraphStyle.spanStyle.baselineShift.multiplier) : 0)) * 31;
        Object textTransform = style.paragraphStyle.spanStyle.textTransform;
        result = (result + (textTransform != null ? textTransform.hashCode() : 0)) * 31;
        result = (result + (style.paragraphStyle.spanStyle.localeList != null
                ? style.paragraphStyle.spanStyle.localeList.locales.hashCode() : 0)) * 31;
        result = HashMixer.mixLong(result, style.paragraphStyle.spanStyle.background, 961);
        result = (style.paragraphStyle.paragraphExtra.hashCode() + result) * 31;
        Object textAlignment = style.paragraphStyle.textAlignment;
        result = (result + (textAlignment != null ? textAlignment.hashCode() : 0) + fontFamilyHash) * 31;
        result = HashMixer.mixObject(result, 31, style.fontWeight);
        result = (result + style.fontStyle) * 31;
        result = BooleanHash.mixBoolean(result, 31, style.fontSynthesis);
        result = IntHash.mixInt(style.letterSpacing, result, 31);
        result = (style.localeList.hashCode() + result) * 31;
        result = (style.textIndent.hashCode() + result) * 31;
        result = (style.baselineShift.hashCode() + result) * 31;
        // packedFlags is folded with Long.hashCode, which XORs its high and low 32 bits, and added
        // without a final multiply.
        return Long.hashCode(style.packedFlags) + result;
    }
}
