/*
 * Loads AdMob ads for one screen once the purchase check reports that ads were not bought, and
 * undoes everything through the Disposable that onCreate returns. onCreate stores the activity;
 * the purchase subscription loads a banner, whose teardown joins the same composite, and an
 * interstitial, which the load callback keeps in a field until showInterstitial takes it. Without
 * a purchase interactor nothing is loaded.
 */
package com.vanniktech.feature.ads

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.vanniktech.feature.billing.PurchaseInteractor
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

/**
 * Shows AdMob ads unless "remove ads" has been purchased: a banner in the screen's [BannerView] and
 * an interstitial that the screen asks for.
 */
internal class AdMobAdsDelegate : AdsDelegate {
  /**
   * Set by onCreate and cleared on dispose; showInterstitial needs it to show the ad.
   */
  private var activity: Activity? = null
  private var interstitialAd: InterstitialAd? = null

  override val implementation = AdsDelegateImplementation.ADMOB

  override fun onCreate(activity: AppCompatActivity, bannerView: BannerView?, adsPurchaseInteractor: PurchaseInteractor?, bannerAdKey: String?, interstitialAdKey: String?): Disposable {
    this.activity = activity
    val compositeDisposable = CompositeDisposable()
    // Disposing drops the activity and any loaded interstitial, so later showInterstitial calls
    // just run onClosed.
    compositeDisposable += Disposables.fromAction {
      this.activity = null
      interstitialAd = null
    }

    if (adsPurchaseInteractor != null) {
      compositeDisposable += adsPurchaseInteractor.hasPurchased()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeThrowing { hasPurchased ->
          if (!hasPurchased && !compositeDisposable.isDisposed) {
            if (bannerView != null && bannerAdKey != null) {
              // Disposing the composite then destroys this banner too.
              compositeDisposable += loadBanner(bannerView, bannerAdKey)
            }
            interstitialAdKey?.let { loadInterstitial(activity, it) }
          }
        }
    }

    return compositeDisposable
  }

  private fun loadBanner(bannerView: BannerView, adKey: String): Disposable {
    val adView = AdView(bannerView.context)
    adView.setAdSize(AdSize.BANNER)
    adView.adUnitId = adKey
    // The slot stays GONE until a banner loads and is hidden again if loading fails.
    adView.setAdListener(object : AdListener() {
      override fun onAdLoaded() {
        bannerView.visibility = View.VISIBLE
      }

      override fun onAdFailedToLoad(error: LoadAdError) {
        log(adKey, "Banner failed to load because ${error.debugMessage()}", error)
        bannerView.visibility = View.GONE
      }
    })
    bannerView.addView(adView)
    adView.loadAd(adRequest())

    // Destroys the AdView, then detaches it from the slot.
    return Disposables.fromAction {
      adView.destroy()
      bannerView.removeView(adView)
    }
  }

  private fun loadInterstitial(activity: Activity, adKey: String) {
    InterstitialAd.load(activity, adKey, adRequest(), object : InterstitialAdLoadCallback() {
      override fun onAdLoaded(interstitialAd: InterstitialAd) {
        this@AdMobAdsDelegate.interstitialAd = interstitialAd
      }

      override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        log(adKey, "Interstitial failed to load because ${loadAdError.debugMessage()}", loadAdError)
      }
    })
  }

  /**
   * No ad screen of this delegate sits in the activity, so back is never consumed here.
   */
  override fun onBackPressed(activity: Activity) = false

  /**
   * A new ad object per call; the stored activity and interstitial are not used.
   */
  override fun createRewardedInterstitial(activity: Activity, key: String): OneTimeRewardedInterstitialAd = AdMobOneTimeRewardedInterstitialAd(activity, key)

  /**
   * Shows the loaded interstitial and calls [onClosed] once it is gone; without one, calls it at once.
   */
  override fun showInterstitial(onClosed: () -> Unit) {
    val ad = interstitialAd
    val currentActivity = activity
    // No loaded ad or no screen: the caller goes on at once through onClosed.
    if (ad == null || currentActivity == null) {
      onClosed()
      return
    }

    // Cleared before showing, so a second call while this ad is up calls onClosed instead of
    // showing it again.
    interstitialAd = null
    ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
      override fun onAdDismissedFullScreenContent() = onClosed()

      override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        log("interstitial", "Interstitial failed to show because ${adError.debugMessage()}", adError)
        onClosed()
      }
    })
    ad.show(currentActivity)
  }

  private fun log(adKey: String, message: String, adError: AdError) {
    val line = "[${adKey.tag()}] $message"
    // Errors that ignoreLog accepts are logged as info; others as a warning carrying an
    // IllegalStateException with the same text.
    if (adError.ignoreLog()) Timber.tag(TAG).i(line) else Timber.tag(TAG).w(IllegalStateException(line))
  }

  private companion object {
    const val TAG = "AdMobAdsDelegate"
  }
}
