package unnamed;

/**
 * Callbacks for the stages of showing a full-screen ad.
 */
public interface FullScreenAdCallback {
    void onAdClicked();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdFailure adError);

    void onAdImpression();

    void onAdPaid(PaidAdValue adValue);

    void onAdShowedFullScreenContent();
}
