// Stand-in for the Google Mobile Ads SDK (not rebuilt, see README): every ad request ends in "no fill".
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
  public void onAdLoaded(RewardedInterstitialAd ad) {
  }

  public void onAdFailedToLoad(LoadAdError loadAdError) {
  }
}
