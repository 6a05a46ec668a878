// Stand-in for the Google Mobile Ads SDK (next generation): AdRequest for a full-screen ad unit.
// Only the ad unit id is read; the other targeting values are kept as given.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class AdRequest {
    private final String adUnitId;
    private final Set<String> keywords;
    private final Bundle extras;

    public AdRequest(String adUnitId, Set<String> keywords, String contentUrl, Map<String, String> customTargeting,
            Bundle extras, Set<String> neighboringContentUrls, Set<String> categoryExclusions,
            Map<String, Bundle> networkExtras, String requestAgent) {
        this.adUnitId = adUnitId;
        this.keywords = keywords;
        this.extras = extras;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Bundle getExtras() {
        return extras;
    }
}
