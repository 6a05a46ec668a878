/*
 * Postpones building a message about a native ad load result until invoke; the stored kind selects
 * the failure or the loaded helper, each given the ad object and the payload.
 */
package com.selrivio.ads.nativeads;

import unnamed.Action;
import unnamed.ApiErrorResponse;
import unnamed.LoadedNativeAd;

public final class NativeLoadSupplier implements Action {
    public final int kind;
    public final SelriVioSingleLoadNativeAd ad;
    public final Object payload;

    public NativeLoadSupplier(SelriVioSingleLoadNativeAd ad, Object payload, int kind) {
        this.kind = kind;
        this.ad = ad;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Kind 0 means failure and expects an error response; any other kind expects the loaded
        // native ad, and a payload of the wrong type throws ClassCastException.
        switch (kind) {
            case 0: {
                ApiErrorResponse error = (ApiErrorResponse) payload;
                return SelriVioSingleLoadNativeAd$loadNativeAd$adCallback$1$onAdFailedToLoad$1.buildFailureLogMessage(ad, error);
            }
            default: {
                LoadedNativeAd loaded = (LoadedNativeAd) payload;
                return SelriVioSingleLoadNativeAd$loadNativeAd$adCallback$1$onNativeAdLoaded$1.buildLoadedLogMessage(ad, loaded);
            }
        }
    }
}
