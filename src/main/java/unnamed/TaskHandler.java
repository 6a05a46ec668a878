package unnamed;

import com.selrivio.SelriVioSDK;
import com.selrivio.checkers.SelriVioApplication;
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.profile.PlayerProfilePopup;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.DependencyException;

import java.io.IOException;

/**
 * One class serves several unrelated callbacks; the int passed to the constructor picks which
 * branch each switch takes, so a variant number must match the switch cases of the methods it will
 * be used through.
 */
public final class TaskHandler implements Handler2, Processor, Listener, CommonCallback, Reporter, ActionHandler, OnCompleteListener, Closeable2 {
    public final int variant;

    public TaskHandler(int i) {
        this.variant = i;
    }

    private final void noOp() {}

    /**
     * Both lengths go into the message so a truncated or padded body can be told apart.
     */
    public static void throwContentLengthMismatch(int streamLength, long contentLength) throws IOException {
        throw new IOException("Content-Length (" + contentLength + ") and stream length (" + streamLength + ") disagree");
    }

    public static void throwIllegalStateWithIndex(int index, String message) {
        String fullMessage = new StringBuilder(message).append(index).toString();
        throw new IllegalStateException(fullMessage.toString());
    }

    public static void throwIndexOutOfBounds(int index, StringBuilder builder) {
        builder.append(index);
        String message = builder.toString();
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalArgumentPair(Object first, Object second, String message) {
        String fullMessage = new StringBuilder(message).append(first).append(second).toString();
        throw new IllegalArgumentException(fullMessage.toString());
    }

    public static void throwIllegalStateWithValue(Object value, String message) {
        String fullMessage = new StringBuilder(message).append(value).toString();
        throw new IllegalStateException(fullMessage.toString());
    }

    public static void throwIllegalArgumentFloats(String message, float first, Object second, float third, Object fourth) {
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

    /**
     * Casting to the unchecked type parameter lets a checked exception leave a method that
     * declares none; the return type only lets callers write "throw", and it never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The IOException is caught and rethrown unchanged through rethrowUnchecked, so callers get
     * the checked IOException without declaring it.
     */
    public static void throwWrappedIOException(Object value, String message) {
        try {
            String fullMessage = new StringBuilder(message).append(value).toString();
            throw new IOException(fullMessage);
        } catch (Throwable caught) {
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

    public static void throwDependencyFailure(Object first, Object second, String message) {
        throw new DependencyException(new StringBuilder(message).append(first).append(second).toString());
    }

    @Override
    public final Object decodeRecord(Context2 jobParameters) {
        int i = this.variant;
        Format format = Format.LEGACY;
        RequestContext wrapper = (RequestContext) jobParameters;
        switch (i) {
            // Variant 18 runs the same lookup and parse steps but discards the results and returns
            // an empty result instead of a packet.
            case 18:
                Record eventInfo = wrapper.record;
                // The ordinal call only dereferences kind, so a record with a null kind fails here
                // with a NullPointerException before any lookup.
                eventInfo.kind.ordinal();
                ReaderSpec responseDecoder = (ReaderSpec) ComponentRegistry.instance.lookup(ReaderSpec.class, eventInfo.typeName).parse(eventInfo.value);
                Packet.prefixOf(eventInfo);
                eventInfo.format.equals(format);
                return new EmptyResult();
            default:
                Record event = wrapper.record;
                event.kind.ordinal();
                WriterSpec header = (WriterSpec) ComponentRegistry.instance.lookup(WriterSpec.class, event.typeName).parse(event.value);
                byte[] content = Packet.prefixOf(event);
                // A payload of one zero byte marks the LEGACY format; every other format gets an
                // empty payload.
                byte[] payload = event.format.equals(format) ? new byte[]{0} : new byte[0];
                return new Packet(header, content, payload);
        }
    }

    @Override
    public final void onEvent(Event obj) {
    }

    @Override
    public final void call() {
        switch (this.variant) {
            case 11:
                // Variant 11 only reads the constant and returns; variant 12 does nothing; every
                // other variant reports the popup dismissal.
                int i = OnlineGamePlayActivity.ZERO_VALUE;
                return;
            case 12:
                break;
            default:
                PlayerProfilePopup.onDismissed();
                break;
        }
    }

    @Override
    public final Extractor[] createExtractors() {
        switch (this.variant) {
            case 1:
                // Variant 1 uses a windowed extractor with a size of 16, variant 9 passes data
                // through, and all others use the default extractor.
                return new Extractor[]{new WindowExtractor(ExtractorType.Mo, 16)};
            case 9:
                return new Extractor[]{new PassthroughExtractor()};
            default:
                return new Extractor[]{new DefaultExtractor()};
        }
    }

    @Override
    public final Record getRecord(Context2 jobParameters) {
        Record event = ((RequestContext) jobParameters).record;
        event.kind.ordinal();
        return event;
    }

    @Override
    public final double identity(double x) {
        return x;
    }

    @Override
    public final boolean evaluate(int basis, int primary, int secondary, int tertiary, int quaternary) {
        // Accepts two fixed four-value codes; when basis is 2 the fourth value is ignored, so only
        // the first three need to match.
        return primary == 67 && secondary == 79 && tertiary == 77 && (quaternary == 77 || basis == 2)
                || primary == 77 && secondary == 76 && tertiary == 76 && (quaternary == 84 || basis == 2);
    }

    @Override
    public final void onComplete(Task task) {
        // Fails fast with a NullPointerException when the task is null, before isSuccessful is
        // read.
        task.getClass();
        // A failed task does nothing: no background work, alarm rescheduling or theme setup
        // happens.
        if (task.isSuccessful()) {
            CustomThreadPoolExecutor.threadPoolExecutor.execute(new WorkItem(14));
            SelriVioSDK.Companion.getClass();
            AlarmScheduler2.getInstance().rescheduleAlarms();
            Theme.Companion.getClass();
            SelriVioApplication application = SelriVioApplication.instance;
            int savedThemeId = DashboardLogger.getIntPreference(AppContextHolder.getContext(), "PREF_SELECTED_THEME", -1);
            Theme savedTheme;
            // -1 is the preference default and means no theme was ever saved.
            if (savedThemeId == -1) {
                savedTheme = null;
            } else {
                Object found = Theme.byId.get(savedThemeId);
                // A saved id with no matching theme throws here instead of falling back to the
                // remote default.
                found.getClass();
                savedTheme = (Theme) found;
            }
            // No saved theme: apply the remote-config default and report it
            if (savedTheme == null) {
                RemoteConfig config = RemoteConfigHolder.instance;
                // The holder caches the remote config instance; if getInstance still gives null,
                // the bundled default is used.
                if (config == null) {
                    config = RemoteConfig.getInstance();
                    RemoteConfigHolder.instance = config;
                }
                int theme;
                if (config == null) {
                    theme = RemoteConfigDefaults.getInt("default_theme_v2");
                } else {
                    // This check cannot be true here, because config was already found to be
                    // non-null.
                    if (config == null) {
                        config = RemoteConfig.getInstance();
                        RemoteConfigHolder.instance = config;
                    }
                    config.getClass();
                    theme = (int) config.getValue("default_theme_v2").asLong();
                    // Zero or a negative value from remote config counts as unset, so the bundled
                    // default is used; for example a fetched 0 falls back to the value stored
                    // under "default_theme_v2".
                    if (theme <= 0) {
                        theme = RemoteConfigDefaults.getInt("default_theme_v2");
                    }
                }
                Object found = Theme.byId.get(theme);
                // The remote or default id must exist in Theme.byId, or this throws a
                // NullPointerException before any theme is applied.
                found.getClass();
                Theme experimentTheme = (Theme) found;
                ThemeManager.applyTheme(experimentTheme);
                String str = experimentTheme.name;
                // The theme name is sent as the label, and with " experiment" appended as the
                // detail, e.g. "Dark" becomes "Dark experiment".
                AppAnalytics.trackEvent("ThemeSelectedNew", str, "experiment", str.concat(" experiment"));
            }
        }
    }
}
