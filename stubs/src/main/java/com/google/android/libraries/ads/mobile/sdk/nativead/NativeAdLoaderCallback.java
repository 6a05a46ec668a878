// Stand-in for the Google Mobile Ads SDK (next generation): the callback of a native ad load.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public interface NativeAdLoaderCallback {
    default void onNativeAdLoaded(NativeAd nativeAd) {
    }

    default void onCustomNativeAdLoaded(CustomNativeAd customNativeAd) {
    }

    default void onBannerAdLoaded(BannerAd bannerAd) {
    }

    default void onAdFailedToLoad(LoadAdError adError) {
    }

    default void onAdLoadingCompleted() {
    }
}
