/*
 * Defers work on a banner load outcome until invoke, when the stored kind picks the failure or the
 * success helper; both get the request time captured at construction plus the payload.
 */
package com.selrivio.ads.banner;

import unnamed.Action;
import unnamed.ApiErrorResponse;
import unnamed.LoadedBannerAd;

public final class BannerLoadSupplier implements Action {
    public final int kind;
    public final long requestTime;
    public final Object payload;

    public BannerLoadSupplier(long request, Object payload, int kind) {
        this.kind = kind;
        this.requestTime = request;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Kind 0 casts the payload to the error response and every other kind to the loaded
        // banner, so the constructor's kind and payload must agree or the cast throws.
        switch (kind) {
            case 0: {
                ApiErrorResponse error = (ApiErrorResponse) payload;
                return AdmobSelriVioBannerAd$requestAd$callback$1$onAdFailedToLoad$1.describeFailedLoad(requestTime, error);
            }
            default: {
                LoadedBannerAd loaded = (LoadedBannerAd) payload;
                return AdmobSelriVioBannerAd$requestAd$callback$1$onAdLoaded$1.describeLoadedAd(requestTime, loaded);
            }
        }
    }
}
