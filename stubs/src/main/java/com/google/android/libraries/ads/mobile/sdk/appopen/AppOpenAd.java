// Stand-in for the Google Mobile Ads SDK (next generation): AppOpenAd, loaded like the other
// full-screen formats and shown as the placeholder screen.
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class AppOpenAd extends FullScreenAd<AppOpenAdEventCallback> {
    private AppOpenAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    public static void load(AdRequest adRequest, AdLoadCallback<AppOpenAd> callback) {
        long startedAt = SystemClock.elapsedRealtime();
        LoadAdError error = MobileAds.loadError(adRequest.getAdUnitId());
        MobileAds.deliver(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new AppOpenAd(
                        ResponseInfo.filled(AppOpenAd.class, SystemClock.elapsedRealtime() - startedAt)));
            }
        });
    }

    /**
     * Unlike the SDK, which shows the served full-screen ad, this shows a local placeholder screen
     * titled "Ad".
     */
    public void show(Activity activity) {
        showPlaceholder(activity, "Ad", null);
    }
}
