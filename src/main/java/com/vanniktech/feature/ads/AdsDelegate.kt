/*
 * Declares the ad operations a screen drives: setup in onCreate returning a Disposable, back-press
 * handling, rewarded interstitial creation and interstitial display, plus which backend implements
 * them.
 */
package com.vanniktech.feature.ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.vanniktech.feature.billing.PurchaseInteractor
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable

interface AdsDelegate {
  /**
   * The caller must keep the returned Disposable and dispose it to undo the setup.
   */
  @CheckReturnValue
  fun onCreate(activity: AppCompatActivity, bannerView: BannerView?, adsPurchaseInteractor: PurchaseInteractor?, bannerAdKey: String?, interstitialAdKey: String?): Disposable

  @CheckReturnValue
  fun onCreateRewardedOnly(activity: AppCompatActivity) = onCreate(activity, null, null, null, null)

  fun onBackPressed(activity: Activity): Boolean
  fun createRewardedInterstitial(activity: Activity, key: String): OneTimeRewardedInterstitialAd
  fun showInterstitial(onClosed: () -> Unit = {})

  val implementation: AdsDelegateImplementation
}
