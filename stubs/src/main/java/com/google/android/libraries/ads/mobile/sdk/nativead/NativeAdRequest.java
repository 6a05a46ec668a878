// Stand-in for the Google Mobile Ads SDK (next generation): NativeAdRequest, an ad request with
// the native formats asked for and the native display options.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NativeAdRequest extends AdRequest {
    public enum NativeAdType { NATIVE }

    public enum MediaAspectRatio { UNKNOWN }

    public enum AdChoicesPlacement { TOP_RIGHT }

    /** The placeholder has no video, so the options are not kept. */
    public static final class VideoOptions {
        public VideoOptions(boolean startMuted, boolean customControlsRequested, boolean clickToExpandRequested) {
        }
    }

    private final List<NativeAdType> nativeAdTypes;

    public NativeAdRequest(String adUnitId, Set<String> keywords, String contentUrl,
            Map<String, String> customTargeting, Bundle extras, Set<String> neighboringContentUrls,
            Set<String> categoryExclusions, Map<String, Bundle> networkExtras, String requestAgent,
            List<NativeAdType> nativeAdTypes, List<String> customFormatIds, boolean disableImageDownloading,
            MediaAspectRatio mediaAspectRatio, AdChoicesPlacement adChoicesPlacement, VideoOptions videoOptions,
            List<AdSize> adSizes, boolean customClickGestureEnabled, boolean manualImpressionsEnabled,
            String placementId, List<String> adManagerSizes, boolean requestMultipleImages,
            boolean shouldReturnUrlsForImageAssets) {
        super(adUnitId, keywords, contentUrl, customTargeting, extras, neighboringContentUrls, categoryExclusions,
                networkExtras, requestAgent);
        // Only the ad types are kept; custom format ids, aspect ratio, AdChoices placement, ad
        // sizes and the other native options are dropped and change nothing here, whereas the SDK
        // applies them to the request.
        this.nativeAdTypes = nativeAdTypes;
    }

    public List<NativeAdType> getNativeAdTypes() {
        return nativeAdTypes;
    }
}
