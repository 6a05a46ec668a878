/*
 * Defers work on an app open ad load outcome until invoke, when the stored kind picks the failure
 * or the success helper; both get the ad instance and the payload.
 */
package com.selrivio.ads.appopen;

import unnamed.Action;
import unnamed.ApiErrorResponse;
import unnamed.LoadedAppOpenAd;

public final class AppOpenLoadSupplier implements Action {
    public final int kind;
    public final AdmobSelriVioAppOpenAd ad;
    public final Object payload;

    public AppOpenLoadSupplier(AdmobSelriVioAppOpenAd launched, Object payload, int kind) {
        this.kind = kind;
        this.ad = launched;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Kind 0 casts the payload to the error response and any other kind to the loaded ad, so a
        // payload that does not fit its kind throws ClassCastException.
        switch (kind) {
            case 0: {
                ApiErrorResponse error = (ApiErrorResponse) payload;
                return AdmobSelriVioAppOpenAd$loadAd$1$onAdFailedToLoad$1.describeFailedLoad(ad, error);
            }
            default: {
                LoadedAppOpenAd loaded = (LoadedAppOpenAd) payload;
                return AdmobSelriVioAppOpenAd$loadAd$1$onAdLoaded$1.describeLoadedAd(ad, loaded);
            }
        }
    }
}
