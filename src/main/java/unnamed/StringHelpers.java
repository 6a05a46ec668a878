package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Helper functions for string conversions, enum mappings, and misc string/resource operations. */
public abstract class StringHelpers {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 1;
    }

    /**
     * Inserts a separator before every uppercase letter in the string, converting camelCase to
     * e.g. underscore-separated names.
     */
    public static String addSeparatorBeforeUpperCase(String input, char separator) {
        StringBuilder result = new StringBuilder();
        int length = input.length();
        for (int i = 0; i < length; i++) {
            char ch = input.charAt(i);
            // The separator goes only between characters, never first, so "FooBar" with '_'
            // becomes "Foo_Bar" while a leading capital gets none.
            if (Character.isUpperCase(ch) && result.length() != 0) {
                result.append(separator);
            }
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * Capitalizes the first letter of the string, if not already uppercase. Returns the string
     * unchanged if no uppercase conversion is needed.
     */
    public static String capitalizeFirstLetter(String input) {
        int length = input.length();
        // Non-letters are skipped, so "1abc" becomes "1Abc"; if the first letter is already
        // uppercase, the input is returned unchanged.
        for (int i = 0; i < length; i++) {
            char ch = input.charAt(i);
            if (!Character.isLetter(ch)) {
                continue;
            }
            if (Character.isUpperCase(ch)) {
                break;
            }
            char upper = Character.toUpperCase(ch);
            if (i == 0) {
                return upper + input.substring(1);
            }
            StringBuilder sb = new StringBuilder(input.substring(0, i));
            sb.append(upper).append(input.substring(i + 1));
            return sb.toString();
        }
        return input;
    }

    // Maps a code: 1->0, 2-6->1, 7->2, 8->3, 9->5, 10->6, 11->7, 12->8, 13->9, 14->10, 15->11, 16->12, 17->13, 18->-1
    public static int toInternalCode(int code) {
        switch (code) {
            case 1: return 0;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: return 1;
            case 7: return 2;
            case 8: return 3;
            // No code maps to 4: 8 gives 3 and 9 gives 5, so results are not contiguous.
            case 9: return 5;
            case 10: return 6;
            case 11: return 7;
            case 12: return 8;
            case 13: return 9;
            case 14: return 10;
            case 15: return 11;
            case 16: return 12;
            case 17: return 13;
            // 18 has no internal counterpart and yields -1, which callers must check before using
            // the result as an index.
            case 18: return -1;
            // Codes outside 1 to 18 throw a NullPointerException; callers must pass only mapped
            // codes.
            default: throw null;
        }
    }

    // Returns the code unchanged if it is 1 to 4, otherwise throws
    public static int toSmallCode(int code) {
        switch (code) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            // Anything outside 1 to 4 throws a NullPointerException instead of being clamped.
            default: throw null;
        }
    }

    // Maps a code: 1->0, 2->1, 7->2, 3-6 and 8-18->-1, other values throw
    public static int toIndexCode(int code) {
        switch (code) {
            case 1: return 0;
            case 2: return 1;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            // Only 1, 2 and 7 have indexes; every other code in range yields -1.
            case 18: return -1;
            case 7: return 2;
            default: throw null;
        }
    }

    // Maps a code: 1->-1, 2->1, 3->2, 4->4, 5->8, 6->9, 7->6, 8->7, 9->-1, 10->11, 11->3, 12->5, 13-17->-1, 18->10
    public static int toBitCode(int code) {
        switch (code) {
            // Several codes yield -1 (1, 9, 13 to 17), so -1 means unmapped rather than a bit
            // position.
            case 1: return -1;
            case 2: return 1;
            case 3: return 2;
            case 4: return 4;
            case 5: return 8;
            case 6: return 9;
            case 7: return 6;
            case 8: return 7;
            case 9: return -1;
            case 10: return 11;
            case 11: return 3;
            case 12: return 5;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: return -1;
            case 18: return 10;
            default: throw null;
        }
    }

    // Returns the theme's call-to-action button background from the given Resources
    public static Drawable getDrawableFor(Theme theme, Resources resources) {
        Drawable drawable = resources.getDrawable(theme.ctaBackground());
        // Forces a NullPointerException here if the resource lookup returned null, rather than
        // later at a caller.
        drawable.getClass();
        return drawable;
    }

    // Returns the string from a resource ID using application context
    public static String getAppString(int resId) {
        // Reads through the application context so the lookup does not hold an activity-scoped
        // context.
        Context context = ContextInitializer.getAppContext().getApplicationContext();
        String string = context.getString(resId);
        // Fails fast with a NullPointerException if the lookup gave null.
        string.getClass();
        return string;
    }

    // Returns str + file (toString)
    public static String concatWithFile(File file, String str) {
        // The file's toString is appended after str, so the result reads str then file.
        return new StringBuilder(str).append(file).toString();
    }

    // Returns fragment + file + str (toString)
    public static String concatWithFragment(String fragment, Fragment file, String str) {
        return new StringBuilder(fragment)
                .append(file)
                .append(str)
                .toString();
    }

    // Returns str + bool (toString)
    public static String concatWithBoolean(String str, boolean bool) {
        return new StringBuilder(str).append(bool).toString();
    }

    // Returns str + builder (toString)
    public static String prependBuilder(StringBuilder builder, String str) {
        return new StringBuilder(str).append((Object) builder).toString();
    }

    // Appends list to builder, then separator, returns builder.toString()
    public static String appendListWithSeparator(StringBuilder builder, List list, char separator) {
        // The list is appended through its toString, so elements appear bracketed and
        // comma-separated before the separator.
        builder.append(list);
        builder.append(separator);
        return builder.toString();
    }

    // Returns str.toLowerCase(locale)
    public static String toLowerCaseIn(Locale unused, String str, Locale locale) {
        String result = str.toLowerCase(locale);
        result.getClass();
        return result;
    }

    // Returns new StringBuilder().append(a).append(b)
    public static java.lang.StringBuilder concatToBuilder(String a, String b) {
        return new java.lang.StringBuilder().append(a).append(b);
    }

    // Appends str2, str3, value, str4 to builder
    public static void appendAll(StringBuilder builder, String str2, String str3, int value, String str4) {
        builder.append(str2);
        builder.append(str3);
        builder.append(value);
        builder.append(str4);
    }

    // Puts boxedValue into map under key1 and code under key2
    public static void putBoth(HashMap map, String key1, Integer boxedValue, int code, String key2) {
        // The int code is autoboxed on insertion; if key1 equals key2 the code overwrites
        // boxedValue.
        map.put(key1, boxedValue);
        map.put(key2, code);
    }

    // Returns enum name: 1->NONE, 2->LEFT, 3->TOP, 4->RIGHT, 5->BOTTOM, 6->BASELINE, 7->CENTER, 8->CENTER_X, 9->CENTER_Y
    public static String getAlignmentName(int code) {
        switch (code) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            // Codes outside 1 to 9 throw a NullPointerException, unlike the name lookups below,
            // which return the text "null".
            default: throw null;
        }
    }

    // Returns error code name: 1->NO_ERROR, 2->PROTOCOL_ERROR, etc.
    public static String getErrorCodeName(int code) {
        switch (code) {
            case 1: return "NO_ERROR";
            case 2: return "PROTOCOL_ERROR";
            case 3: return "INVALID_STREAM";
            case 4: return "UNSUPPORTED_VERSION";
            case 5: return "STREAM_IN_USE";
            case 6: return "STREAM_ALREADY_CLOSED";
            case 7: return "INTERNAL_ERROR";
            case 8: return "FLOW_CONTROL_ERROR";
            case 9: return "STREAM_CLOSED";
            case 10: return "FRAME_TOO_LARGE";
            case 11: return "REFUSED_STREAM";
            case 12: return "CANCEL";
            case 13: return "COMPRESSION_ERROR";
            case 14: return "CONNECT_ERROR";
            case 15: return "ENHANCE_YOUR_CALM";
            case 16: return "INADEQUATE_SECURITY";
            case 17: return "HTTP_1_1_REQUIRED";
            case 18: return "INVALID_CREDENTIALS";
            // Unknown codes give the four-letter string "null", not a null reference.
            default: return "null";
        }
    }

    // Returns change type name: 1->CHILD_REMOVED, 2->CHILD_ADDED, 3->CHILD_MOVED, 4->CHILD_CHANGED, 5->VALUE
    public static String getChangeTypeName(int code) {
        switch (code) {
            case 1: return "CHILD_REMOVED";
            case 2: return "CHILD_ADDED";
            case 3: return "CHILD_MOVED";
            case 4: return "CHILD_CHANGED";
            case 5: return "VALUE";
            default: return "null";
        }
    }

    // Returns show error name: 1->INTERNAL_ERROR, 2->AD_REUSED, 3->APP_NOT_FOREGROUND, 4->MEDIATION_SHOW_ERROR, 5->H5_SHOW_AD_NOT_LOADED
    public static String getShowErrorName(int code) {
        switch (code) {
            case 1: return "INTERNAL_ERROR";
            case 2: return "AD_REUSED";
            case 3: return "APP_NOT_FOREGROUND";
            case 4: return "MEDIATION_SHOW_ERROR";
            case 5: return "H5_SHOW_AD_NOT_LOADED";
            default: return "null";
        }
    }
}
