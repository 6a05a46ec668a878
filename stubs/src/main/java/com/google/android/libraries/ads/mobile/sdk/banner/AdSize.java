// Stand-in for the Google Mobile Ads SDK (next generation): AdSize with the anchored adaptive
// banner sizes, the height worked out from the width asked for.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;

public final class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * This stub ignores the context, so the height depends on width alone (a width of 360 gives
     * 54); the real SDK also takes the screen into account.
     */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(clamp(Math.round(width * 0.15f), 50, 90));
    }

    public static AdSize getLargeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(clamp(Math.round(width * 0.25f), 50, 150));
    }

    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(clamp(Math.round(width * 0.07f), 32, 90));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
