/*
 * Loads a banner ad for bidding mediation. A watermark from the ad configuration, if there is one,
 * is set on the banner view's ad config, and then the bid response is passed straight to the
 * view's load.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.vungle.ads.VungleBannerView;

public final class VungleBannerRenderer extends VungleBannerLoader {
    public VungleBannerRenderer(MediationAdLoadCallback mediationAdLoadCallback, VungleAdFactory vungleAdFactory) {
        super(mediationAdLoadCallback, vungleAdFactory);
    }

    @Override
    public final void loadAd(VungleBannerView vungleBannerView, MediationBannerAdConfiguration mediationBannerAdConfiguration) {
        String bidResponse = mediationBannerAdConfiguration.getBidResponse();
        String watermark = mediationBannerAdConfiguration.getWatermark();
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the ad
        // config unchanged.
        if (!TextUtils.isEmpty(watermark)) {
            vungleBannerView.getAdConfig().setWatermark(watermark);
        }
        vungleBannerView.load(bidResponse);
    }
}
