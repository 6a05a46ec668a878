/*
 * One class that provides many small, unrelated implementations, chosen by the kind field. They
 * include a MediaCodec adapter factory, a subtitle parser factory that supports no format,
 * number-to-enum lookups, a sharing policy, a Play Games remote call returning an Intent, and
 * value providers that read measurement-library suppliers. The constructor fixes the kind: the int
 * constructor accepts any kind, the select-builder one uses 2 and the Context one uses 11. Each
 * method is meaningful only for the kinds it handles. The static VARIANT_ constants pre-build the
 * kinds that zza_4 serves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Trace;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.games.GamesStatusUtils;
import com.google.android.gms.games.internal.zzah;
import com.google.android.gms.games.internal.zzam;
import com.google.android.gms.internal.cloudmessaging.zzb;
import com.google.android.gms.internal.games_v2.zza;
import com.google.android.gms.internal.games_v2.zzc;
import com.google.android.gms.internal.measurement.zzaew;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahb;
import com.google.android.gms.internal.measurement.zzahc;
import com.google.android.gms.internal.measurement.zzaic;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.List;

public final class MediaCodecAdapterFactory implements SubtitleParserFactory, SharedService, EnumValueLookup, ExtractorType, CodecAdapterFactory, ContextKey, ValueProvider, ServiceComponent, zav, SharingPolicy, zzbz, RemoteCall, zzb {

    public static final MediaCodecAdapterFactory VARIANT_17;
    public static final MediaCodecAdapterFactory VARIANT_18;
    public static final MediaCodecAdapterFactory VARIANT_19;
    public static final MediaCodecAdapterFactory VARIANT_21;
    public static final MediaCodecAdapterFactory VARIANT_22;
    public static final MediaCodecAdapterFactory VARIANT_23;
    public static final MediaCodecAdapterFactory VARIANT_24;
    public static final MediaCodecAdapterFactory VARIANT_25;
    public static final MediaCodecAdapterFactory VARIANT_27;
    public static final MediaCodecAdapterFactory VARIANT_28;
    public static final MediaCodecAdapterFactory VARIANT_29;
    public static MediaCodecAdapterFactory instance;
    // Selects which of the merged implementations this instance provides.
    public final int kind;

    static {
        // Kinds 22 and 29 have no case of their own in zza_4, so they take its default branch.
        VARIANT_17 = new MediaCodecAdapterFactory(17);
        VARIANT_18 = new MediaCodecAdapterFactory(18);
        VARIANT_19 = new MediaCodecAdapterFactory(19);
        VARIANT_21 = new MediaCodecAdapterFactory(21);
        VARIANT_22 = new MediaCodecAdapterFactory(22);
        VARIANT_23 = new MediaCodecAdapterFactory(23);
        VARIANT_24 = new MediaCodecAdapterFactory(24);
        VARIANT_25 = new MediaCodecAdapterFactory(25);
        VARIANT_27 = new MediaCodecAdapterFactory(27);
        VARIANT_28 = new MediaCodecAdapterFactory(28);
        VARIANT_29 = new MediaCodecAdapterFactory(29);
    }

    public MediaCodecAdapterFactory(int i) {
        this.kind = i;
    }

    public MediaCodecAdapterFactory(SelectBuilderImpl selectBuilderImpl, Function3 function3) {
        this.kind = 2;
    }

    public MediaCodecAdapterFactory(Context context) {
        this.kind = 11;
        context.getApplicationContext();
    }

    /**
     * The codec is created by the exact name in the configuration. The trace section is labelled
     * with that name, for example createCodec:<name>, so each codec shows up separately in a
     * system trace.
     */
    public static MediaCodec createCodec(CodecConfiguration configuration) throws IOException {
        String str = configuration.codecInfo.name;
        Trace.beginSection("createCodec:" + str);
        MediaCodec createByCodecName = MediaCodec.createByCodecName(str);
        Trace.endSection();
        return createByCodecName;
    }

    /**
     * Copies every entry of the second map into the first and returns the first untouched when the
     * second is empty. If field a of the first map is false, the map returned by g() receives the
     * entries instead, so callers must keep the returned map rather than the argument.
     */
    public static final zzaew mergeInto(Object obj, Object obj2) {
        zzaew zzaewVar;
        zzaew zzaewVar2 = (zzaew) obj;
        zzaew zzaewVar3 = (zzaew) obj2;
        if (zzaewVar3.isEmpty()) {
            return zzaewVar2;
        }
        if (zzaewVar2.a) {
            zzaewVar = zzaewVar2;
        } else {
            zzaewVar = zzaewVar2.g();
        }
        zzaewVar.i();
        if (!zzaewVar3.isEmpty()) {
            zzaewVar.putAll(zzaewVar3);
        }
        return zzaewVar;
    }

    /**
     * Kind 12 looks the number up in gc2 and falls back to USER_POPULATION_UNSPECIFIED when the
     * lookup gives null. Every other kind knows only 0, which maps to TAG_UNKNOWN; any other
     * number, such as 3, gives UNRECOGNIZED.
     */
    @Override
    public Object forNumber(int i) {
        dramerex.wu0 tag;
        switch (this.kind) {
            case 12:
                dramerex.gc2 population = dramerex.gc2.a(i);
                if (population == null) {
                    return dramerex.gc2.USER_POPULATION_UNSPECIFIED;
                }
                return population;
            default:
                if (i != 0) {
                    tag = null;
                } else {
                    tag = dramerex.wu0.TAG_UNKNOWN;
                }
                if (tag == null) {
                    return dramerex.wu0.UNRECOGNIZED;
                }
                return tag;
        }
    }

    /**
     * Always throws, which is consistent with supportsFormat returning false for every format.
     */
    @Override
    public CueParser create(TrackFormat format) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    /**
     * Only kind 4 has a name of its own; every other kind uses Object's default text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 4:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }

    @Override
    public boolean supportsFormat(TrackFormat format) {
        return false;
    }

    /**
     * Creates the codec, configures it and starts it, each step in its own trace section, and then
     * wraps the running codec. If any step throws an IOException or a runtime exception, a codec
     * that was already created is released before the exception is rethrown. A failure inside
     * createCodec leaves mediaCodec null, so there is nothing to release.
     */
    @Override
    public CodecAdapter createAdapter(CodecConfiguration configuration) throws IOException {
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = createCodec(configuration);
            Trace.beginSection("configureCodec");
            // Flags value 0 configures the codec as a decoder, not an encoder. The format, surface
            // and crypto all come from the configuration.
            mediaCodec.configure(configuration.mediaFormat, configuration.surface, configuration.crypto, 0);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            return new GameResultBinding(mediaCodec);
        } catch (IOException | RuntimeException e) {
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }

    /**
     * Derives the command flow from the given state flow by wrapping it first in a FlowBlock and
     * then in a kind-5 FlowCollectorAdapter.
     */
    @Override
    public DataFlow commands(StateDataFlow stateDataFlow) {
        FlowBlock flowBlock = new FlowBlock(stateDataFlow, null, 8);
        return new FlowCollectorAdapter(flowBlock, 5);
    }

    @Override
    public int replacementBehavior(TrackFormat format) {
        return 1;
    }

    /**
     * Sends Binder transaction 9005 to the Games service and completes the task with the Intent
     * read from the reply.
     */
    @Override
    public void j(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        try {
            BaseGmsClient baseGmsClient = (zzah) anyClient;
            zza service = (zzam) baseGmsClient.getService();
            Parcel data = service.K0();
            // On a runtime failure the catch recycles the reply, and on success it is recycled
            // after the Intent is read. The finally block recycles the request parcel either way.
            Parcel reply = Parcel.obtain();
            try {
                service.a.transact(9005, data, reply, 0);
                // readException rethrows any exception that the remote side wrote into the reply,
                // such as a SecurityException, which the outer catch below handles.
                reply.readException();
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            Intent intent = (Intent) zzc.a(reply, Intent.CREATOR);
            reply.recycle();
            taskCompletionSource.setResult(intent);
        } catch (SecurityException e) {
            GamesStatusUtils.a(taskCompletionSource);
        } catch (RemoteException e) {
            // RemoteException is checked and j declares none, so sneakyThrow rethrows it
            // unchanged; the return value only lets this be written as a throw statement.
            throw sneakyThrow(e);
        }
    }

    /**
     * Each pre-built kind reads one value from a measurement-library supplier. Kinds 19, 23 and 27
     * narrow their result with an int cast, and kind 17 wraps a boolean. Kind 22, kind 29 and any
     * other kind without a case take the default branch.
     */
    @Override
    public Object zza_4() {
        switch (this.kind) {
            case 17:
                return new Boolean(((zzahc) zzahb.b.a.a).zza());
            case 18:
                List list = zzfy.a;
                return zzags.b.get().zzn();
            case 19:
                List list2 = zzfy.a;
                return (int) zzags.b.get().J();
            case 21:
                List list3 = zzfy.a;
                return zzags.b.get().s();
            case 23:
                List list4 = zzfy.a;
                return (int) zzags.b.get().X();
            case 24:
                List list5 = zzfy.a;
                return zzags.b.get().zzf();
            case 25:
                List list6 = zzfy.a;
                return zzags.b.get().zzi();
            case 27:
                List list7 = zzfy.a;
                return (int) zzags.b.get().R();
            case 28:
                List list8 = zzfy.a;
                return zzags.b.get().F();
            default:
                List list9 = zzfy.a;
                return zzaic.b.get().zze();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object is thrown as it
        // is.
        throw (T) thrown;
    }
}
