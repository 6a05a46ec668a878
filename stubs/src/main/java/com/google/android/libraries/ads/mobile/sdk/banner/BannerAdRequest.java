// Stand-in for the Google Mobile Ads SDK (next generation): BannerAdRequest, an ad request with
// the banner size.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BannerAdRequest extends AdRequest {
    private final AdSize adSize;

    public BannerAdRequest(String adUnitId, Set<String> keywords, String contentUrl, Map<String, String> customTargeting,
            Bundle extras, Set<String> neighboringContentUrls, Set<String> categoryExclusions,
            Map<String, Bundle> networkExtras, String requestAgent, AdSize adSize, List<AdSize> adSizes,
            String placementId, boolean manualImpressionsEnabled) {
        super(adUnitId, keywords, contentUrl, customTargeting, extras, neighboringContentUrls, categoryExclusions,
                networkExtras, requestAgent);
        // adSizes, placementId and manualImpressionsEnabled are ignored in this stub; only the
        // single adSize is kept.
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
