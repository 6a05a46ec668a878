/*
 * Creates and loads the banner ads shown on SDK screens. initAdView builds an AdView with the
 * client's banner unit id and a size chosen by the activity's type. refreshAd either hides the
 * view when ads are off, or requests an ad, shows the view and attaches a listener that reports to
 * analytics. In debug mode the request also registers test devices, one of them derived by md5
 * from the device's ANDROID_ID.
 */
package com.selrivio.sdk.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.selrivio.SelriVioSDK;
import com.selrivio.ads.AdType;
import com.selrivio.sdk.client.achievements.AchievementsActivity;
import com.selrivio.sdk.client.leaderboard.LeaderboardActivity;
import com.selrivio.sdk.client.multiplayer.invitation.select.SelectOpponentActivity;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SDKGoogleAdManager
{
    public static AdView initAdView(Activity activity)
    {
        AdView mAdView = new AdView(activity);
        mAdView.setAdUnitId(SelriVioSDK.getInstance().getClientCallback().admobAdUnitId(AdType.BANNER));

        // Leaderboard, achievements and opponent-selection screens get the standard banner; every
        // other activity gets the large banner.
        if (activity instanceof LeaderboardActivity || activity instanceof AchievementsActivity || activity instanceof SelectOpponentActivity) {
            mAdView.setAdSize(AdSize.BANNER);
        }else
            mAdView.setAdSize(AdSize.LARGE_BANNER);

        return mAdView;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset; each
     * digest byte becomes exactly two hex digits.
     */
    private static String md5(String s) {

        try
        {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest ) {
                // Masking with 0xFF maps a negative byte into 0–255, so -1 prints as "ff" rather
                // than "ffffffff".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                // Pads single-digit values, so a byte of 0x0A gives "a", which becomes "0a".
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        }
        catch (NoSuchAlgorithmException e)
        {
            SDKLoggingHelper.logException(SDKGoogleAdManager.class.getSimpleName(), e);
        }
        return "";
    }

    public static void refreshAd(final AdView mAdView, final Activity activity)
    {
        try
        {
            // Ads load only when remove-ads has not been bought and the client allows ad requests;
            // otherwise the view is hidden and no request is made.
            boolean canShowAds = !SelriVioSDK.getInstance().isRemoveAdsPurchased()
                    && SelriVioSDK.getInstance().getClientCallback().canRequestAds();

            if (!canShowAds)
            {
                mAdView.setVisibility(View.GONE);
                return;
            }

            // The activity's full class name prefixes each analytics event, as in "<class
            // name>_onAdLoaded".
            final String activityName = activity.getComponentName().getClassName();

            if (SelriVioSDK.getInstance().getClientCallback().debugMode())
            {
                // The hashed ANDROID_ID, uppercased, is registered as a test device alongside the
                // fixed id.
                String android_id = md5(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                adRequestBuilder.addTestDevice(android_id);

                AdRequest adRequest = adRequestBuilder.build();
                mAdView.loadAd(adRequest);
                // Both paths make the view visible once an ad has been requested.
                mAdView.setVisibility(View.VISIBLE);
            }
            else
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setVisibility(View.VISIBLE);
            }

            // Only the loaded and opened events reach analytics, each passing the same string for
            // all three arguments; the other callbacks do nothing.
            mAdView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded() {
                    SDKAnalyticsCommon.sendEvent(activity, activityName + "_onAdLoaded", activityName + "_onAdLoaded", activityName + "_onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {

                }

                @Override
                public void onAdOpened() {
                    SDKAnalyticsCommon.sendEvent(activity, activityName + "_onAdOpened", activityName + "_onAdOpened", activityName + "_onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
        catch (Exception e)
        {
            // Any failure here, including one from the client callback, is only logged, and the
            // view keeps whatever visibility it had.
            SDKLoggingHelper.logException(SDKGoogleAdManager.class.getSimpleName(), e);
        }
    }
}
