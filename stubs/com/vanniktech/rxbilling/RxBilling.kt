// Stand-in for the RxBilling library on Google Play billing (not rebuilt, see README): it answers unpaid.
package com.vanniktech.rxbilling

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface RxBilling {
  fun isBillingForInAppSupported(): Completable

  fun isBillingForSubscriptionsSupported(): Completable

  fun queryInAppPurchases(vararg skus: String): Observable<InventoryInApp>

  fun querySubscriptions(vararg skus: String): Observable<InventorySubscription>

  val purchasedInApps: Observable<PurchasedInApp>

  val purchasedSubscriptions: Observable<PurchasedSubscription>

  fun purchase(inventory: Inventory, developerPayload: String): Single<Purchased>

  fun consumePurchase(purchased: Purchased): Single<Int>

  fun acknowledgePurchase(purchased: Purchased): Single<Int>

  fun destroy()
}
