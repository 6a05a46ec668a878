// Stand-in for the Google Mobile Ads SDK (next generation): the status MobileAds.initialize reports.
package com.google.android.libraries.ads.mobile.sdk.initialization;

import java.util.Map;

public final class InitializationStatus {
    private final long totalLatency;
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(long totalLatency, Map<String, AdapterStatus> adapterStatusMap) {
        this.totalLatency = totalLatency;
        this.adapterStatusMap = adapterStatusMap;
    }

    public long getTotalLatency() {
        return totalLatency;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
