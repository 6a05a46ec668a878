/*
 * Wires the consent providers for one Application and exposes three of them through b(), c() and
 * d(). The constructor builds the graph bottom-up: the application holder comes first and each
 * later object is built from ones already created, so statement order is dependency order. Most
 * objects are wrapped by zztg.a. The consent information provider comes last because it needs the
 * form loader, the status loader and a loader built from eight earlier objects.
 */
package unnamed;

import android.app.Application;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzac;
import com.google.android.gms.internal.consent_sdk.zzan;
import com.google.android.gms.internal.consent_sdk.zzap;
import com.google.android.gms.internal.consent_sdk.zzar;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzbr;
import com.google.android.gms.internal.consent_sdk.zzcp;
import com.google.android.gms.internal.consent_sdk.zzcr;
import com.google.android.gms.internal.consent_sdk.zzcs;
import com.google.android.gms.internal.consent_sdk.zzf;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.gms.internal.consent_sdk.zzk;
import com.google.android.gms.internal.consent_sdk.zzm;
import com.google.android.gms.internal.consent_sdk.zzq;
import com.google.android.gms.internal.consent_sdk.zztg;
import com.google.android.gms.internal.consent_sdk.zzti;
import com.google.android.gms.internal.consent_sdk.zzx;

public final class ConsentComponent extends zza {
  public final ConsentComponent self = this;
  public final zzti applicationHolder;
  public final zztg contextProvider;
  public final zztg appProperties;
  public final zztg formLoader;
  public final zztg deviceProperties;
  public final zzap consentStore;
  public final zztg statusLoader;
  public final zztg consentInformation;

  public ConsentComponent(Application application) {
    this.applicationHolder = new zzti(application);
    this.contextProvider = zztg.a(new zzar(applicationHolder));
    this.appProperties = zztg.a(ConsentFactories.APP_PROPERTIES);
    // The form delegate receives this component itself with code 25, and it must exist before
    // formLoader, which is built from it.
    MultiDelegate formDelegate = new MultiDelegate(this, 25);
    this.formLoader = zztg.a(new zzbr(formDelegate));
    zzq request = new zzq(applicationHolder, contextProvider);
    this.deviceProperties = zztg.a(new zzf());
    zztg cacheProvider = zztg.a(new zzan(applicationHolder));
    zztg storeProvider = zztg.a(new zzm(applicationHolder, cacheProvider));
    // consentStore is kept as a plain zzap rather than wrapped by zztg.a like its neighbours, and
    // is passed straight into formFactory.
    this.consentStore = new zzap(contextProvider, storeProvider, applicationHolder);
    zztg preferences = zztg.a(new zzcp(applicationHolder));
    this.statusLoader = zztg.a(new zzcs(appProperties, preferences, applicationHolder));
    zzac formFactory = new zzac(deviceProperties, consentStore, contextProvider, statusLoader);
    zzx consentLoader = new zzx(applicationHolder, appProperties, contextProvider, formLoader, request, formFactory,
            deviceProperties, statusLoader);
    this.consentInformation = zztg.a(new zzk(contextProvider, consentLoader, formLoader, statusLoader));
  }

  @Override
  public final zzj b() {
    // Each accessor calls zzb() on its stored provider and casts the result to the type the method
    // returns.
    return (zzj) consentInformation.zzb();
  }

  @Override
  public final zzbq c() {
    return (zzbq) formLoader.zzb();
  }

  @Override
  public final zzcr d() {
    return (zzcr) statusLoader.zzb();
  }
}
