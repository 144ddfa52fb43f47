/*
 * Adapts SkuPurchaseInteractor to PurchaseInteractor for subscriptions, passing the subscription
 * support check, subscription query and purchased subscriptions to a delegate that shares its
 * billing and sku.
 */
package com.vanniktech.feature.billing

import com.vanniktech.rxbilling.RxBilling

import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue

class SkuSubscriptionPurchaseInteractor internal constructor(
  private val billing: RxBilling,
  private val sku: String,
) : PurchaseInteractor {
  /**
   * Created on first use, then reused, so its cached purchase state lasts as long as this object.
   */
  private val delegate by lazy {
    SkuPurchaseInteractor(
      billing = billing,
      sku = sku,
    )
  }

  @CheckReturnValue
  override fun purchase(consume: Boolean): Single<PurchaseInteractor.State> {
    // consume is passed through, but the delegate only consumes when the queried inventory is
    // InventoryInApp.
    return delegate.purchase(
      billingSupported = billing::isBillingForSubscriptionsSupported,
      consume = consume,
      query = { this.billing.querySubscriptions(it) },
    )
  }

  @CheckReturnValue
  override fun hasPurchased(): Single<Boolean> {
    return delegate.hasPurchased(
      billingSupported = billing::isBillingForSubscriptionsSupported,
      purchased = { billing.purchasedSubscriptions },
    )
  }
}
