// Stand-in for the Google Mobile Ads SDK (next generation): what a preloader keeps loaded.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class PreloadConfiguration {
    private final AdRequest request;
    private final int bufferSize;

    public PreloadConfiguration(AdRequest request) {
        this(request, 1);
    }

    public PreloadConfiguration(AdRequest request, int bufferSize) {
        this.request = request;
        this.bufferSize = bufferSize;
    }

    public AdRequest getRequest() {
        return request;
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
