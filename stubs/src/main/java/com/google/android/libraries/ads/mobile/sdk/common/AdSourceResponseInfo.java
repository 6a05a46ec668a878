// Stand-in for the Google Mobile Ads SDK (next generation): one ad source of a response.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdSourceResponseInfo {
    private final String name;
    private final String className;
    private final long latencyMs;
    private final LoadAdError error;

    public AdSourceResponseInfo(String name, String className, long latencyMs, LoadAdError error) {
        this.name = name;
        this.className = className;
        this.latencyMs = latencyMs;
        this.error = error;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public long getLatencyMs() {
        return latencyMs;
    }

    public LoadAdError getError() {
        return error;
    }
}
