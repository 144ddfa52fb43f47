package com.vanniktech.feature.ads

/**
 * A rewarded interstitial that is shown once; [destroy] releases it.
 */
interface OneTimeRewardedInterstitialAd {
  fun show(onRewarded: () -> Unit, onError: (AdsError) -> Unit)

  fun destroy()
}
