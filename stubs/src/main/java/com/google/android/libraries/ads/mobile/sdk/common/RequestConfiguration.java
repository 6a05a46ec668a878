// Stand-in for the Google Mobile Ads SDK (next generation): RequestConfiguration (content rating,
// test devices, child-directed treatment) passed with the initialization. The placeholder ads
// suit every configuration, so it keeps none of them.
package com.google.android.libraries.ads.mobile.sdk.common;

import java.util.List;

public final class RequestConfiguration {
    public enum MaxAdContentRating { MAX_AD_CONTENT_RATING_UNSPECIFIED }

    public enum ChildDirectedPolicy { DEFAULT }

    public RequestConfiguration(MaxAdContentRating maxAdContentRating, List<String> testDeviceIds,
            ChildDirectedPolicy childDirectedPolicy) {
    }
}
