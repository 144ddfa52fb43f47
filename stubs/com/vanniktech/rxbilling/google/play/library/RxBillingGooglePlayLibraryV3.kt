// Stand-in for the RxBilling library on Google Play billing (not rebuilt, see README): it answers unpaid.
package com.vanniktech.rxbilling.google.play.library

import android.app.Activity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.vanniktech.rxbilling.Inventory
import com.vanniktech.rxbilling.InventoryInApp
import com.vanniktech.rxbilling.InventorySubscription
import com.vanniktech.rxbilling.Purchased
import com.vanniktech.rxbilling.PurchasedInApp
import com.vanniktech.rxbilling.PurchasedSubscription
import com.vanniktech.rxbilling.RxBilling
import com.vanniktech.rxbilling.RxBillingException
import com.vanniktech.rxbilling.RxBillingLogger
import com.vanniktech.rxbilling.RxBillingPurchaseException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * No store is reachable here: billing is not supported, nothing is for sale and nothing is
 * purchased. Only a test may record a purchase, through [grantInAppForTest].
 */
class RxBillingGooglePlayLibraryV3(
  @Suppress("unused") private val activity: Activity,
  private val logger: RxBillingLogger,
) : RxBilling {
  override fun isBillingForInAppSupported(): Completable = supported()

  override fun isBillingForSubscriptionsSupported(): Completable = supported()

  /**
   * Reports billing as supported only once a test has granted a purchase, unlike the real library,
   * which asks the Play billing client.
   */
  private fun supported() = Completable.defer {
    if (grantedInApps.isEmpty()) {
      logger.log("Billing is not supported")
      Completable.error(RxBillingException(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not supported"))
    } else {
      Completable.complete()
    }
  }

  override fun queryInAppPurchases(vararg skus: String): Observable<InventoryInApp> = Observable.empty()

  override fun querySubscriptions(vararg skus: String): Observable<InventorySubscription> = Observable.empty()

  override val purchasedInApps: Observable<PurchasedInApp> get() = Observable.defer { Observable.fromIterable(grantedInApps.toList()) }

  override val purchasedSubscriptions: Observable<PurchasedSubscription> get() = Observable.empty()

  override fun purchase(inventory: Inventory, developerPayload: String): Single<Purchased> =
    Single.error(RxBillingPurchaseException(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not supported"))

  override fun consumePurchase(purchased: Purchased): Single<Int> = Single.just(BillingResponseCode.BILLING_UNAVAILABLE)

  override fun acknowledgePurchase(purchased: Purchased): Single<Int> = Single.just(BillingResponseCode.BILLING_UNAVAILABLE)

  override fun destroy() = Unit

  companion object {
    /**
     * Shared by every instance and kept across destroy, so tests should call revokeAllForTest
     * between runs.
     */
    private val grantedInApps = mutableListOf<PurchasedInApp>()

    /** For tests: from now on the in-app product [productId] counts as purchased. */
    fun grantInAppForTest(productId: String) {
      grantedInApps += PurchasedInApp(productId, purchaseState = 0, purchaseTime = System.currentTimeMillis())
    }

    /** For tests: forgets every purchase granted so far. */
    fun revokeAllForTest() = grantedInApps.clear()
  }
}
