/*
 * Builds fifteen named text styles once, when the class is initialized, by copying
 * BaseTextStyle.DEFAULT with size, weight, font, letter spacing and line height taken from the
 * matching TypeScale group. Every copy passes 0L after the base, two nulls and the same trailing
 * int, so the calls differ only in which TypeScale group they read. The static block runs on first
 * access to any field, and reading TypeScale there also triggers its initialization.
 */
package unnamed;

/**
 * Text styles derived from the default style and the type scale. The last fifteen styles are
 * computed but not kept.
 */
public abstract class TextStyles {

    /**
     * Each field is assigned exactly once in the static block and is final, so every reader sees
     * the same instance for the life of the class.
     */
    public static final TextStyleSpec title;
    public static final TextStyleSpec subtitle;
    public static final TextStyleSpec body;
    public static final TextStyleSpec caption;
    public static final TextStyleSpec label;
    public static final TextStyleSpec button;
    public static final TextStyleSpec overline;
    /**
     * heading and subheading read their own TypeScale groups, separate from title and subtitle, so
     * changing one group leaves the others' styles untouched.
     */
    public static final TextStyleSpec heading;
    public static final TextStyleSpec subheading;
    public static final TextStyleSpec caption2;
    /**
     * bodyEmphasis, bodyMedium and bodySmall each read a group distinct from body, so the body
     * variants can differ in any of the five copied properties.
     */
    public static final TextStyleSpec bodyEmphasis;
    public static final TextStyleSpec bodyMedium;
    public static final TextStyleSpec bodySmall;
    /**
     * The headline pair comes last among the kept styles and reads the headlineSmall and
     * headlineLarge groups.
     */
    public static final TextStyleSpec headlineSmall;
    public static final TextStyleSpec headlineLarge;

