// Stand-in for the Google Mobile Ads SDK (next generation): BannerAdView, the container a banner
// loads into. A load fills it with the placeholder banner's view.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class BannerAdView extends FrameLayout {
    private BannerAd bannerAd;
    private int loadId;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        long startedAt = SystemClock.elapsedRealtime();
        int thisLoad = ++loadId;
        LoadAdError error = MobileAds.loadError(request.getAdUnitId());
        MobileAds.deliver(() -> {
            if (thisLoad != loadId) return;
            if (error != null) {
                callback.onAdFailedToLoad(error);
                return;
            }
            BannerAd ad = new BannerAd(getContext(),
                    ResponseInfo.filled(BannerAd.class, SystemClock.elapsedRealtime() - startedAt));
            removeAllViews();
            // Unlike the SDK, which sizes the banner to its ad size, the banner spans the full
            // width and only its height follows the ad size; without an ad size it wraps its
            // content.
            int height = request.getAdSize() == null ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : request.getAdSize().getHeightInPixels(getContext());
            addView(ad.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            bannerAd = ad;
            callback.onAdLoaded(ad);
        });
    }

    public void destroy() {
        loadId++;
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = null;
        removeAllViews();
    }
}
