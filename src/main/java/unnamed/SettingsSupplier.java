/*
 * Supplies one configuration value per shared instance, with the kind passed to the constructor
 * choosing which flag source zza_4 reads. TYPE_0 through TYPE_11 are the twelve preset instances,
 * one per branch. Cases 0 to 10 read values from several flag holder classes, and the default
 * reads a boolean. Every result comes back boxed as an Object, so callers must cast it to the type
 * that their kind yields.
 */
package unnamed;

import com.google.android.gms.internal.ads_identifier.zzh;
import com.google.android.gms.internal.firebase_auth_api.zzbr;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzaht;
import com.google.android.gms.internal.measurement.zzahu;
import com.google.android.gms.internal.measurement.zzaif;
import com.google.android.gms.internal.measurement.zzail;
import com.google.android.gms.internal.measurement.zzaim;
import com.google.android.gms.internal.measurement.zzair;
import com.google.android.gms.internal.measurement.zzais;
import com.google.android.gms.internal.measurement.zzaja;
import com.google.android.gms.internal.measurement.zzajb;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class SettingsSupplier implements ValueSupplier, zzh, zzbr {
    /**
     * Each preset's suffix equals its kind, so TYPE_5 reads through case 5.
     */
    public static final SettingsSupplier TYPE_0 = new SettingsSupplier(0);
    public static final SettingsSupplier TYPE_1 = new SettingsSupplier(1);
    public static final SettingsSupplier TYPE_2 = new SettingsSupplier(2);
    public static final SettingsSupplier TYPE_3 = new SettingsSupplier(3);
    public static final SettingsSupplier TYPE_4 = new SettingsSupplier(4);
    public static final SettingsSupplier TYPE_5 = new SettingsSupplier(5);
    public static final SettingsSupplier TYPE_6 = new SettingsSupplier(6);
    public static final SettingsSupplier TYPE_7 = new SettingsSupplier(7);
    public static final SettingsSupplier TYPE_8 = new SettingsSupplier(8);
    public static final SettingsSupplier TYPE_9 = new SettingsSupplier(9);
    public static final SettingsSupplier TYPE_10 = new SettingsSupplier(10);
    public static final SettingsSupplier TYPE_11 = new SettingsSupplier(11);
    public final int kind;

    public SettingsSupplier(int n) {
        this.kind = n;
    }

    @Override
    public final Object zza_4() {
        // Kinds outside 0 to 10, including 11, take the default branch.
        switch (this.kind) {
            case 0: {
                List flagList = zzfy.a;
                // The int cast narrows the value read before boxing, so this kind yields an
                // Integer.
                return (int) zzags.b.get().a();
            }
            case 1: {
                List flagList = zzfy.a;
                return zzags.b.get().i();
            }
            case 2: {
                List flagList = zzfy.a;
                return zzags.b.get().zzae();
            }
            case 3: {
                List flagList = zzfy.a;
                return zzags.b.get().f();
            }
            case 4: {
                List flagList = zzfy.a;
                return zzags.b.get().Y();
            }
            case 5: {
                List flagList = zzfy.a;
                return zzags.b.get().zzc();
            }
            case 6: {
                List flagList = zzfy.a;
                // Same int narrowing as kind 0.
                return (int) zzags.b.get().E();
            }
            case 7: {
                List flagList = zzfy.a;
                // Kinds 7, 8 and 10 reach their flag object through a field chain and cast it to
                // the matching interface before calling zzb.
                return ((zzajb) zzaja.b.a.a).zzb();
            }
            case 8: {
                List flagList = zzfy.a;
                return ((zzais) zzair.b.a.a).zzb();
            }
            case 9: {
                List flagList = zzfy.a;
                return zzaif.b.get().zzg();
            }
            case 10: {
                List flagList = zzfy.a;
                return ((zzaim) zzail.b.a.a).zzb();
            }
            default: {
                // The boolean read here is boxed explicitly into a new Boolean object.
                boolean enabled = ((zzahu) zzaht.b.a.a).zza();
                return new Boolean(enabled);
            }
        }
    }
}