    static {
        // Every copy starts from this one base, so any property not passed below, such as the two
        // null slots, comes from BaseTextStyle.DEFAULT.
        TextStyleSpec base = BaseTextStyle.DEFAULT;
        // Argument order is base, 0L, then size, weight, font, letter spacing, line height, two
        // null slots and a trailing int that is identical in every call of this block.
        title = TextStyleSpec.copy(base, 0L, TypeScale.titleSize, TypeScale.titleWeight, TypeScale.titleFont, TypeScale.titleLetterSpacing, TypeScale.titleLineHeight, null, null, 16645977);
        subtitle = TextStyleSpec.copy(base, 0L, TypeScale.subtitleSize, TypeScale.subtitleWeight, TypeScale.subtitleFont, TypeScale.subtitleLetterSpacing, TypeScale.subtitleLineHeight, null, null, 16645977);
        body = TextStyleSpec.copy(base, 0L, TypeScale.bodySize, TypeScale.bodyWeight, TypeScale.bodyFont, TypeScale.bodyLetterSpacing, TypeScale.bodyLineHeight, null, null, 16645977);
        caption = TextStyleSpec.copy(base, 0L, TypeScale.captionSize, TypeScale.captionWeight, TypeScale.captionFont, TypeScale.captionLetterSpacing, TypeScale.captionLineHeight, null, null, 16645977);
        label = TextStyleSpec.copy(base, 0L, TypeScale.labelSize, TypeScale.labelWeight, TypeScale.labelFont, TypeScale.labelLetterSpacing, TypeScale.labelLineHeight, null, null, 16645977);
        button = TextStyleSpec.copy(base, 0L, TypeScale.buttonSize, TypeScale.buttonWeight, TypeScale.buttonFont, TypeScale.buttonLetterSpacing, TypeScale.buttonLineHeight, null, null, 16645977);
        overline = TextStyleSpec.copy(base, 0L, TypeScale.overlineSize, TypeScale.overlineWeight, TypeScale.overlineFont, TypeScale.overlineLetterSpacing, TypeScale.overlineLineHeight, null, null, 16645977);
        // Changing the TypeScale heading values affects only this style; its Alt twin below reads
        // a separate group.
        heading = TextStyleSpec.copy(base, 0L, TypeScale.headingSize, TypeScale.headingWeight, TypeScale.headingFont, TypeScale.headingLetterSpacing, TypeScale.headingLineHeight, null, null, 16645977);
        subheading = TextStyleSpec.copy(base, 0L, TypeScale.subheadingSize, TypeScale.subheadingWeight, TypeScale.subheadingFont, TypeScale.subheadingLetterSpacing, TypeScale.subheadingLineHeight, null, null, 16645977);
        caption2 = TextStyleSpec.copy(base, 0L, TypeScale.caption2Size, TypeScale.caption2Weight, TypeScale.caption2Font, TypeScale.caption2LetterSpacing, TypeScale.caption2LineHeight, null, null, 16645977);
        bodyEmphasis = TextStyleSpec.copy(base, 0L, TypeScale.bodyEmphasisSize, TypeScale.bodyEmphasisWeight, TypeScale.bodyEmphasisFont, TypeScale.bodyEmphasisLetterSpacing, TypeScale.bodyEmphasisLineHeight, null, null, 16645977);
        bodyMedium = TextStyleSpec.copy(base, 0L, TypeScale.bodyMediumSize, TypeScale.bodyMediumWeight, TypeScale.bodyMediumFont, TypeScale.bodyMediumLetterSpacing, TypeScale.bodyMediumLineHeight, null, null, 16645977);
        bodySmall = TextStyleSpec.copy(base, 0L, TypeScale.bodySmallSize, TypeScale.bodySmallWeight, TypeScale.bodySmallFont, TypeScale.bodySmallLetterSpacing, TypeScale.bodySmallLineHeight, null, null, 16645977);
        headlineSmall = TextStyleSpec.copy(base, 0L, TypeScale.headlineSmallSize, TypeScale.headlineSmallWeight, TypeScale.headlineSmallFont, TypeScale.headlineSmallLetterSpacing, TypeScale.headlineSmallLineHeight, null, null, 16645977);
        headlineLarge = TextStyleSpec.copy(base, 0L, TypeScale.headlineLargeSize, TypeScale.headlineLargeWeight, TypeScale.headlineLargeFont, TypeScale.headlineLargeLetterSpacing, TypeScale.headlineLargeLineHeight, null, null, 16645977);
        // From here on each call reads the Alt counterpart of one kept style, in the same order as
        // the fields above, and discards the result; the TypeScale Alt fields are still read, so
        // each must exist.
        TextStyleSpec.copy(base, 0L, TypeScale.titleAltSize, TypeScale.titleAltWeight, TypeScale.titleAltFont, TypeScale.titleAltLetterSpacing, TypeScale.titleAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.subtitleAltSize, TypeScale.subtitleAltWeight, TypeScale.subtitleAltFont, TypeScale.subtitleAltLetterSpacing, TypeScale.subtitleAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.bodyAltSize, TypeScale.bodyAltWeight, TypeScale.bodyAltFont, TypeScale.bodyAltLetterSpacing, TypeScale.bodyAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.captionAltSize, TypeScale.captionAltWeight, TypeScale.captionAltFont, TypeScale.captionAltLetterSpacing, TypeScale.captionAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.labelAltSize, TypeScale.labelAltWeight, TypeScale.labelAltFont, TypeScale.labelAltLetterSpacing, TypeScale.labelAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.buttonAltSize, TypeScale.buttonAltWeight, TypeScale.buttonAltFont, TypeScale.buttonAltLetterSpacing, TypeScale.buttonAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.overlineAltSize, TypeScale.overlineAltWeight, TypeScale.overlineAltFont, TypeScale.overlineAltLetterSpacing, TypeScale.overlineAltLineHeight, null, null, 16645977);
        // The order of these calls has no effect on the kept fields, since none of them feeds into
        // another.
        TextStyleSpec.copy(base, 0L, TypeScale.headingAltSize, TypeScale.headingAltWeight, TypeScale.headingAltFont, TypeScale.headingAltLetterSpacing, TypeScale.headingAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.subheadingAltSize, TypeScale.subheadingAltWeight, TypeScale.subheadingAltFont, TypeScale.subheadingAltLetterSpacing, TypeScale.subheadingAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.caption2AltSize, TypeScale.caption2AltWeight, TypeScale.caption2AltFont, TypeScale.caption2AltLetterSpacing, TypeScale.caption2AltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.bodyEmphasisAltSize, TypeScale.bodyEmphasisAltWeight, TypeScale.bodyEmphasisAltFont, TypeScale.bodyEmphasisAltLetterSpacing, TypeScale.bodyEmphasisAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.bodyMediumAltSize, TypeScale.bodyMediumAltWeight, TypeScale.bodyMediumAltFont, TypeScale.bodyMediumAltLetterSpacing, TypeScale.bodyMediumAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.bodySmallAltSize, TypeScale.bodySmallAltWeight, TypeScale.bodySmallAltFont, TypeScale.bodySmallAltLetterSpacing, TypeScale.bodySmallAltLineHeight, null, null, 16645977);
        TextStyleSpec.copy(base, 0L, TypeScale.headlineSmallAltSize, TypeScale.headlineSmallAltWeight, TypeScale.headlineSmallAltFont, TypeScale.headlineSmallAltLetterSpacing, TypeScale.headlineSmallAltLineHeight, null, null, 16645977);
        // After this statement all fifteen fields are assigned and class initialization of
        // TextStyles is complete.
        TextStyleSpec.copy(base, 0L, TypeScale.headlineLargeAltSize, TypeScale.headlineLargeAltWeight, TypeScale.headlineLargeAltFont, TypeScale.headlineLargeAltLetterSpacing, TypeScale.headlineLargeAltLineHeight, null, null, 16645977);
    }
}
