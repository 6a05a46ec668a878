// Stand-in for the Google Mobile Ads SDK (next generation): interstitial ad events.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface InterstitialAdEventCallback extends AdEventCallback {
    default void onAppEvent(String name, String data) {
    }
}
