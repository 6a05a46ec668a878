/*
 * Builds one shared default style at class load by passing a57.d, a TextDecorLayout and fixed
 * arguments to a57.a.
 */
package unnamed;

public abstract class StyleDefaults {
    public static final a57 defaultStyle;

    static {
        TextDecorLayout textDecorLayout = new TextDecorLayout(Palette.DEFAULT_COLOR, 0, 0);
        defaultStyle = a57.a(a57.d, 0L, 0L, null, null, 0L, 0L, Defaults.defaultValue, textDecorLayout, 15204351);
    }
}
