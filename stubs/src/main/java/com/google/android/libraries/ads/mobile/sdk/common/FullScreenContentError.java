// Stand-in for the Google Mobile Ads SDK (next generation): why a full-screen ad did not show.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class FullScreenContentError {
    public static final int INTERNAL_ERROR = 1;
    public static final int AD_REUSED = 2;
    public static final int APP_NOT_FOREGROUND = 3;
    public static final int MEDIATION_SHOW_ERROR = 4;

    private final int code;
    private final String message;

    public FullScreenContentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
