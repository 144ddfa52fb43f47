// Stand-in for the Google Mobile Ads SDK (not rebuilt, see README): every ad request ends in "no fill".
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
  void onUserEarnedReward(RewardItem rewardItem);
}
