// Stand-in for the Google Mobile Ads SDK (next generation): NativeAdView, the layout that holds a
// native ad's asset views. Registering an ad reports its impression.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View advertiserView, bodyView, callToActionView, headlineView, iconView, starRatingView, storeView, priceView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getIconView() { return iconView; }
    public void setIconView(View view) { iconView = view; }
    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public View getStoreView() { return storeView; }
    public void setStoreView(View view) { storeView = view; }
    public View getPriceView() { return priceView; }
    public void setPriceView(View view) { priceView = view; }

    public void registerNativeAd(NativeAd ad, MediaView mediaView) {
        boolean fresh = ad != nativeAd;
        nativeAd = ad;
        // The impression goes out at once when a new ad is registered, and the MediaView is
        // ignored; the SDK records it once the ad is on screen and puts the media content in the
        // MediaView.
        if (fresh && ad != null && ad.getAdEventCallback() != null) ad.getAdEventCallback().onAdImpression();
    }
}
