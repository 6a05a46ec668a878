/*
 * Defers work on an interstitial load result until invoke, where the kind set at construction
 * chooses the failure or the success helper; each is given the ad object and the stored payload.
 */
package com.selrivio.ads.interstitial;

import unnamed.Action;
import unnamed.ApiErrorResponse;
import unnamed.LoadedInterstitialAd;

public final class InterstitialLoadSupplier implements Action {
    public final int kind;
    public final AdmobSelriVioInterstitialSpotAd ad;
    public final Object payload;

    public InterstitialLoadSupplier(AdmobSelriVioInterstitialSpotAd ad, Object payload, int kind) {
        this.kind = kind;
        this.ad = ad;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 is a failure, with the payload read as the error response; any other value
        // reads it as the loaded interstitial, and a wrong payload type throws ClassCastException.
        switch (kind) {
            case 0: {
                ApiErrorResponse error = (ApiErrorResponse) payload;
                return AdmobSelriVioInterstitialSpotAd$initAd$2$onAdFailedToLoad$1.describeLoadFailure(ad, error);
            }
            default: {
                LoadedInterstitialAd loaded = (LoadedInterstitialAd) payload;
                return AdmobSelriVioInterstitialSpotAd$initAd$2$onAdLoaded$1.describeLoadSuccess(ad, loaded);
            }
        }
    }
}
