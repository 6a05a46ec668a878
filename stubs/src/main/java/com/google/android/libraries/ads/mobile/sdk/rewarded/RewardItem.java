// Stand-in for the Google Mobile Ads SDK (next generation): the reward a rewarded ad grants.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

/**
 * Unlike the SDK's RewardItem, which carries a reward type and amount, this one carries nothing.
 */
public final class RewardItem {
}
