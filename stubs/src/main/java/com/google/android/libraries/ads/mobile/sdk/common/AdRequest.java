// Stand-in for the Google Mobile Ads SDK (next generation): AdRequest for a full-screen ad unit.
// Only the ad unit id is read; the targeting values are not used by the placeholder.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class AdRequest {
    private final String adUnitId;

    public AdRequest(String adUnitId, Set<String> keywords, String contentUrl, Map<String, String> customTargeting,
            Bundle extras, Set<String> neighboringContentUrls, Set<String> categoryExclusions,
            Map<String, Bundle> networkExtras, String requestAgent) {
        // All arguments but adUnitId are dropped here; the real request keeps them.
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
