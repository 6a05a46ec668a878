// Stand-in for the Google Mobile Ads SDK (next generation): ResponseInfo, which source filled a
// load. The stand-in serves every ad itself, so its one source is the placeholder.
package com.google.android.libraries.ads.mobile.sdk.common;

import java.util.Collections;
import java.util.List;

public final class ResponseInfo {
    private final AdSourceResponseInfo loadedSource;
    private final List<AdSourceResponseInfo> sources;

    public ResponseInfo(AdSourceResponseInfo loadedSource, List<AdSourceResponseInfo> sources) {
        this.loadedSource = loadedSource;
        this.sources = sources;
    }

    /** The response of a load that the placeholder source filled after latencyMs. */
    public static ResponseInfo filled(Class<?> format, long latencyMs) {
        AdSourceResponseInfo source = new AdSourceResponseInfo("Placeholder", format.getName(), latencyMs, null);
        return new ResponseInfo(source, Collections.singletonList(source));
    }

    public AdSourceResponseInfo getLoadedSource() {
        return loadedSource;
    }

    public List<AdSourceResponseInfo> getSources() {
        return sources;
    }
}
