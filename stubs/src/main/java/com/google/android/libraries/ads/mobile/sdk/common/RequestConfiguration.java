// Stand-in for the Google Mobile Ads SDK (next generation): RequestConfiguration (content rating,
// test devices, child-directed treatment) passed with the initialization.
package com.google.android.libraries.ads.mobile.sdk.common;

import java.util.List;

public final class RequestConfiguration {
    public enum MaxAdContentRating { MAX_AD_CONTENT_RATING_UNSPECIFIED, MAX_AD_CONTENT_RATING_G, MAX_AD_CONTENT_RATING_PG, MAX_AD_CONTENT_RATING_T, MAX_AD_CONTENT_RATING_MA }

    public enum ChildDirectedPolicy { DEFAULT, TRUE, FALSE }

    private final MaxAdContentRating maxAdContentRating;
    private final List<String> testDeviceIds;
    private final ChildDirectedPolicy childDirectedPolicy;

    public RequestConfiguration(MaxAdContentRating maxAdContentRating, List<String> testDeviceIds,
            ChildDirectedPolicy childDirectedPolicy) {
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
        this.childDirectedPolicy = childDirectedPolicy;
    }
}
