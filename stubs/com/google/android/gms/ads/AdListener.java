// Stand-in for the Google Mobile Ads SDK (not rebuilt, see README): every ad request ends in "no fill".
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
