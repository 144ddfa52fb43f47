/*
 * Adapts an RxBilling instance to PurchaseInteractor for a single in-app sku. Each call goes to a
 * lazily created SkuPurchaseInteractor, together with the in-app support check and the in-app
 * purchase queries.
 */
package com.vanniktech.feature.billing

import com.vanniktech.rxbilling.RxBilling
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue

class SkuInAppPurchaseInteractor(private val billing: RxBilling, private val sku: String) : PurchaseInteractor {
  private val delegate by lazy { SkuPurchaseInteractor(billing, sku) }

  @CheckReturnValue
  override fun purchase(consume: Boolean): Single<PurchaseInteractor.State> = delegate.purchase(
    billing::isBillingForInAppSupported,
    consume,
    { billing.queryInAppPurchases(it) }
  )

  @CheckReturnValue
  override fun hasPurchased(): Single<Boolean> = delegate.hasPurchased(
    billing::isBillingForInAppSupported,
    { billing.purchasedInApps }
  )
}
