// Stand-in for the Google Mobile Ads SDK (next generation): told when the user earned the reward.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
