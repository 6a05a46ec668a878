/*
 * One class answers several unrelated interfaces, and the kind fixed at construction steers only
 * get(). get() returns a different configuration value for each kind from 1 to 10, and a Boolean
 * for every other kind. The other methods ignore kind: the schema factory methods refuse every
 * class, a() hands both byte arrays to zzzt.b, and apply() reads c() from a zzkw. The shared
 * constants below are the instances meant to be reused, one per kind in use.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.firebase_auth_api.zzms;
import com.google.android.gms.internal.firebase_auth_api.zzzt;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahn;
import com.google.android.gms.internal.measurement.zzaho;
import com.google.android.gms.internal.measurement.zzaht;
import com.google.android.gms.internal.measurement.zzahu;
import com.google.android.gms.internal.measurement.zzaif;
import com.google.android.gms.internal.measurement.zzail;
import com.google.android.gms.internal.measurement.zzaim;
import com.google.android.gms.internal.measurement.zzajd;
import com.google.android.gms.internal.measurement.zzaje;
import com.google.android.gms.internal.measurement.zzkk;
import com.google.android.gms.internal.measurement.zzku;
import com.google.android.gms.internal.play_billing.zzkw;
import com.google.android.gms.internal.stats.zze;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.InvalidKeyException;
import java.util.List;

public final class FlagProvider implements Mapper, ValueSupplier, zze, RemoteCall, zzms, SchemaInfoFactory {
    /**
     * There is no constant for kind 12. Kinds 11 and 13 have no case of their own in get(), so
     * both fall into its default branch.
     */
    public static final FlagProvider FLAG_ONE = new FlagProvider(1);
    public static final FlagProvider FLAG_TWO = new FlagProvider(2);
    public static final FlagProvider FLAG_THREE = new FlagProvider(3);
    public static final FlagProvider FLAG_FOUR = new FlagProvider(4);
    public static final FlagProvider FLAG_FIVE = new FlagProvider(5);
    public static final FlagProvider FLAG_SIX = new FlagProvider(6);
    public static final FlagProvider FLAG_SEVEN = new FlagProvider(7);
    public static final FlagProvider FLAG_EIGHT = new FlagProvider(8);
    public static final FlagProvider FLAG_NINE = new FlagProvider(9);
    public static final FlagProvider FLAG_TEN = new FlagProvider(10);
    public static final FlagProvider FLAG_ELEVEN = new FlagProvider(11);
    public static final FlagProvider FLAG_THIRTEEN = new FlagProvider(13);
    // selects which value get() supplies
    public final int kind;

    public FlagProvider(int i) {
        this.kind = i;
    }

    @Override // unnamed.SchemaInfoFactory
    public SchemaInfo infoFor(Class cls) {
        throw new IllegalStateException("This should never be called.");
    }

    /**
     * Always returns false, so a caller that checks supports() before infoFor() never reaches the
     * exception thrown above.
     */
    @Override // unnamed.SchemaInfoFactory
    public boolean supports(Class cls) {
        return false;
    }

    /**
     * Declares InvalidKeyException so that failures from zzzt.b reach the caller.
     */
    @Override
    public byte[] a(byte[] bArr, byte[] bArr2) throws InvalidKeyException {
        return zzzt.b(bArr, bArr2);
    }

    @Override
    public void accept(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        zzku remoteClient = (zzku) anyClient;
        int i = zzkk.l;
    }

    @Override // unnamed.ValueSupplier
    public Object get() {
        // Each case first reads zzfy.a and discards it. Reading a static field initializes zzfy if
        // it has not been initialized yet.
        switch (this.kind) {
            case 1: {
                List list = zzfy.a;
                // Cases 1, 4 and 8 narrow their value with an int cast, so they return a boxed
                // Integer.
                return (int) zzags.b.get().w();
            }
            case 2: {
                List list2 = zzfy.a;
                return zzags.b.get().V();
            }
            case 3: {
                List list3 = zzfy.a;
                return zzags.b.get().o();
            }
            case 4: {
                List list4 = zzfy.a;
                return (int) zzags.b.get().C();
            }
            case 5: {
                List list5 = zzfy.a;
                return zzags.b.get().r();
            }
            case 6: {
                List list6 = zzfy.a;
                return ((zzaho) zzahn.b.a.a).zzc();
            }
            case 7: {
                List list7 = zzfy.a;
                return ((zzaje) zzajd.b.a.a).zza();
            }
            case 8: {
                List list8 = zzfy.a;
                return (int) zzags.b.get().M();
            }
            case 9: {
                List list9 = zzfy.a;
                return zzaif.b.get().zzf();
            }
            case 10: {
                List list10 = zzfy.a;
                return ((zzaim) zzail.b.a.a).zza();
            }
            // Kinds 11 and 13, and any value outside 1 to 10, end up here and return the flag read
            // through zzahu.zzb().
            default: {
                boolean enabled = ((zzahu) zzaht.b.a.a).zzb();
                return new Boolean(enabled);
            }
        }
    }

    @Override // unnamed.Mapper
    public Object apply(Object obj) {
        return ((zzkw) obj).c();
    }
}
