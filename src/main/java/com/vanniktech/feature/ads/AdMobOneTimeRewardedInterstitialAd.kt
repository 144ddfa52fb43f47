/*
 * Wraps one AdMob rewarded interstitial ad that starts loading when the object is constructed.
 * show() displays the ad at once if a load has finished; otherwise it stores the callbacks, opens
 * a loading dialog and reloads, and onAdLoaded replays that pending show. Load and show failures
 * both go through onError(), which dismisses the dialog and clears both stored callbacks.
 * Construction, show() and destroy() verify they run on the main thread.
 */
package com.vanniktech.feature.ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.vanniktech.ui.LoadingDialog
import io.reactivex.android.MainThreadDisposable
import timber.log.Timber

internal class AdMobOneTimeRewardedInterstitialAd(private var activity: Activity?, private val adKey: String) : OneTimeRewardedInterstitialAd {
  private var ad: RewardedInterstitialAd? = null
  private var loadingDialog: LoadingDialog? = null

  /**
   * Stored only while a show request is pending or the ad is on screen; onError() clears it after
   * one call, so each request hears of at most one failure.
   */
  @Volatile private var onError: ((AdsError) -> Unit)? = null

  @Volatile private var onRewarded: (() -> Unit)? = null
  private var adFailedToLoad = false

  init {
    MainThreadDisposable.verifyMainThread()
    loadAd()
  }

  internal fun loadAd() {
    // Clearing first makes a show() during the reload take the dialog-and-wait path instead of
    // using the ad being replaced.
    ad = null
    RewardedInterstitialAd.load(activity!!, adKey, adManagerAdRequest(), object : RewardedInterstitialAdLoadCallback() {
      override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        adFailedToLoad = true
        log("Ad failed to load because ${loadAdError.debugMessage()}", loadAdError.ignoreLog())
        onError(loadAdError.asAdsError())
      }

      override fun onAdLoaded(interstitialAd: RewardedInterstitialAd) {
        // Closes the dialog opened by a waiting show() before that request is replayed below.
        loadingDialog?.dismiss()
        loadingDialog = null
        ad = interstitialAd
        adFailedToLoad = false
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
          override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            log("Ad failed to show full screen content ${adError.debugMessage()}", adError.ignoreLog())
            onError(adError.asAdsError())
          }
        }

        // A show() request was pending while the ad was loading.
        onRewarded?.let { show(onRewarded = it, onError = onError ?: {}) }
      }
    })
  }

  /**
   * Dismisses the dialog, drops the pending reward, then invokes and clears the error callback, so
   * a later failure in the same cycle reaches no caller.
   */
  internal fun onError(adsError: AdsError) {
    loadingDialog?.dismiss()
    loadingDialog = null
    onRewarded = null
    onError?.invoke(adsError)
    onError = null
  }

  override fun show(onRewarded: () -> Unit, onError: (AdsError) -> Unit) {
    MainThreadDisposable.verifyMainThread()

    val currentAd = ad
    val currentActivity = activity
    if (currentActivity == null) {
      log("Activity is null", ignoreException = false)
      onError(AdsError.ACTIVITY_NULL)
    } else if (currentAd != null) {
      log("Showing rewarded interstitial ad")
      // The ad is ready, so a dialog left from an earlier waiting request is no longer needed.
      loadingDialog?.dismiss()
      loadingDialog = null
      // Kept for onAdFailedToShowFullScreenContent.
      this.onError = onError

      // The reward lambda is this call's parameter rather than the stored field, so onError()
      // clearing the field does not stop it.
      currentAd.show(currentActivity) { rewardItem ->
        log("Rewarded ${rewardItem.amount} ${rewardItem.type}")
        onRewarded()
      }
    } else {
      this.onRewarded = onRewarded
      this.onError = onError
      log("Rewarded interstitial ad is null hence showing dialog")
      // The dialog stays open until onAdLoaded or onError() dismisses it.
      loadingDialog = LoadingDialog.show(currentActivity)
      loadAd()
    }
  }

  override fun destroy() {
    MainThreadDisposable.verifyMainThread()

    ad = null
    activity = null
    loadingDialog?.dismiss()
    loadingDialog = null
    onRewarded = null
    onError = null
  }

  internal fun log(log: String, ignoreException: Boolean = true) {
    val message = "[${adKey.tag()}] $log"
    // When ignoreException is false, the message is wrapped in an IllegalStateException so Timber
    // records it as a throwable, not as plain text.
    if (ignoreException) Timber.tag(TAG).i(message) else Timber.tag(TAG).i(IllegalStateException(message))
  }

  internal companion object {
    internal const val TAG = "AdMobRewardedInterstitialAd"
  }
}
