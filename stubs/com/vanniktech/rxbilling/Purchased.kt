// Stand-in for the RxBilling library on Google Play billing (not rebuilt, see README): it answers unpaid.
package com.vanniktech.rxbilling

/**
 * A purchase; a purchase state of 0 means purchased.
 */
interface Purchased {
  fun productId(): String

  fun purchaseState(): Int

  fun purchaseTime(): Long
}

data class PurchasedInApp(private val productId: String, private val purchaseState: Int, private val purchaseTime: Long) : Purchased {
  override fun productId() = productId

  override fun purchaseState() = purchaseState

  override fun purchaseTime() = purchaseTime
}

data class PurchasedSubscription(private val productId: String, private val purchaseState: Int, private val purchaseTime: Long) : Purchased {
  override fun productId() = productId

  override fun purchaseState() = purchaseState

  override fun purchaseTime() = purchaseTime
}
