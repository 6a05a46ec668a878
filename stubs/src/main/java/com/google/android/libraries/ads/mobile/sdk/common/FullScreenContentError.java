// Stand-in for the Google Mobile Ads SDK (next generation): why a full-screen ad did not show.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class FullScreenContentError {
    public static final int AD_REUSED = 2;
    public static final int APP_NOT_FOREGROUND = 3;

    private final int code;

    public FullScreenContentError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
