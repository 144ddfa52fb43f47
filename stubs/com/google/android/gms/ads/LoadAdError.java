// Stand-in for the Google Mobile Ads SDK (not rebuilt, see README): every ad request ends in "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class LoadAdError extends AdError {
  static final int ERROR_CODE_NO_FILL = 3;
  private static final long DELAY_MILLIS = 500;

  LoadAdError(int code, String message, String domain) {
    super(code, message, domain);
  }

  /** Reports "no fill" to the callback a little later on the main thread, as a request that found no ad. */
  public static void noFill(final Callback callback) {
    new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onFailed(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")), DELAY_MILLIS);
  }

  public interface Callback {
    void onFailed(LoadAdError error);
  }
}
