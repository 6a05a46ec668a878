/*
 * Passes a mediation Adapter up to h41 and exposes public, mutable slots for a view, an AdHolder
 * and one interstitial, rewarded and app open mediation ad each; all stay null until assigned.
 */
package dramerex;

import android.view.View;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationRewardedAd;

import unnamed.AdHolder;
import unnamed.AdapterWrapperContract;

public final class ll1 extends h41 implements AdapterWrapperContract {
    public View b;
    public AdHolder c;
    public MediationInterstitialAd d;
    public MediationRewardedAd e;
    public MediationAppOpenAd f;

    public ll1(Adapter adapter) {
        super(adapter);
    }
}
