/*
 * Postpones work on a rewarded ad load result until invoke, where the stored kind picks the
 * failure or the success helper, both given the ad and the payload.
 */
package com.selrivio.ads.reward;

import unnamed.Action;
import unnamed.ApiErrorResponse;
import unnamed.LoadedRewardAd;

public final class RewardLoadSupplier implements Action {
    public final int kind;
    public final AdmobSelriVioRewardAd ad;
    public final Object payload;

    public RewardLoadSupplier(AdmobSelriVioRewardAd ad, Object payload, int kind) {
        this.kind = kind;
        this.ad = ad;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Kind 0 reads the payload as the error response and any other kind as the loaded ad; a
        // mismatched payload throws ClassCastException.
        switch (kind) {
            case 0: {
                ApiErrorResponse error = (ApiErrorResponse) payload;
                return AdmobSelriVioRewardAd$init$1$onAdFailedToLoad$1.describeLoadFailure(ad, error);
            }
            default: {
                LoadedRewardAd loaded = (LoadedRewardAd) payload;
                return AdmobSelriVioRewardAd$init$1$onAdLoaded$1.describeLoaded(ad, loaded);
            }
        }
    }
}
