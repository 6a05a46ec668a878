// Stand-in for the Google Mobile Ads SDK (next generation): InterstitialAd. A load fills with a
// placeholder once the SDK is initialized, the unit id is set and the device is online.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class InterstitialAd extends FullScreenAd<InterstitialAdEventCallback> {
    private InterstitialAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> callback) {
        long startedAt = SystemClock.elapsedRealtime();
        LoadAdError error = MobileAds.loadError(adRequest.getAdUnitId());
        MobileAds.deliver(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new InterstitialAd(
                        ResponseInfo.filled(InterstitialAd.class, SystemClock.elapsedRealtime() - startedAt)));
            }
        });
    }

    public void show(Activity activity) {
        showPlaceholder(activity, "Ad", null);
    }
}
