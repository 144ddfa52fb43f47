// Stand-in for the Google Mobile Ads SDK (not rebuilt, see README): every ad request ends in "no fill".
package com.google.android.gms.ads;

public class AdRequest {
  protected AdRequest() {
  }

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
