// Stand-in for the Google Mobile Ads SDK (next generation): MobileAds, the SDK entry point.
// It remembers the initialization and tells the ad formats whether a load may go ahead.
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private static volatile Context appContext;
    private static volatile InitializationConfig config;

    private MobileAds() {
    }

    /** Records the configuration and reports completion on the main thread. */
    public static void initialize(Context context, InitializationConfig initializationConfig,
            OnAdapterInitializationCompleteListener listener) {
        long startedAt = SystemClock.elapsedRealtime();
        appContext = context.getApplicationContext();
        config = initializationConfig;
        // This stub reports no adapters, where the real SDK lists each mediation adapter's status.
        Map<String, AdapterStatus> adapters = Collections.emptyMap();
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdapterInitializationComplete(
                new InitializationStatus(SystemClock.elapsedRealtime() - startedAt, adapters)));
    }

    /** Null when an ad for this unit may load now, else the reason it cannot. */
    public static LoadAdError loadError(String adUnitId) {
        if (config == null) {
            return new LoadAdError(LoadAdError.ErrorCode.INTERNAL_ERROR,
                    "MobileAds.initialize must be called before loading an ad.", null);
        }
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(LoadAdError.ErrorCode.INVALID_REQUEST, "The ad unit ID is empty.", null);
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new LoadAdError(LoadAdError.ErrorCode.NETWORK_ERROR, "No network connection.", null);
        }
        // With a connection, every load succeeds in this stub; the real SDK can also fail with no
        // fill or other server errors.
        return null;
    }

    /** Runs a load result on the main thread, as the SDK delivers its callbacks. */
    public static void deliver(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
