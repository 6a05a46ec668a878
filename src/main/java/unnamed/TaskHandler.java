package unnamed;

import com.selrivio.SelriVioSDK;
import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults;
import com.selrivio.checkers.common.remoteconfig.RemoteConfigHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;

/**
 * The application's listener of the remote-config fetch (variant 23), and plain exception helpers.
 */
public final class TaskHandler implements OnCompleteListener {
    public final int variant;

    public TaskHandler(int i) {
        this.variant = i;
    }

    /**
     * The message puts the content length before the stream length: arguments (10, 12L) give
     * "Content-Length (12) and stream length (10) disagree".
     */
    public static void throwContentLengthMismatch(int streamLength, long contentLength) throws IOException {
        throw new IOException("Content-Length (" + contentLength + ") and stream length (" + streamLength + ") disagree");
    }

    public static void throwIllegalStateWithIndex(int index, String message) {
        // The index goes after the message with no separator, so ("Bad slot ", 3) gives "Bad slot
        // 3" and the caller supplies any spacing.
        String fullMessage = new StringBuilder(message).append(index).toString();
        throw new IllegalStateException(fullMessage.toString());
    }

    public static void throwIndexOutOfBounds(int index, StringBuilder builder) {
        // The caller's builder is changed in place: it still holds the appended index after the
        // exception is thrown.
        builder.append(index);
        String message = builder.toString();
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        // The leading empty string forces string concatenation, so each argument goes through
        // String.valueOf and a null argument shows as "null".
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalArgumentPair(Object first, Object second, String message) {
        // The message comes first in the text even though it is the last parameter, followed by
        // first and then second.
        String fullMessage = new StringBuilder(message).append(first).append(second).toString();
        throw new IllegalArgumentException(fullMessage.toString());
    }

    public static void throwIllegalStateWithValue(Object value, String message) {
        String fullMessage = new StringBuilder(message).append(value).toString();
        throw new IllegalStateException(fullMessage.toString());
    }

    public static void throwIllegalArgumentFloats(String message, float first, Object second, float third, Object fourth) {
        // Floats are appended in Java's float text form, so 1.5f shows as "1.5" and NaN as "NaN".
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwIllegalArgumentWithIndex(String message, int index, Object first, Object second) {
        String fullMessage = new StringBuilder(message).append(index).append(first).append(second).toString();
        throw new IllegalArgumentException(fullMessage.toString());
    }

    public static void throwIllegalStateWithThree(String message, Object first, Object second, Object third) {
        String fullMessage = new StringBuilder(message).append(first).append(second).append(third).toString();
        throw new IllegalStateException(fullMessage.toString());
    }

    public static void throwIllegalStateWithFour(String message, Object first, Object second, Object third, Object fourth) {
        String fullMessage = new StringBuilder(message).append(first).append(second).append(third).append(fourth).toString();
        throw new IllegalStateException(fullMessage.toString());
    }

    public static void throwIllegalArgumentFromBuilder(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalArgumentWithValues(Object first, Object second, String message) {
        String fullMessage = new StringBuilder(message).append(first).append(second).toString();
        throw new IllegalArgumentException(fullMessage);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so any Throwable, checked or not, leaves here
        // unchanged while callers that infer T as a runtime exception need no throws clause.
        throw (T) thrown;
    }

    public static void throwWrappedIOException(Object value, String message) {
        try {
            String fullMessage = new StringBuilder(message).append(value).toString();
            throw new IOException(fullMessage);
        } catch (Throwable caught) {
            // The IOException built above is caught and rethrown through rethrowUnchecked, so
            // callers receive an IOException even though this method declares none.
            throw rethrowUnchecked(caught);
        }
    }

    public static void throwIllegalArgumentWithThree(String message, Object first, Object second, Object third) {
        String fullMessage = new StringBuilder(message).append(first).append(second).append(third).toString();
        throw new IllegalArgumentException(fullMessage.toString());
    }

    public static void throwNullPointer(Object first, Object second, String message) {
        throw new NullPointerException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void throwIllegalStateMessage(Object value, String message) {
        String fullMessage = new StringBuilder(message).append(value).toString().toString();
        throw new IllegalStateException(fullMessage);
    }

    @Override
    public final void onComplete(Task task) {
        // The getClass call throws NullPointerException for a null task before anything else runs.
        task.getClass();
        // A failed fetch changes nothing: alarms and the theme are left as they were.
        if (task.isSuccessful()) {
            // The more-games icons named by the fresh config are cached in the background.
            RemoteConfigHelper.INSTANCE.preloadMoreGameUrlsAsync();
            // Alarms are rescheduled after every successful fetch, before the theme is examined.
            SelriVioSDK.getInstance().rescheduleAlarms();
            // -1 is the marker for "no theme saved yet" and is the value returned when the
            // preference is absent.
            int savedThemeId = PrefUtils.getInt(ContextInitializer.getAppContext(), "PREF_SELECTED_THEME", -1);
            Theme savedTheme;
            if (savedThemeId == -1) {
                savedTheme = null;
            } else {
                Object found = Theme.byId.get(savedThemeId);
                // A saved id with no matching theme makes the lookup yield null, and this call
                // then throws NullPointerException instead of falling back to a default.
                found.getClass();
                savedTheme = (Theme) found;
            }
            // No saved theme: apply the remote-config default and report it
            if (savedTheme == null) {
                // The config instance is cached in RemoteConfigHolder so later reads reuse the
                // same object.
                FirebaseRemoteConfig config = RemoteConfigHolder.config;
                if (config == null) {
                    config = FirebaseRemoteConfig.getInstance();
                    RemoteConfigHolder.config = config;
                }
                int theme;
                if (config == null) {
                    theme = RemoteConfigDefaults.getInt("default_theme_v2");
                } else {
                    if (config == null) {
                        config = FirebaseRemoteConfig.getInstance();
                        RemoteConfigHolder.config = config;
                    }
                    config.getClass();
                    // The remote long is narrowed to an int, and a value of 0 or below falls back
                    // to the bundled default.
                    theme = (int) config.getValue("default_theme_v2").asLong();
                    if (theme <= 0) {
                        theme = RemoteConfigDefaults.getInt("default_theme_v2");
                    }
                }
                Object found = Theme.byId.get(theme);
                // The chosen id, remote or default, must match a known theme or a
                // NullPointerException is thrown here.
                found.getClass();
                Theme experimentTheme = (Theme) found;
                // The default theme is applied only in this no-saved-theme branch, so a theme the
                // user already picked is never replaced by the remote value.
                Theme.setTheme(experimentTheme);
                String str = experimentTheme.name();
                // The event sends the theme name, the label "experiment", and the name with "
                // experiment" appended; a theme named DARK gives "DARK experiment".
                AppAnalytics.trackEvent("ThemeSelectedNew", str, "experiment", str.concat(" experiment"));
            }
        }
    }
}
