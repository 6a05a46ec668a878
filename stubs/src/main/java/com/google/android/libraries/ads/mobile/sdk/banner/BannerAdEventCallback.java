// Stand-in for the Google Mobile Ads SDK (next generation): banner ad events.
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface BannerAdEventCallback extends AdEventCallback {
    default void onAppEvent(String name, String data) {
    }
}
