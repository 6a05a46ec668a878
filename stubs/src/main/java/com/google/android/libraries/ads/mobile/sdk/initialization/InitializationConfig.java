// Stand-in for the Google Mobile Ads SDK (next generation): InitializationConfig (app id, request
// configuration and extras handed to MobileAds.initialize), which the placeholder ads do not need.
package com.google.android.libraries.ads.mobile.sdk.initialization;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;

public final class InitializationConfig {
    public InitializationConfig(String applicationId, RequestConfiguration requestConfiguration, Bundle extras) {
    }
}
