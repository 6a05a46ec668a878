// Stand-in for the Google Mobile Ads SDK (next generation): a loaded banner. Its view is a plain
// grey strip with the word "Ad"; it reports one impression once its event callback is set.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class BannerAd {
    private final ResponseInfo responseInfo;
    private final TextView view;
    private BannerAdEventCallback adEventCallback;
    private boolean impressionReported;
    private boolean destroyed;

    BannerAd(Context context, ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
        view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public View getView() {
        return view;
    }

    public void setAdEventCallback(BannerAdEventCallback callback) {
        adEventCallback = callback;
        // This stub reports the impression as soon as a callback is set, whether or not the view
        // is shown; the real banner reports it when the ad renders.
        if (callback != null && !impressionReported && !destroyed) {
            impressionReported = true;
            MobileAds.deliver(() -> {
                if (!destroyed && adEventCallback != null) adEventCallback.onAdImpression();
            });
        }
    }

    /** A placeholder banner never refreshes, so the callback is not kept. */
    public void setBannerAdRefreshCallback(BannerAdRefreshCallback callback) {
    }

    public void destroy() {
        destroyed = true;
        adEventCallback = null;
    }
}
