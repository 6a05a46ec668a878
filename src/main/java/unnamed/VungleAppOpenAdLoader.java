/*
 * An app-open ad loader for Google mobile ads mediation with the Vungle SDK. It supplies the base
 * adapter with the bid response and the watermark read from the mediation configuration; the
 * constructor passes both callbacks straight to the base class.
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.vungle.ads.AdConfig;

public final class VungleAppOpenAdLoader extends MediationAdapterBase {
    @Override
    public final String getBidResponseString(MediationAppOpenAdConfiguration configuration) {
        String bidResponse = configuration.getBidResponse();
        return bidResponse;
    }

    @Override
    public final void applyWatermark(AdConfig adConfig, MediationAppOpenAdConfiguration configuration) {
        String watermark = configuration.getWatermark();
        // An empty watermark leaves adConfig unchanged rather than setting an empty value.
        if (watermark.length() > 0) {
            adConfig.setWatermark(watermark);
        }

    }

    public VungleAppOpenAdLoader(MediationAdLoadCallback callback, MediationAdapterCallbackHolder callbackHolder) {
        super(callback, callbackHolder);
    }
}
