/*
 * Links the end of a consent cycle to ad start-up; the form error itself is not looked at.
 */
package unnamed;

import com.google.android.ump.FormError;
import com.selrivio.ads.SelriVioAdManager;

/** End of a consent cycle started from a screen: AdMob starts as soon as ads may be requested. */
public final class AdsInitCallback implements ConsentCallback {
    @Override
    public void onComplete(FormError error) {
        AdmobConsentManager manager = AdmobConsentManager.instance;
        // When no manager instance exists yet, nothing starts.
        if (manager != null && manager.canShowAds()) {
            SelriVioAdManager.Companion.initAdMob("ConsentComplete");
        }
    }
}
