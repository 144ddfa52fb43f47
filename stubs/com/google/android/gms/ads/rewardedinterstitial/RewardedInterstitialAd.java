// Stand-in for the Google Mobile Ads SDK (not rebuilt, see README): every ad request ends in "no fill".
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/** Never loads: the callback always hears "no fill". */
public abstract class RewardedInterstitialAd {
  public static void load(Context context, String adUnitId, AdManagerAdRequest request, RewardedInterstitialAdLoadCallback callback) {
    LoadAdError.noFill(callback::onAdFailedToLoad);
  }

  public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

  public abstract FullScreenContentCallback getFullScreenContentCallback();

  public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
