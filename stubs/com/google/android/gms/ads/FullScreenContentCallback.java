// Stand-in for the Google Mobile Ads SDK (not rebuilt, see README): every ad request ends in "no fill".
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }
}
