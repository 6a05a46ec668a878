// Stand-in for the Google Mobile Ads SDK (play-services-ads): AdSize, the fixed banner sizes the
// SDK screens ask for (320 x 50 and 320 x 100 dp); the placeholder fills the width it is given.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize LARGE_BANNER = new AdSize(100);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
