// Stand-in for the Google Mobile Ads SDK (next generation): InitializationConfig (app id, request
// configuration and extras handed to MobileAds.initialize).
package com.google.android.libraries.ads.mobile.sdk.initialization;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;

public final class InitializationConfig {
    private final String applicationId;
    private final RequestConfiguration requestConfiguration;
    private final Bundle extras;

    public InitializationConfig(String applicationId, RequestConfiguration requestConfiguration, Bundle extras) {
        this.applicationId = applicationId;
        this.requestConfiguration = requestConfiguration;
        this.extras = extras;
    }
}
