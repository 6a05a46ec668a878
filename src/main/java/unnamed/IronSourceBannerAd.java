package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Custom banner ad wrapper for IronSource
 */
public final class IronSourceBannerAd implements MediationBannerAd {

    public MediationBannerAdCallback adCallback;
    public final MediationAdLoadCallback loadCallback;
    public ISDemandOnlyBannerLayout demandOnlyBanner;
    public FrameLayout bannerLayout;
    public ISBannerSize bannerSize;

    // Registry of banner ads by instance ID
    public static final ConcurrentHashMap<String, WeakReference<IronSourceBannerAd>> bannerRegistry = new ConcurrentHashMap<>();
    /**
     * Shared by all instances, since the registry is static.
     */
    public static final BannerAdHelper registryLock = new BannerAdHelper();

    /**
     * Constructor for IronSourceBannerAd
     */
    public IronSourceBannerAd(MediationAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    // ==================== BANNER REGISTRY METHODS ====================

    /**
     * Retrieves a banner ad instance from the registry by its instance ID.
     */
    public static IronSourceBannerAd getInstance(String instanceId) {
        // containsKey and get are two separate steps, so an entry removed between them makes get
        // return null.
        return bannerRegistry.containsKey(instanceId)
                ? bannerRegistry.get(instanceId).get()
                : null;
    }

    /**
     * Returns the Android View for this banner ad.
     */
    @Override
    public View getView() {
        // Null until bannerLayout is assigned.
        return bannerLayout;
    }
}
