// Stand-in for the Google Mobile Ads SDK (next generation): rewarded ad events.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface RewardedAdEventCallback extends AdEventCallback {
    default void onAdMetadataChanged() {
    }
}
