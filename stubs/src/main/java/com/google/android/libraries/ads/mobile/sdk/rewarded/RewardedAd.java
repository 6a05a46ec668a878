// Stand-in for the Google Mobile Ads SDK (next generation): RewardedAd. It shows the placeholder
// screen; closing it with its Close button (the ad watched to its end) earns one reward before
// the ad reports dismissed.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class RewardedAd extends FullScreenAd<RewardedAdEventCallback> {
    private RewardedAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    public static void load(AdRequest adRequest, AdLoadCallback<RewardedAd> callback) {
        long startedAt = SystemClock.elapsedRealtime();
        LoadAdError error = MobileAds.loadError(adRequest.getAdUnitId());
        MobileAds.deliver(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new RewardedAd(
                        ResponseInfo.filled(RewardedAd.class, SystemClock.elapsedRealtime() - startedAt)));
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Only the Close button grants the reward; the back key dismisses the dialog without one,
        // unlike the SDK, which grants the reward once the ad has been watched.
        showPlaceholder(activity, "Rewarded Ad", () -> listener.onUserEarnedReward(new RewardItem()));
    }
}
