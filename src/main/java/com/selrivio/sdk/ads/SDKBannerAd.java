/*
 * Creates an AdMob banner for an activity, sizes it as a fixed banner or as an adaptive anchored
 * banner according to the SDK's ad configuration, starts loading it and adds it to the given
 * container. Listener callbacks report clicks, load results and openings as analytics events
 * prefixed by the activity's class name. Any exception during setup is logged rather than thrown,
 * and the lifecycle methods forward to the AdView only if it was created.
 */
package com.selrivio.sdk.ads;

import Q0.SdkProvider;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner ad that is loaded into the given container when created.
 * The host should forward its onPause(), onResume() and onDestroy()
 * lifecycle calls to the matching methods of this class.
 */
public class SDKBannerAd {
    /**
     * Stays null only when the AdView constructor itself throws, which is why every lifecycle
     * method checks it.
     */
    private AdView adView = null;

    /**
     * SDKBannerAd constructor
     *
     * @param activity - Activity context
     * @param adContainer - ViewGroup
     */
    public SDKBannerAd(final Activity activity, ViewGroup adContainer) {
        try {
            adView = new AdView(activity);
            // The ad unit ID comes from the shared SdkProvider instance.
            adView.setAdUnitId(SdkProvider.getInstance().getAdUnitId());
            AdSize adSize = AdSize.BANNER;

            // The fixed BANNER size is replaced only when the ad configuration enables adaptive
            // banners.
            if (SdkProvider.getInstance().getAdConfig().showAdaptiveBannerAd()) {
                adSize = adaptiveBannerAdSize(activity, adContainer);
            }
            adView.setAdSize(adSize);
            // The activity's fully qualified class name prefixes every event, so a click is sent
            // as that name followed by _onAdClicked.
            final String activityName = activity.getComponentName().getClassName();
            // Load an ad into the AdMob banner view.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Blocking descendant focus keeps the banner's contents from taking focus away from
            // the host's own views.
            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            adContainer.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // The same event string is passed for all three parameters.
                    SDKAnalyticsCommon.sendEvent(activity, activityName + "_" + "onAdClicked", activityName + "_" + "onAdClicked", activityName + "_" + "onAdClicked");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // A failed load is both logged with the ad error's message and reported as an
                    // analytics event.
                    SDKLoggingHelper.logException(SDKBannerAd.class.getSimpleName(), new Exception(adError.getMessage()));
                    SDKAnalyticsCommon.sendEvent(activity, activityName + "_" + "onFailedToLoad", activityName + "_" + "onFailedToLoad", activityName + "_" + "onFailedToLoad");
                }

                @Override
                public void onAdLoaded() {
                    SDKAnalyticsCommon.sendEvent(activity, activityName + "_" + "onAdLoaded", activityName + "_" + "onAdLoaded", activityName + "_" + "onAdLoaded");
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdOpened() {
                    SDKAnalyticsCommon.sendEvent(activity, activityName + "_" + "onAdOpened", activityName + "_" + "onAdOpened", activityName + "_" + "onAdOpened");
                }
            });
        } catch (Exception e) {
            // Any setup failure is only logged; the constructor still returns, and adView may
            // already exist even if later steps did not run.
            SDKLoggingHelper.logException(SDKBannerAd.class.getSimpleName(), e);
        }
    }

    private AdSize adaptiveBannerAdSize(final Activity activity, ViewGroup adContainer) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container's width is 0 until it has been laid out, which the fallback below handles.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are converted to dp by dividing by density and truncating, e.g. a 1080 px width
        // at density 2.625 gives 411 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (adWidthPixels / density));
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }
}
