// Stand-in for the Google Mobile Ads SDK (next generation): NativeAdLoader. A request for native
// ads fills with a placeholder native ad under the same conditions as the other formats.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.os.SystemClock;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    /** Null when the request can be served, else why not. */
    static LoadAdError check(NativeAdRequest request) {
        LoadAdError error = MobileAds.loadError(request.getAdUnitId());
        if (error != null) return error;
        // A request that lists custom format ids or banner sizes but not NATIVE fails here,
        // because this stub serves only placeholder native ads, whereas the SDK can fill those
        // formats too.
        if (request.getNativeAdTypes() == null || !request.getNativeAdTypes().contains(NativeAdRequest.NativeAdType.NATIVE)) {
            return new LoadAdError(LoadAdError.ErrorCode.INVALID_REQUEST, "No native ad type was requested.", null);
        }
        return null;
    }

    static NativeAd newAd(long startedAt) {
        return new NativeAd(ResponseInfo.filled(NativeAd.class, SystemClock.elapsedRealtime() - startedAt));
    }

    public static void load(NativeAdRequest request, NativeAdLoaderCallback callback) {
        long startedAt = SystemClock.elapsedRealtime();
        LoadAdError error = check(request);
        MobileAds.deliver(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onNativeAdLoaded(newAd(startedAt));
            }
            callback.onAdLoadingCompleted();
        });
    }
}
