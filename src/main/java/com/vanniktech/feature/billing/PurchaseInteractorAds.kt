/*
 * Chooses the remove-ads purchase interactor: the stub when isDebug is true, otherwise a Google
 * Play billing connection checking SKU_REMOVE_ADS.
 */
package com.vanniktech.feature.billing

import android.app.Activity
import com.vanniktech.feature.isDebug
import com.vanniktech.rx.plusAssign
import com.vanniktech.rxbilling.google.play.library.RxBillingGooglePlayLibraryV3
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables

const val SKU_REMOVE_ADS = "remove_ads"

/**
 * The "remove ads" purchase; the billing connection is released with [compositeDisposable].
 */
fun Activity.purchaseInteractorAds(compositeDisposable: CompositeDisposable): PurchaseInteractor = if (isDebug) {
  PurchaseInteractor.StubPurchaseInteractor
} else {
  val billing = RxBillingGooglePlayLibraryV3(this, BillingLogging)
  // Disposing the caller's composite destroys the billing connection; the stub branch adds nothing
  // to it.
  compositeDisposable += Disposables.fromAction(billing::destroy)
  SkuInAppPurchaseInteractor(billing, SKU_REMOVE_ADS)
}
