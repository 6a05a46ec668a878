/*
 * Packs several unrelated roles into one class: the final type field records which constructor
 * made the instance, and level holds that role's value. Type 1 instances are the three status
 * constants, which toString renders by level. The no-argument constructor and getInstance give
 * loggers whose level gates the Log calls. The key-length constructor backs the zzlz methods,
 * which check keys against level and pick the AEAD ID from it. createGradient reads and rewrites
 * level as its color stop count, so a parser instance carries that count from one call to the
 * next.
 */
package unnamed;

import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.internal.firebase_auth_api.zzht;
import com.google.android.gms.internal.firebase_auth_api.zzlz;
import com.google.android.gms.internal.firebase_auth_api.zzml;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class Logger2 implements ValueParser, zzlz {
    /**
     * Set once per constructor: 1 for the status constants, 6 for the ID pair, 7 for the
     * default-level logger and 8 for the key-length role; getInstance and the three-argument
     * constructor take it from the caller.
     */
    public final int type;
    /**
     * Its meaning depends on the role: status code, target ID, Log priority threshold, key length
     * in bytes, or createGradient's color stop count, where -1 asks for the count to be inferred.
     */
    public int level;
    public static final Object lock = new Object();
    /**
     * Created lazily under lock by getInstance; volatile makes the published reference visible to
     * threads that read the field directly.
     */
    public static volatile Logger2 instance = null;

    /**
     * Status constants of type 1; their level is the status code that toString turns into text.
     */
    public static final Logger2 STATUS_AVAILABLE = new Logger2(0, 1, (byte) 0);
    public static final Logger2 STATUS_UNAVAILABLE = new Logger2(1, 1, (byte) 0);
    public static final Logger2 STATUS_ERROR = new Logger2(2, 1, (byte) 0);

    /**
     * Only a generator ID of 0 or 1 fits the single reserved bit, and the target's low bit must
     * equal it: generator 1 accepts target 3 (3 & 1 = 1) but rejects target 2.
     */
    public Logger2(int generatorId, int targetId) {
        this.type = 6;
        Conditions.require((generatorId & 1) == generatorId, "Generator ID %d contains more than %d reserved bits", generatorId, 1);
        Conditions.require((targetId & 1) == generatorId, "Cannot supply target ID from different generator ID");
        this.level = targetId;
    }

    /**
     * The null check and the assignment both run inside the lock, so concurrent first calls create
     * only one instance; it gets level 3 and type 0, so debug and every higher log call pass the
     * level checks.
     */
    public static Logger2 getInstance() {
        Logger2 current;
        synchronized (lock) {
            if (instance == null) {
                instance = new Logger2(3, 0, (byte) 0);
            }
            current = instance;
        }
        return current;
    }

    /**
     * Example: a 25-character name keeps its first 20 characters, giving a 23-character tag, while
     * a 12-character name is kept whole, giving 15 characters.
     */
    public static String createTag(String name) {
        int length = name.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        // Tags are capped at 23 characters: the prefix plus at most 20 of the name
        if (length >= 20) {
            sb.append(name.substring(0, 20));
        } else {
            sb.append(name);
        }
        return sb.toString();
    }

    /**
     * Only the six listed level values map to codes; every other level yields 0.
     */
    public int toPlatformCode() {
        int value = this.level;
        if (value == 2) {
            return 10;
        }
        if (value == 5) {
            return 11;
        }
        if (value == 29) {
            return 12;
        }
        if (value == 42) {
            return 16;
        }
        if (value == 22) {
            return 1073741824;
        }
        if (value == 23) {
            return 15;
        }
        return 0;
    }

    /**
     * Accepts only 16- or 32-byte keys and stores the length in level, so that a() and zzc() can
     * check against it; any other length throws before the instance exists.
     */
    public Logger2(int keyLength) throws InvalidAlgorithmParameterException {
        this.type = 8;
        if (keyLength == 16 || keyLength == 32) {
            this.level = keyLength;
            return;
        }
        throw new InvalidAlgorithmParameterException(StringFormat.prefixed(keyLength, "Unsupported key length: "));
    }

    /**
     * level comes from LogLevels.defaultLevel(), so which log calls pass depends on that value.
     */
    public Logger2() {
        this.type = 7;
        this.level = LogLevels.defaultLevel();
    }

    /**
     * Each log method passes only when level is at or below its Android priority (debug 3, info 4,
     * warn 5, error 6), so raising level silences the lower-priority calls.
     */
    public final void logDebug(String tag, String message) {
        if (this.level <= 3) {
            Log.d(tag, message);
        }
    }

    public final void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        if (this.level <= 3) {
            Log.d(tag, message, throwable);
        }
    }

    public final void logError(String tag, String message) {
        if (this.level <= 6) {
            Log.e(tag, message);
        }
    }

    public final void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (this.level <= 6) {
            Log.e(tag, message, throwable);
        }
    }

    public final void logInfo(String tag, String message) {
        if (this.level <= 4) {
            Log.i(tag, message);
        }
    }

    public final void logWarning(String tag, String message) {
        if (this.level <= 5) {
            Log.w(tag, message);
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        // Only type 1 instances get a status string: level 0, 1 and 2 map to the three names, and
        // any other level maps to UNKNOWN.
        switch (this.type) {
            case 1:
                int status = this.level;
                if (status == 0) {
                    return "SplitSupportStatus: AVAILABLE";
                }
                if (status != 1) {
                    return status != 2 ? "UNKNOWN" : "SplitSupportStatus: ERROR_SPLIT_PROPERTY_NOT_DECLARED";
                }
                return "SplitSupportStatus: UNAVAILABLE";
            default:
                return super.toString();
        }
    }

    /**
     * Returns level, which for the key-length role is the key size in bytes.
     */
    @Override // com.google.android.gms.internal.firebase_auth_api.zzlz
    public final int zza() {
        return this.level;
    }

    /**
     * Chooses one of two zzml byte arrays by key length; any other length goes to
     * Errors.securityFailure, and null is returned if that call comes back.
     */
    @Override // com.google.android.gms.internal.firebase_auth_api.zzlz
    public final byte[] zzc() {
        int keyLength = this.level;
        if (keyLength == 16) {
            return zzml.i;
        }
        if (keyLength == 32) {
            return zzml.j;
        }
        Errors.securityFailure("Could not determine HPKE AEAD ID");
        return null;
    }

    /**
     * Stores both values as given, with no checks; the byte argument only tells this signature
     * apart from the others.
     */
    public Logger2(int level, int type, byte marker) {
        this.type = type;
        this.level = level;
    }

    /**
     * Reads a flat list of floats: groups of four (position, then red, green and blue in 0..1) for
     * each color stop, followed by (position, opacity) pairs. With no pairs it returns just the
     * color stops. Otherwise it merges the color and opacity positions into one ascending list and
     * gives each merged position a color whose alpha comes from the opacity stops, interpolating
     * the color or the opacity where that position has no stop of its own.
     */
    @Override // unnamed.ValueParser
    public final Object createGradient(TokenReader reader, float scale) {
        ArrayList values = new ArrayList();
        // The values may come wrapped in an array or bare; the array is opened and closed only
        // when peek reports 1.
        boolean isArray = reader.peek() == 1;
        if (isArray) {
            reader.beginArray();
        }
        while (reader.hasNext()) {
            values.add(Float.valueOf((float) reader.nextDouble()));
        }
        // A lone stop whose first value is 1.0 is expanded into two identical stops at 0 and 1:
        // [1, .5, .2, .1] becomes [0, .5, .2, .1, 1, .5, .2, .1], and level becomes 2.
        if (values.size() == 4 && ((Float) values.get(0)).floatValue() == 1.0f) {
            values.set(0, Float.valueOf(0.0f));
            values.add(Float.valueOf(1.0f));
            values.add((Float) values.get(1));
            values.add((Float) values.get(2));
            values.add((Float) values.get(3));
            this.level = 2;
        }
        if (isArray) {
            reader.endArray();
        }
        // -1 means the stop count is unknown, so it is taken from the value count (12 values give
        // 3 stops and no opacity pairs); any other preset level is used as it stands.
        if (this.level == -1) {
            this.level = values.size() / 4;
        }
        float[] positions = new float[this.level];
        int[] colors = new int[this.level];
        int red = 0;
        int green = 0;
        for (int index = 0; index < this.level * 4; index++) {
            int stop = index / 4;
            double value = ((Float) values.get(index)).floatValue();
            switch (index % 4) {
                case 0:
                    // A position that is not greater than the previous one is replaced by its own
                    // value plus 0.01.
                    if (stop > 0) {
                        float previousPosition = positions[stop - 1];
                        float position = (float) value;
                        if (previousPosition >= position) {
                            positions[stop] = position + 0.01f;
                        } else {
                            positions[stop] = (float) value;
                        }
                    } else {
                        positions[stop] = (float) value;
                    }
                    break;
                case 1:
                    // Channels are scaled from 0..1 to 0..255 and truncated; red and green are
                    // held until the blue value completes the stop.
                    red = (int) (value * 255.0d);
                    break;
                case 2:
                    green = (int) (value * 255.0d);
                    break;
                case 3:
                    colors[stop] = Color.argb(255, red, green, (int) (value * 255.0d));
                    break;
            }
        }
        ColorStops colorStops = new ColorStops(positions, colors);
        // Values past the color stops are opacity pairs; with level 3 and 16 values, 4 values
        // remain, giving 2 pairs.
        if (values.size() <= this.level * 4) {
            return colorStops;
        }
        int opacityCount = (values.size() - (this.level * 4)) / 2;
        float[] opacityPositions = new float[opacityCount];
        float[] opacities = new float[opacityCount];
        int opacityIndex = 0;
        // level * 4 is even, so even indices hold opacity positions and odd indices hold
        // opacities.
        for (int index = this.level * 4; index < values.size(); index++) {
            if (index % 2 == 0) {
                opacityPositions[opacityIndex] = ((Float) values.get(index)).floatValue();
            } else {
                opacities[opacityIndex] = ((Float) values.get(index)).floatValue();
                opacityIndex++;
            }
        }
        float[] mergedPositions = colorStops.positions;
        // With no color stops, the opacity positions are used directly.
        if (mergedPositions.length == 0) {
            mergedPositions = opacityPositions;
        } else if (opacityCount != 0) {
            // Merge the sorted color and opacity positions, keeping equal positions once
            int length = mergedPositions.length + opacityCount;
            float[] merged = new float[length];
            int duplicates = 0;
            int colorCursor = 0;
            int opacityCursor = 0;
            for (int index = 0; index < length; index++) {
                // NaN marks an exhausted input; once both inputs are exhausted, the remaining
                // slots receive NaN and are cut off by the final copy. Example: colors [0, .5, 1]
                // and opacities [0, 1] share 0 and 1 as duplicates, so the 5-slot array is trimmed
                // to [0, .5, 1].
                float colorPosition = colorCursor < mergedPositions.length ? mergedPositions[colorCursor] : Float.NaN;
                float opacityPosition = opacityCursor < opacityCount ? opacityPositions[opacityCursor] : Float.NaN;
                if (!Float.isNaN(opacityPosition) && !(colorPosition < opacityPosition)) {
                    if (!Float.isNaN(colorPosition) && !(opacityPosition < colorPosition)) {
                        merged[index] = colorPosition;
                        colorCursor++;
                        opacityCursor++;
                        duplicates++;
                    } else {
                        merged[index] = opacityPosition;
                        opacityCursor++;
                    }
                } else {
                    merged[index] = colorPosition;
                    colorCursor++;
                }
            }
            mergedPositions = duplicates == 0 ? merged : Arrays.copyOf(merged, length - duplicates);
        }
        int count = mergedPositions.length;
        int[] mergedColors = new int[count];
        for (int index = 0; index < count; index++) {
            float position = mergedPositions[index];
            // Both lookups are binary searches, so they rely on the position arrays being
            // ascending.
            int colorSearch = Arrays.binarySearch(positions, position);
            int opacitySearch = Arrays.binarySearch(opacityPositions, position);
            // A position that is a color stop, and does not match an opacity stop past the first,
            // keeps its stop color and takes its alpha from the opacity stops.
            if (colorSearch >= 0 && opacitySearch <= 0) {
                int color = colors[colorSearch];
                // Before the first opacity stop, or with only one opacity stop, the first opacity
                // is used. Otherwise the walk finds the first opacity stop at or after the
                // position and blends from the stop before it with Interpolation.lerp, using the
                // fraction (position - previous) / (stop - previous); position .5 between stops at
                // 0 and 1 gives 0.5.
                if (opacityCount < 2 || position <= opacityPositions[0]) {
                    mergedColors[index] = Color.argb((int) (opacities[0] * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                } else {
                    int stop = 1;
                    while (true) {
                        if (stop >= opacityCount) {
                            Logger3.fail("Unreachable code.");
                            return null;
                        }
                        float stopPosition = opacityPositions[stop];
                        if (stopPosition < position && stop != opacityCount - 1) {
                            stop++;
                            continue;
                        }
                        float opacity;
                        // Past the last opacity stop, the walk halts on that stop and its opacity
                        // is used unchanged.
                        if (stopPosition <= position) {
                            opacity = opacities[stop];
                        } else {
                            float previousPosition = opacityPositions[stop - 1];
                            opacity = Interpolation.lerp(opacities[stop - 1], opacities[stop], (position - previousPosition) / (stopPosition - previousPosition));
                        }
                        mergedColors[index] = Color.argb((int) (opacity * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                        break;
                    }
                }
            } else {
                // A position with no opacity stop is turned into its insertion point, so the
                // opacity of the next stop at or after it is used.
                if (opacitySearch < 0) {
                    opacitySearch = -(opacitySearch + 1);
                }
                float opacity = opacities[opacitySearch];
                // With a single color stop, or at the first color position, the first stop's color
                // is taken as it stands.
                if (this.level < 2 || position == positions[0]) {
                    mergedColors[index] = colors[0];
                } else {
                    int stop = 1;
                    while (true) {
                        if (stop >= this.level) {
                            Logger3.fail("Unreachable code.");
                            return null;
                        }
                        float stopPosition = positions[stop];
                        if (stopPosition < position && stop != this.level - 1) {
                            stop++;
                            continue;
                        }
                        // Beyond the last color stop, that stop's color is used. Otherwise
                        // Types.lerpColor blends the two surrounding stops by the fraction of the
                        // way between them; position .25 between stops at 0 and .5 gives 0.5.
                        if (stop == this.level - 1 && position >= stopPosition) {
                            mergedColors[index] = Color.argb((int) (opacity * 255.0f), Color.red(colors[stop]), Color.green(colors[stop]), Color.blue(colors[stop]));
                            break;
                        }
                        int previous = stop - 1;
                        float previousPosition = positions[previous];
                        int blended = Types.lerpColor((position - previousPosition) / (stopPosition - previousPosition), colors[previous], colors[stop]);
                        mergedColors[index] = Color.argb((int) (opacity * 255.0f), Color.red(blended), Color.green(blended), Color.blue(blended));
                        break;
                    }
                }
            }
        }
        return new ColorStops(mergedPositions, mergedColors);
    }

    /**
     * Rejects any key whose length differs from the configured 16 or 32 before handing the key and
     * the other arguments to zzht.
     */
    @Override // com.google.android.gms.internal.firebase_auth_api.zzlz
    public final byte[] a(byte[] key, byte[] nonce, byte[] input, int offset, byte[] associatedData) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        if (key.length != this.level) {
            throw new InvalidAlgorithmParameterException(StringFormat.prefixed(key.length, "Unexpected key length: "));
        }
        return new zzht(key).a(nonce, input, offset, associatedData);
    }

    /**
     * level is left at 0.
     */
    public Logger2(byte marker, int type) {
        this.type = type;
    }
}
