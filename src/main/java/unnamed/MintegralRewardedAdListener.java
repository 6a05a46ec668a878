/*
 * Adapts Mintegral rewarded video events to the Google mediation rewarded ad callbacks. A load
 * success hands this object to loadCallback.onSuccess and keeps the returned callback. Until then
 * rewardedAdCallback is null, so show, click and close events are dropped, while a load failure
 * goes to loadCallback.onFailure. Ad show, show failure and load failure each drop slotIdentifier
 * from the adapter's loaded slot set when MintegralSettings.shouldRemoveLoadedSlot allows it.
 * showAd applies the mute setting and then shows through the bidding or non-bidding handler held
 * in adHandler.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoWithCodeListener;

public final class MintegralRewardedAdListener extends RewardVideoWithCodeListener
    implements MediationRewardedAd {

  public final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
      loadCallback;
  public final MintegralSettings helper;
  /**
   * Read from the mute_audio extra of the mediation configuration; a missing key reads as false,
   * so the video plays with sound.
   */
  public final boolean muteAudio;

  @Nullable public MintegralSlotId slotIdentifier;
  @Nullable public MediationRewardedAdCallback rewardedAdCallback;

  /**
   * 0 means adHandler must be a BidHandlerHolder and showAd calls showFromBid; any other value
   * means a HandlerHolder and show.
   */
  public final int adType;

  /* Holds the bidding (adType 0) or the non-bidding rewarded video handler. */
  @Nullable public Object adHandler;

  public MintegralRewardedAdListener(
      MediationRewardedAdConfiguration adConfiguration,
      MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback,
      MintegralSettings helper,
      int adType) {
    this.adType = adType;
    muteAudio = adConfiguration.getMediationExtras().getBoolean("mute_audio");
    this.loadCallback = loadCallback;
    this.helper = helper;
  }

  @Override
  public void onAdClose(MBridgeIds ids, RewardInfo reward) {
    if (rewardedAdCallback == null) {
      return;
    }
    // The reward is granted only when RewardInfo reports a complete view; a null reward or an
    // incomplete view just logs a warning, and onAdClosed follows in both cases.
    if (reward != null && reward.isCompleteView()) {
      rewardedAdCallback.onUserEarnedReward();
    } else {
      Log.w(
          MintegralMediationAdapter.TAG,
          "Mintegral SDK failed to reward user due to missing rewarded settings or rewarded ad playback not completed.");
    }
    rewardedAdCallback.onAdClosed();
  }

  @Override
  public void onAdShow(MBridgeIds ids) {
    if (MintegralSettings.shouldRemoveLoadedSlot()) {
      if (slotIdentifier != null) {
        MintegralMediationAdapter.loadedSlotIdentifiers.remove(slotIdentifier);
      }
    }

    if (rewardedAdCallback != null) {
      rewardedAdCallback.onAdOpened();
      // An impression is reported together with the open, and both happen only once a load has
      // succeeded.
      rewardedAdCallback.reportAdImpression();
    }
  }

  @Override
  public void onEndcardShow(MBridgeIds ids) {}

  @Override
  public void onLoadSuccess(MBridgeIds ids) {}

  @Override
  public void onShowFailWithCode(MBridgeIds ids, int code, String message) {
    if (MintegralSettings.shouldRemoveLoadedSlot()) {
      if (slotIdentifier != null) {
        MintegralMediationAdapter.loadedSlotIdentifiers.remove(slotIdentifier);
      }
    }

    // The SDK code and message become an AdError that is logged and passed to onAdFailedToShow.
    AdError error = MintegralErrors.fromCode(code, message);
    Log.w(MintegralMediationAdapter.TAG, error.toString());
    if (rewardedAdCallback != null) {
      rewardedAdCallback.onAdFailedToShow(error);
    }
  }

  @Override
  public void onVideoAdClicked(MBridgeIds ids) {
    if (rewardedAdCallback != null) {
      rewardedAdCallback.reportAdClicked();
    }
  }

  @Override
  public void onVideoComplete(MBridgeIds ids) {}

  @Override
  public void onVideoLoadFailWithCode(MBridgeIds ids, int code, String message) {
    if (MintegralSettings.shouldRemoveLoadedSlot()) {
      if (slotIdentifier != null) {
        MintegralMediationAdapter.loadedSlotIdentifiers.remove(slotIdentifier);
      }
    }
    AdError error = MintegralErrors.fromCode(code, message);
    Log.w(MintegralMediationAdapter.TAG, error.toString());
    // Load failures go to loadCallback, not rewardedAdCallback, since the ad callback is only
    // assigned on a successful load.
    loadCallback.onFailure(error);
  }

  @Override
  public void onVideoLoadSuccess(MBridgeIds ids) {
    // The returned callback receives all later show, click, reward and close events.
    rewardedAdCallback = loadCallback.onSuccess(this);
  }

  @Override
  public void showAd(Context context) {
    // 1 plays the video muted, 2 plays it with sound.
    int muteMode = muteAudio ? 1 : 2;
    switch (adType) {
      case 0:
        {
          // Each call reads the handler from adHandler again and skips it when null, so the mute
          // setting and the show are applied independently.
          MBBidRewardVideoHandler bidHandler =
              (MBBidRewardVideoHandler) ((BidHandlerHolder) adHandler).handler;
          if (bidHandler != null) {
            bidHandler.playVideoMute(muteMode);
          }
          MBBidRewardVideoHandler showHandler =
              (MBBidRewardVideoHandler) ((BidHandlerHolder) adHandler).handler;
          if (showHandler != null) {
            showHandler.showFromBid();
          }
          break;
        }
      default:
        {
          MBRewardVideoHandler handler = (MBRewardVideoHandler) ((HandlerHolder) adHandler).value;
          if (handler != null) {
            handler.playVideoMute(muteMode);
          }
          MBRewardVideoHandler showHandler =
              (MBRewardVideoHandler) ((HandlerHolder) adHandler).value;
          if (showHandler != null) {
            showHandler.show();
          }
        }
    }
  }
}
