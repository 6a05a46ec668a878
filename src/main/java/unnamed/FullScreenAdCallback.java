/*
 * Callbacks for a full-screen ad's life: showing or failing to show (with the SDK's error),
 * impression, paid value, clicks and dismissal.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface FullScreenAdCallback {
    void onAdClicked();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(FullScreenContentError adError);

    void onAdImpression();

    void onAdPaid(AdValue adValue);

    void onAdShowedFullScreenContent();
}
