/*
 * Gates a feature behind one purchase. The purchaseIfNecessary entry points ask a
 * PurchaseInteractor whether the product is already owned and start a purchase only if it is not.
 * On the main thread they then run onPurchased or onNotPurchased. One CompositeDisposable holds
 * the billing teardown, the check and the Disposable that onPurchased returns, so disposing the
 * returned value stops all of them.
 */
package com.vanniktech.feature.billing

import android.app.Activity
import com.vanniktech.feature.isDebug
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.rxbilling.google.play.library.RxBillingGooglePlayLibraryV3
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

/**
 * Writes under the InAppPurchase tag only when shouldLog returns true for the throwable.
 */
fun log(message: String, throwable: Throwable) {
  if (throwable.shouldLog()) Timber.tag("InAppPurchase").w(throwable, message)
}

/**
 * Applies the same filter as log above but takes no message; the receiver is not used.
 */
fun PurchaseInteractor.log(throwable: Throwable) {
  if (throwable.shouldLog()) Timber.tag("InAppPurchase").w(throwable)
}

/**
 * Resolves to true when hasPurchased emits true, so an owned product never starts a second
 * purchase flow. Otherwise only State.PURCHASED maps to true, and USER_CANCELED or
 * BILLING_NOT_SUPPORTED become false.
 */
private fun PurchaseInteractor.purchaseIfNecessary(consume: Boolean = false): Single<Boolean> = hasPurchased().flatMap { hasPurchased ->
  if (hasPurchased) {
    Single.just(true)
  } else {
    purchase(consume).map { it == PurchaseInteractor.State.PURCHASED }
  }
}

/** Run [onPurchased] when the purchase has been successful or if the user is not required to pay, [onNotPurchased] if not. */
@CheckReturnValue
fun Activity.purchaseIfNecessary(shouldPay: Boolean, sku: String, onPurchased: () -> Disposable, onNotPurchased: () -> Unit = {}): Disposable = if (shouldPay) {
  val compositeDisposable = CompositeDisposable()

  // Debug builds open no billing connection, and the stub answers false, so with shouldPay true
  // onNotPurchased runs.
  val interactor = if (isDebug) {
    PurchaseInteractor.StubPurchaseInteractor
  } else {
    val billing = RxBillingGooglePlayLibraryV3(this, BillingLogging)
    // Ties destroy to the composite, so disposing the returned Disposable also ends the billing
    // connection.
    compositeDisposable += Disposables.fromAction(billing::destroy)
    SkuInAppPurchaseInteractor(billing, sku)
  }

  compositeDisposable += interactor.purchaseIfNecessary()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeThrowing { hasPurchased ->
        if (hasPurchased) {
          // Adds the Disposable from onPurchased to the same composite, so one dispose by the
          // caller also stops the work it started.
          compositeDisposable += onPurchased()
        } else {
          onNotPurchased()
        }
      }

  compositeDisposable
} else {
  // With shouldPay false, no billing is touched and the caller gets onPurchased's own Disposable.
  onPurchased()
}

/** In case of custom implementation other than SKU. */
@CheckReturnValue
fun purchaseIfNecessary(interactor: PurchaseInteractor, shouldPay: Boolean, onPurchased: () -> Disposable, onNotPurchased: () -> Unit = {}): Disposable = if (shouldPay) {
  val compositeDisposable = CompositeDisposable()

  // Unlike the Activity variant, this creates no billing connection and registers no teardown for
  // the interactor.
  compositeDisposable += interactor.purchaseIfNecessary()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeThrowing { hasPurchased ->
        if (hasPurchased) {
          compositeDisposable += onPurchased()
        } else {
          onNotPurchased()
        }
      }

  compositeDisposable
} else {
  onPurchased()
}

/**
 * Buys one product and tells whether it has been bought.
 */
interface PurchaseInteractor {
  @CheckReturnValue
  fun purchase(consume: Boolean = false): Single<State>

  @CheckReturnValue
  fun hasPurchased(): Single<Boolean>

  /**
   * Result of purchase; purchaseIfNecessary counts only PURCHASED as owned.
   */
  enum class State {
    PURCHASED,
    USER_CANCELED,
    BILLING_NOT_SUPPORTED,
  }

  /**
   * Used where no billing connection is opened; it answers unpaid like a device without billing.
   */
  object StubPurchaseInteractor : PurchaseInteractor {
    override fun purchase(consume: Boolean): Single<State> = Single.just(State.BILLING_NOT_SUPPORTED)

    override fun hasPurchased(): Single<Boolean> = Single.just(false)
  }
}
