/*
 * Instances of this class differ only by an integer kind and serve many roles through the
 * interfaces it implements. The preferences path is the main one. readFrom parses a
 * PreferenceMapProto from a stream into a PreferencesMap, checking each value's case. writeTo
 * turns a PreferencesMap back into that proto by the runtime type of each value and writes it
 * through a buffered CodedWriter. createComponents and toString branch on kind, while the other
 * instance methods ignore it. A static factory also builds a checkers game object for a chosen
 * variant and jump rule.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import com.selrivio.checkers.model.GameData;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.google.android.gms.internal.consent_sdk.zzqp;
import com.google.firebase.iid.Registrar;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PrefsSerializer implements CloseSuppressor, ContextKey, LongIndexReader, EquivalencePolicy, RequestDataKind, ComponentCreator, SharedInstanceKind, zzqp, StoreSerializer {

    /**
     * These are shared instances, one per listed kind. The constructor is public, so other
     * instances with the same kind may also exist.
     */
    public static final PrefsSerializer KIND_2;
    public static final PrefsSerializer KIND_3;
    public static final PrefsSerializer KIND_4;
    public static final PrefsSerializer KIND_5;
    public static final PrefsSerializer KIND_6;
    public static final PrefsSerializer KIND_7;
    public static final PrefsSerializer KIND_7_ALT;
    public static final PrefsSerializer KIND_8;
    public static final PrefsSerializer KIND_9;
    public static final PrefsSerializer KIND_10;
    public static final PrefsSerializer KIND_11;
    public static final PrefsSerializer KIND_12;
    public static final PrefsSerializer KIND_13;
    public static final PrefsSerializer KIND_14;
    public static final PrefsSerializer KIND_15;
    public static final PrefsSerializer KIND_17;
    public static final PrefsSerializer KIND_18;
    public static final PrefsSerializer KIND_19;
    public static final PrefsSerializer KIND_20;
    public static final PrefsSerializer KIND_21;
    public static final PrefsSerializer KIND_22;
    public static final PrefsSerializer KIND_23;
    public static final PrefsSerializer KIND_24;
    public static final PrefsSerializer KIND_25;
    public static final PrefsSerializer KIND_26;
    public static final PrefsSerializer KIND_27;
    public static final SharedKind KIND_27_FT;

    /**
     * Only createComponents and toString read this field; every other method behaves the same for
     * all kinds.
     */
    public final int kind;

    static {
        KIND_2 = new PrefsSerializer(2);
        KIND_3 = new PrefsSerializer(3);
        KIND_4 = new PrefsSerializer(4);
        KIND_5 = new PrefsSerializer(5);
        KIND_6 = new PrefsSerializer(6);
        KIND_7 = new PrefsSerializer(7);
        // A second, separate instance with kind 7. It is not == to KIND_7, though both behave
        // alike.
        KIND_7_ALT = new PrefsSerializer(7);
        KIND_8 = new PrefsSerializer(8);
        KIND_9 = new PrefsSerializer(9);
        KIND_10 = new PrefsSerializer(10);
        KIND_11 = new PrefsSerializer(11);
        KIND_12 = new PrefsSerializer(12);
        KIND_13 = new PrefsSerializer(13);
        KIND_14 = new PrefsSerializer(14);
        KIND_15 = new PrefsSerializer(15);
        // This field is a SharedKind, not a PrefsSerializer, and is created between KIND_15 and
        // KIND_17 in the static order.
        KIND_27_FT = new SharedKind(27);
        KIND_17 = new PrefsSerializer(17);
        KIND_18 = new PrefsSerializer(18);
        KIND_19 = new PrefsSerializer(19);
        KIND_20 = new PrefsSerializer(20);
        KIND_21 = new PrefsSerializer(21);
        KIND_22 = new PrefsSerializer(22);
        KIND_23 = new PrefsSerializer(23);
        KIND_24 = new PrefsSerializer(24);
        KIND_25 = new PrefsSerializer(25);
        KIND_26 = new PrefsSerializer(26);
        KIND_27 = new PrefsSerializer(27);
    }

    /**
     * Picks the game class from the variant. The second constructor argument is true for the plain
     * variants and false for the *_OPTIONAL_JUMP ones, and every other argument is passed through
     * unchanged. A null variant throws a NullPointerException at the switch.
     */
    public static GameBoard createCheckersEngine(GameVariant variant, BaseGamePlayActivity activity, ViewGroup rootView, ViewGroup overlayContainer, int playerExitInterstitialCooldownPeriodMillis, GameData gameData) {
        // forced jumps
        switch (variant) {
            // default shares this branch, so any variant not listed below gets American checkers
            // with forced jumps.
            default:
            case AMERICAN_CHECKERS:
                return new AmericanCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case INTERNATIONAL_CHECKERS:
                return new InternationalCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case RUSSIAN_CHECKERS:
                return new RussianCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case BRAZILIAN_CHECKERS:
                return new BrazilianCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case SPANISH_CHECKERS:
                return new SpanishCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case ITALIAN_CHECKERS:
                return new ItalianCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case CZECH_CHECKERS:
                return new CzechCheckersBoard(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case THAI_CHECKERS:
                return new ThaiCheckersBoard(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case TURKISH_CHECKERS:
                return new TurkishCheckersBoard(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case POOL_CHECKERS:
                return new PoolCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case GHANAIAN_CHECKERS:
                return new GhanaianCheckers(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case NIGERIAN_CHECKERS:
                return new NigerianCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case CANADIAN_CHECKERS:
                return new CanadianCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            case SRILANKAN_CHECKERS:
                return new SriLankanCheckersGame(playerExitInterstitialCooldownPeriodMillis, true, activity, rootView, overlayContainer, gameData);
            // optional jumps
            case AMERICAN_CHECKERS_OPTIONAL_JUMP:
                return new AmericanCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case INTERNATIONAL_CHECKERS_OPTIONAL_JUMP:
                return new InternationalCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case RUSSIAN_CHECKERS_OPTIONAL_JUMP:
                return new RussianCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case BRAZILIAN_CHECKERS_OPTIONAL_JUMP:
                return new BrazilianCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case SPANISH_CHECKERS_OPTIONAL_JUMP:
                return new SpanishCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case ITALIAN_CHECKERS_OPTIONAL_JUMP:
                return new ItalianCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case CZECH_CHECKERS_OPTIONAL_JUMP:
                return new CzechCheckersBoard(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case THAI_CHECKERS_OPTIONAL_JUMP:
                return new ThaiCheckersBoard(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case TURKISH_CHECKERS_OPTIONAL_JUMP:
                return new TurkishCheckersBoard(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case POOL_CHECKERS_OPTIONAL_JUMP:
                return new PoolCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case GHANAIAN_CHECKERS_OPTIONAL_JUMP:
                return new GhanaianCheckers(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case NIGERIAN_CHECKERS_OPTIONAL_JUMP:
                return new NigerianCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case CANADIAN_CHECKERS_OPTIONAL_JUMP:
                return new CanadianCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
            case SRILANKAN_CHECKERS_OPTIONAL_JUMP:
                return new SriLankanCheckersGame(playerExitInterstitialCooldownPeriodMillis, false, activity, rootView, overlayContainer, gameData);
        }
    }

    @Override
    public final void suppressCloseException(Closeable closeable, Throwable error, Throwable suppressed) {
        // Only the suppressed throwable is attached to the log record; error is not logged.
        CloseLogging.logger.log(Level.WARNING, "Suppressing exception thrown when closing " + closeable, suppressed);
    }

    public final long nanoTime() {
        // Wall-clock milliseconds are scaled to nanoseconds, so the value moves in steps of
        // 1,000,000 and follows system clock changes. For example, 1,500 ms gives 1,500,000,000
        // ns.
        return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
    }

    public PrefsSerializer(int i) {
        this.kind = i;
    }

    @Override
    public final long readLongAt(LongIndexHolder holder, int i) {
        // holder.values must be a LongValues, otherwise the cast throws. i is passed straight to
        // valueAt.
        LongValues m = (LongValues) holder.values;
        return m.valueAt(i);
    }

    @Override
    public final boolean areEqual(Object obj, Object obj2) {
        // Equality is decided by hh3.f for every kind.
        return hh3.f(obj, obj2);
    }

    @Override
    public Object getDefaultValue() {
        // Returns a new map on each call, so callers never share the default instance.
        return new PreferencesMap(true);
    }

    @Override
    public Object createComponents(ItemVariantBinding itemVariantBinding) {
        int i = kind;
        // Kind 5 resolves the Executor qualified by BackgroundExecutorTag and wraps it with
        // DashboardLogger. Every other kind delegates to Registrar's component lambda.
        switch (i) {
            case 5:
                QualifiedKey qualifiedKey = new QualifiedKey(BackgroundExecutorTag.class, Executor.class);
                Object executor = itemVariantBinding.get(qualifiedKey);
                // Fails fast with a NullPointerException if the binding returns null for that key.
                executor.getClass();
                return DashboardLogger.wrapExecutor((Executor) executor);
            default:
                return Registrar._lambda$getComponents$1$Registrar(itemVariantBinding);
        }
    }

    @Override
    public Object readFrom(InputStream stream, Continuation3 continuation3) {
        // Delegates to the private overload and rethrows whatever it throws, checked or not,
        // without wrapping, because this override declares no IOException.
        try {
            return readFrom(stream);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only satisfies the compiler's
            // return check.
            throw sneakyThrow(thrown);
        }
    }

    private Object readFrom(InputStream input) throws IOException {
        PreferenceMapProto preferenceMap;
        try {
            // A malformed proto becomes a CorruptionException that carries the parse error as its
            // cause.
            preferenceMap = PreferenceMapProto.parseFrom((FileInputStream) input);
        } catch (InvalidProtocolBufferException cause) {
            throw new CorruptionException("Unable to parse preferences proto.", cause);
        }
        PreferencePair[] pairs = new PreferencePair[0];
        // Entries are collected into this working map and copied into a new PreferencesMap at the
        // end.
        PreferencesMap preferences = new PreferencesMap(false);
        PreferencePair[] pairsCopy = Arrays.copyOf(pairs, 0);
        preferences.ensureMutable();
        if (pairsCopy.length > 0) {
            throw null;
        }
        // Each proto entry becomes a PreferenceKey named after the entry, paired with the value
        // read for its case.
        Map<String, PreferenceValue> values = preferenceMap.getPreferences();
        values.getClass();
        for (Map.Entry<String, PreferenceValue> entry : values.entrySet()) {
            String name = entry.getKey();
            PreferenceValue value = entry.getValue();
            // A null name or value throws a NullPointerException here.
            name.getClass();
            value.getClass();
            int valueCase = value.getValueCase();
            // Case 0 maps straight to -1 and fails as a null value case. Any other case becomes a
            // switch index by looking up ValueCaseSwitch.mapping at the position
            // MoveLists.ordinalOf gives.
            switch (valueCase == 0 ? -1 : ValueCaseSwitch.mapping[MoveLists.ordinalOf(valueCase)]) {
                case -1:
                    throw new CorruptionException("Value case is null.", null);
                case 1:
                    PreferenceKey booleanKey = new PreferenceKey(name);
                    // Each typed case reads the value with its matching getter. The eight typed
                    // cases differ only in that getter and the Java type stored.
                    Boolean b = value.getBoolean();
                    preferences.set(booleanKey, b);
                    break;
                case 2:
                    PreferenceKey floatKey = new PreferenceKey(name);
                    Float f = value.getFloat();
                    preferences.set(floatKey, f);
                    break;
                case 3:
                    PreferenceKey doubleKey = new PreferenceKey(name);
                    Double d = value.getDouble();
                    preferences.set(doubleKey, d);
                    break;
                case 4:
                    PreferenceKey intKey = new PreferenceKey(name);
                    Integer i = value.getInteger();
                    preferences.set(intKey, i);
                    break;
                case 5:
                    PreferenceKey longKey = new PreferenceKey(name);
                    Long j = value.getLong();
                    preferences.set(longKey, j);
                    break;
                case 6:
                    PreferenceKey stringKey = new PreferenceKey(name);
                    String string = value.getString();
                    preferences.set(stringKey, string);
                    break;
                case 7:
                    PreferenceKey stringSetKey = new PreferenceKey(name);
                    StringList strings = value.getStringSet().getStrings();
                    strings.getClass();
                    // The string list is converted by fv0.K1 before it is stored.
                    preferences.set(stringSetKey, fv0.K1(strings));
                    break;
                case 8:
                    PreferenceKey bytesKey = new PreferenceKey(name);
                    ByteSequence bytes = value.getBytes();
                    int size = bytes.size();
                    byte[] byteArray;
                    // An empty byte field reuses the shared ByteArrays.EMPTY instead of
                    // allocating. Otherwise all size bytes are copied into a new array, so a
                    // 3-byte field gives a new byte[3].
                    if (size == 0) {
                        byteArray = ByteArrays.EMPTY;
                    } else {
                        byteArray = new byte[size];
                        bytes.copyTo(size, byteArray);
                    }
                    byteArray.getClass();
                    preferences.set(bytesKey, byteArray);
                    break;
                case 9:
                    // Index 9 is treated as corruption, like index -1, but with its own message.
                    throw new CorruptionException("Value not set.", null);
                default:
                    // Any index other than -1 to 9 ends parsing: ml0.c runs and the method returns
                    // null instead of a map.
                    ml0.c();
                    return null;
            }
        }
        Map map = preferences.toMap();
        // The LinkedHashMap copy keeps toMap's iteration order in the returned map.
        LinkedHashMap copy = new LinkedHashMap<>(map);
        return new PreferencesMap(copy, true);
    }

    @Override
    public String toString() {
        // Kinds 10 and 14 have fixed names. Other kinds fall back to Object's class-name-and-hash
        // form.
        switch (kind) {
            case 10:
                return "coil.request.NullRequestData";
            case 14:
                return "StructuralEqualityPolicy";
            default:
                return super.toString();
        }
    }

    @Override
    public Object writeTo(Object obj, OutputStream outputStream, Continuation3 continuation) throws IOException {
        // obj must be a PreferencesMap. Each entry is turned into a PreferenceValue and put under
        // the key's name in one PreferenceMapProto builder.
        Map map = ((PreferencesMap) obj).toMap();
        ProtoBuilder n = PreferenceMapProto.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PreferenceKey key = (PreferenceKey) entry.getKey();
            Object value = entry.getValue();
            String str = key.name;
            PreferenceValue preferenceValue;
            // Boxed types are tested exactly, so an Integer is always stored as an int value and
            // never widened to long, and a Float never becomes a double.
            if (value instanceof Boolean) {
                ProtoBuilder v = PreferenceValue.newBuilder();
                boolean booleanValue = ((Boolean) value).booleanValue();
                // copyOnWrite is called before every direct write to the builder's instance, so
                // the builder mutates its own copy and messages built earlier stay unchanged.
                v.copyOnWrite();
                ((PreferenceValue) v.instance).setBoolean(booleanValue);
                preferenceValue = (PreferenceValue) v.build();
            } else if (value instanceof Float) {
                ProtoBuilder v2 = PreferenceValue.newBuilder();
                float floatValue = ((Number) value).floatValue();
                v2.copyOnWrite();
                ((PreferenceValue) v2.instance).setFloat(floatValue);
                preferenceValue = (PreferenceValue) v2.build();
            } else if (value instanceof Double) {
                ProtoBuilder v3 = PreferenceValue.newBuilder();
                double doubleValue = ((Number) value).doubleValue();
                v3.copyOnWrite();
                PreferenceValue doubleHolder = (PreferenceValue) v3.instance;
                doubleHolder.setDouble(doubleValue);
                preferenceValue = (PreferenceValue) v3.build();
            } else if (value instanceof Integer) {
                ProtoBuilder v4 = PreferenceValue.newBuilder();
                int intValue = ((Number) value).intValue();
                v4.copyOnWrite();
                ((PreferenceValue) v4.instance).setInteger(intValue);
                preferenceValue = (PreferenceValue) v4.build();
            } else if (value instanceof Long) {
                ProtoBuilder v5 = PreferenceValue.newBuilder();
                long longValue = ((Number) value).longValue();
                v5.copyOnWrite();
                ((PreferenceValue) v5.instance).setLong(longValue);
                preferenceValue = (PreferenceValue) v5.build();
            } else if (value instanceof String) {
                ProtoBuilder v6 = PreferenceValue.newBuilder();
                String string = (String) value;
                v6.copyOnWrite();
                ((PreferenceValue) v6.instance).setString(string);
                preferenceValue = (PreferenceValue) v6.build();
            } else if (value instanceof Set) {
                // A Set is written as a nested StringSetProto, and its elements are passed to
                // addAllStrings as they are.
                ProtoBuilder v7 = PreferenceValue.newBuilder();
                ProtoBuilder stringSet = StringSetProto.newBuilder();
                Iterable iterable = (Set) value;
                stringSet.copyOnWrite();
                ((StringSetProto) stringSet.instance).addAllStrings(iterable);
                v7.copyOnWrite();
                ((PreferenceValue) v7.instance).setStringSet((StringSetProto) stringSet.build());
                preferenceValue = (PreferenceValue) v7.build();
            } else {
                // byte[] is the last supported type. Anything else is reported through
                // Logger3.fail, and the method returns null before any byte reaches the stream.
                if (!(value instanceof byte[])) {
                    Logger3.fail("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                    return null;
                }
                ProtoBuilder v8 = PreferenceValue.newBuilder();
                byte[] bytes = (byte[]) value;
                // The whole array, from index 0 to its length, is copied into a ByteSequence.
                ByteSequence f = ByteSequence.copyFrom(bytes, 0, bytes.length);
                v8.copyOnWrite();
                ((PreferenceValue) v8.instance).setBytes(f);
                preferenceValue = (PreferenceValue) v8.build();
            }
            n.getClass();
            str.getClass();
            // Entries are put by name, so two keys with the same name leave only the value put
            // last.
            n.copyOnWrite();
            ((PreferenceMapProto) n.instance).mutablePreferences().put(str, preferenceValue);
        }
        androidx.datastore.preferences.protobuf.e message = (PreferenceMapProto) n.build();
        // The buffer size is the size from a(null), capped at 4096. For example, a 300-byte
        // message gets a 300-byte buffer and a 10,000-byte one gets a 4096-byte buffer.
        int size = message.a(null);
        Logger logger = CodedWriter.logger;
        int bufferSize = size > 4096 ? 4096 : size;
        // outputStream is cast to ByteSink, so writeTo needs a stream of that type.
        CodedWriter writer = new CodedWriter((ByteSink) outputStream, bufferSize);
        message.b(writer);
        // Bytes still held in the writer's buffer after b are pushed to the stream, and only when
        // any remain.
        if (writer.position > 0) {
            writer.flush();
        }
        return dh7.a;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged and
        // the compiler sees no checked exception.
        throw (T) thrown;
    }
}
