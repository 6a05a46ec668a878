// Stand-in for the Google Mobile Ads SDK (next generation): NativeAdPreloader. Each preload id
// keeps up to its buffer size of placeholder native ads loaded; pollAd takes one and loads the next.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.os.SystemClock;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class NativeAdPreloader {
    private static final class Pool {
        final PreloadConfiguration configuration;
        final PreloadCallback callback;
        final ArrayDeque<NativeAd> ads = new ArrayDeque<>();

        Pool(PreloadConfiguration configuration, PreloadCallback callback) {
            this.configuration = configuration;
            this.callback = callback;
        }
    }

    private static final Map<String, Pool> pools = new HashMap<>();

    private NativeAdPreloader() {
    }

    public static synchronized boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallback callback) {
        if (pools.containsKey(preloadId)) return false;
        Pool pool = new Pool(configuration, callback);
        pools.put(preloadId, pool);
        // Start asks for one ad and each pollAd for one more, so a pool holds at most one ad
        // whatever its buffer size, while the SDK keeps a preload id's buffer filled up to that
        // size.
        fill(preloadId, pool);
        return true;
    }

    private static void fill(String preloadId, Pool pool) {
        long startedAt = SystemClock.elapsedRealtime();
        LoadAdError error = NativeAdLoader.check((NativeAdRequest) pool.configuration.getRequest());
        MobileAds.deliver(() -> {
            if (error != null) {
                pool.callback.onAdFailedToPreload(preloadId, error);
                return;
            }
            NativeAd ad = NativeAdLoader.newAd(startedAt);
            synchronized (NativeAdPreloader.class) {
                if (pool.ads.size() >= pool.configuration.getBufferSize()) return;
                pool.ads.add(ad);
            }
            pool.callback.onAdPreloaded(preloadId, ad.getResponseInfo());
        });
    }

    public static synchronized boolean isAdAvailable(String preloadId) {
        Pool pool = pools.get(preloadId);
        return pool != null && !pool.ads.isEmpty();
    }

    public static synchronized NativeAd pollAd(String preloadId) {
        Pool pool = pools.get(preloadId);
        if (pool == null) return null;
        NativeAd ad = pool.ads.poll();
        if (ad == null) {
            pool.callback.onAdsExhausted(preloadId);
        } else {
            fill(preloadId, pool);
        }
        return ad;
    }
}
