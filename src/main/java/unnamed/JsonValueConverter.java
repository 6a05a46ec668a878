/*
 * Gathers many small interface implementations into one class, with instances told apart by an
 * integer type code. readValue and toString branch on that code: type 3 reads a colour and every
 * other type reads a point. The class also has static helpers that build a counter data store with
 * a fallback when the native library is missing, and that make sure a file's parent directory
 * exists. Other methods look up window bounds by reflection, pick a metadata decoder by MIME type,
 * and check protobuf message classes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zzqp;
import com.google.android.gms.internal.measurement.zzadu;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.attribute.FileAttribute;

public final class JsonValueConverter implements WindowApiProvider, ValueSource, DensityProvider, ContextKey, ReferenceChecker, HolderProvider, ValueReader, MessageTypeChecker, MessageInfoSource, zzqp {
    /**
     * Selects the behaviour of readValue (3 means colour, anything else means point) and of
     * toString (12 gets a fixed name).
     */
    public final int type;

    public JsonValueConverter(int type) {
        this.type = type;
    }

    /**
     * One shared instance per type code. No constant exists for 6.
     */
    public static final JsonValueConverter TYPE_1 = new JsonValueConverter(1);
    public static final JsonValueConverter TYPE_2 = new JsonValueConverter(2);
    public static final JsonValueConverter TYPE_3 = new JsonValueConverter(3);
    public static final JsonValueConverter TYPE_4 = new JsonValueConverter(4);
    public static final JsonValueConverter TYPE_5 = new JsonValueConverter(5);
    public static final JsonValueConverter TYPE_7 = new JsonValueConverter(7);
    public static final JsonValueConverter TYPE_8 = new JsonValueConverter(8);
    public static final JsonValueConverter TYPE_9 = new JsonValueConverter(9);
    public static final JsonValueConverter TYPE_10 = new JsonValueConverter(10);
    public static final JsonValueConverter TYPE_11 = new JsonValueConverter(11);
    public static final JsonValueConverter TYPE_12 = new JsonValueConverter(12);
    public static final JsonValueConverter TYPE_13 = new JsonValueConverter(13);
    public static final JsonValueConverter TYPE_14 = new JsonValueConverter(14);
    public static final JsonValueConverter TYPE_15 = new JsonValueConverter(15);
    public static final JsonValueConverter TYPE_16 = new JsonValueConverter(16);
    public static final JsonValueConverter TYPE_17 = new JsonValueConverter(17);
    public static final JsonValueConverter TYPE_18 = new JsonValueConverter(18);
    public static final JsonValueConverter TYPE_19 = new JsonValueConverter(19);
    public static final JsonValueConverter TYPE_20 = new JsonValueConverter(20);
    public static final JsonValueConverter TYPE_21 = new JsonValueConverter(21);
    public static final JsonValueConverter TYPE_22 = new JsonValueConverter(22);

    public static final JsonValueConverter TYPE_23 = new JsonValueConverter(23);
    public static final JsonValueConverter TYPE_24 = new JsonValueConverter(24);
    public static final JsonValueConverter TYPE_25 = new JsonValueConverter(25);
    public static final JsonValueConverter TYPE_26 = new JsonValueConverter(26);
    public static final JsonValueConverter TYPE_27 = new JsonValueConverter(27);
    public static SharedCounterCache sharedCounterCache;

    /**
     * Builds the store over the native-backed storage when the library loads. If loading throws
     * UnsatisfiedLinkError or SecurityException, it builds the same store with
     * LayoutAlignments.DEFAULT instead. Both paths use the same init task list, scope and
     * serializer.
     */
    public static CounterDataStore create(CounterSource fileSize, CounterScope numEntries, StoreSerializer storeSerializer, Action onDelete) {
        StoreDefaults metricStage = StoreDefaults.DEFAULT;
        CounterDataStore dataStore;
        try {
            // Runs on every call. For a library that the same class loader has already loaded, the
            // JVM ignores the repeated call.
            System.loadLibrary("datastore_shared_counter");
            dataStore =
                    new CounterDataStore(
                            new CounterStorage(
                                    fileSize,
                                    new IndexedSupplier(storeSerializer, 21),
                                    onDelete),
                            ListUtils.asList(new StoreInitTask(metricStage, null, 18)),
                            numEntries,
                            storeSerializer);
        } catch (UnsatisfiedLinkError | SecurityException e) {
            // the native counter library is unavailable, so fall back to the default storage
            dataStore =
                    new CounterDataStore(
                            new CounterStorage(
                                    fileSize, LayoutAlignments.DEFAULT, onDelete),
                            ListUtils.asList(new StoreInitTask(metricStage, null, 18)),
                            numEntries,
                            storeSerializer);
        }
        return dataStore;
    }

    /**
     * A file with no parent returns at once. Otherwise the parent is made into a directory, using
     * Files-style createDirectories on API 26 and later and mkdirs before that.
     */
    public static void ensureParentDirectory(File file) {
        File parentDir;
        try {
            parentDir = file.getParentFile();
            if (parentDir != null) {
                // Only a plain file named exactly "firebaseSessions" is removed. A non-directory
                // with any other name stays where it is, so the creation step below fails and
                // throws.
                if (parentDir.exists() && !parentDir.isDirectory() && EqualityChecks.areEqualStrings(parentDir.getName(), "firebaseSessions")) {
                    boolean deleted = parentDir.delete();
                    if (!deleted) {
                        CryptoKeyAdapter.throwIoException(StringHelpers.concatWithFile(parentDir, "Failed to delete conflicting file: "));
                        return;
                    }
                }
                if (!parentDir.isDirectory()) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            FileHelper.createDirectories(parentDir.toPath(), new FileAttribute[0]);
                        } catch (Exception e) {
                            throw new IOException(StringHelpers.concatWithFile(parentDir, "Failed to create directory: "), e);
                        }
                    } else if (!parentDir.mkdirs()) {
                        if (!parentDir.isDirectory()) {
                            CryptoKeyAdapter.throwIoException(StringHelpers.concatWithFile(parentDir, "Failed to create directory: "));
                        }
                    }
                }
            }
            return;
        } catch (Throwable throwable) {
            // Every failure, including the checked IOException built above, leaves through
            // rethrowUnchecked, so this method needs no throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public final float getUnknownValue() {
        // Always returns NaN, whatever the instance type.
        return Float.NaN;
    }

    @Override
    public final long getTimestamp() {
        int resId = ClockSource.OFFSET;
        return ClockSource.NOW;
    }

    @Override
    public final Rect getWindowBounds(Activity activity) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Reads the hidden Configuration.windowConfiguration field and calls its getBounds method.
        Configuration config = activity.getResources().getConfiguration();
        try {
            Field windowConfigField = Configuration.class.getDeclaredField("windowConfiguration");
            windowConfigField.setAccessible(true);
            Object windowConfig = windowConfigField.get(config);
            Method getBoundsMethod = windowConfig.getClass().getDeclaredMethod("getBounds");
            Object bounds = getBoundsMethod.invoke(windowConfig);
            // If getBounds returns null, this throws a NullPointerException. That exception is not
            // one of the four fallback cases, so the catch block rethrows it.
            bounds.getClass();
            Rect bounds1 = (Rect) bounds;
            // Returns a copy, so callers can change the Rect without touching the one held by the
            // configuration.
            return new Rect(bounds1);
        } catch (Exception e) {
            // Only a missing field, a missing method, denied access or a failed invocation falls
            // back. Every other exception propagates.
            if (!(e instanceof NoSuchFieldException)) {
                if (!(e instanceof NoSuchMethodException)) {
                    if (!(e instanceof IllegalAccessException)) {
                        if (!(e instanceof InvocationTargetException)) {
                            throw e;
                        }
                    }
                }
            }
            WindowApiProvider.fallbackWindowApi.getClass();
            Log.w(LogUtils.TAG, e);
            // After logging a warning, the bounds come from WindowMetricsHelper.DEFAULT instead.
            return WindowMetricsHelper.DEFAULT.computeBounds(activity);
        }
    }

    @Override
    public final Action wrapViewAttachWatcher(ViewWrapper view) {
        // The listener is registered right away. The returned action keeps both the view and the
        // listener.
        AttachStateListener listener = new AttachStateListener(view, 0);
        view.addOnAttachStateChangeListener(listener);
        return new PrefsFactory(12, view, listener);
    }

    @Override
    public final Object readValue(JsonReader reader, float density) {
        int jsonType;
        double r, g, b;
        double a = 1.0;
        switch (this.type) {
            case 3:
                // Token code 1 starts a bracketed list. The components may also appear as bare
                // numbers without brackets.
                jsonType = reader.peek();
                boolean isBracketList = (jsonType == 1);
                if (isBracketList) {
                    reader.beginArray();
                }

                r = reader.nextDouble();
                g = reader.nextDouble();
                b = reader.nextDouble();
                // A fourth numeric value is read as alpha. Without one, alpha stays at 1.0.
                if (reader.peek() == 7) {
                    a = reader.nextDouble();
                }

                if (isBracketList) {
                    reader.endArray();
                }

                // components given in the 0..1 range are scaled up to 0..255
                if (r <= 1.0 && g <= 1.0 && b <= 1.0) {
                    r *= 255.0;
                    g *= 255.0;
                    b *= 255.0;
                    // Alpha is scaled only when r, g and b are all at most 1 and alpha is too. For
                    // example, [0.2, 0.4, 0.6, 200] keeps alpha at 200.
                    if (a <= 1.0) {
                        a *= 255.0;
                    }
                }

                // The casts truncate. For example, [1.0, 0.5, 0] becomes r=255, g=127.5 (truncated
                // to 127), b=0 and a=255, giving argb(255, 255, 127, 0).
                return Color.argb((int) a, (int) r, (int) g, (int) b);
            default:
                jsonType = reader.peek();
                // Token codes 1 and 3 are both passed to PointParser.parsePoint with the same
                // density.
                if (jsonType == 1) {
                    return PointParser.parsePoint(reader, density);
                } else if (jsonType == 3) {
                    return PointParser.parsePoint(reader, density);
                } else if (jsonType == 7) {
                    // For a bare pair of numbers, each one is scaled by density. For example, 10
                    // and 20 at density 2 give (20, 40). Any further values in the current
                    // container are skipped.
                    float x = (float) reader.nextDouble() * density;
                    float y = (float) reader.nextDouble() * density;
                    while (reader.hasNext()) {
                        reader.skipValue();
                    }
                    return new PointF(x, y);
                } else {
                    // Any other token logs a warning and produces null instead of a point.
                    Diagnostics.warn("Cannot convert json to point. Next token is ".concat(TokenNames.describe(jsonType)));
                    return null;
                }
        }
    }

    @Override
    public boolean isSameReference(Object oldValue, Object newValue) {
        // Compares identity only, so two equal but distinct objects count as different.
        return oldValue == newValue;
    }

    @Override
    public final float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final Holder getDefaultHolder() {
        return null;
    }

    /**
     * Five MIME types map to decoders. The emsg and DVB AIT types share GenericMetadataDecoder
     * with selectors 1 and 0. A null or unlisted type logs a warning and returns null.
     */
    public MetadataDecoder createDecoder(TrackFormat format) {
        String mimeType = format.mimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-emsg":
                    return new GenericMetadataDecoder(1);
                case "application/x-scte35":
                    return new Scte35Decoder();
                case "application/x-icy":
                    return new IcyDecoder();
                case "application/vnd.dvb.ait":
                    return new GenericMetadataDecoder(0);
                default:
                    break;
            }
        }
        Diagnostics.warn(HashHelper.formatMessage("Attempted to create decoder for unsupported MIME type: ", mimeType));
        return null;
    }

    /**
     * Accepts exactly the five MIME types that createDecoder handles, so the two methods must
     * change together. A null type gives false.
     */
    public boolean isMetadataMimeType(TrackFormat format) {
        String mimeType = format.mimeType;
        if (!"application/id3".equals(mimeType) && !"application/x-emsg".equals(mimeType) && !"application/x-scte35".equals(mimeType)) {
            if ("application/x-icy".equals(mimeType) || "application/vnd.dvb.ait".equals(mimeType)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only type 12 has its own name. Every other type falls back to Object.toString.
        switch (this.type) {
            case 12:
                return "ReferentialEqualityPolicy";
        }
        return super.toString();
    }

    @Override
    public boolean zzb(Class cls) {
        // True for zzadu and any subclass of it.
        return zzadu.class.isAssignableFrom(cls);
    }

    @Override
    public MessageInfo zzc(Class cls) {
        // Only zzadu subclasses are looked up. Any exception during the lookup is logged and
        // turned into a null result.
        if (zzadu.class.isAssignableFrom(cls)) {
            try {
                return (MessageInfo) zzadu.s(cls.asSubclass(zzadu.class)).x(3);
            } catch (Exception e) {
                GameOverHandler.logError("Unable to get message info for ".concat(cls.getName()), e);
                return null;
            }
        }
        Diagnostics.warn("Unsupported message type: ".concat(cls.getName()));
        return null;
    }

    /**
     * Rethrows any throwable without the compiler demanding that checked exceptions be declared.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original throwable propagates
        // unchanged. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
