// Stand-in for the RxBilling library on Google Play billing (not rebuilt, see README): it answers unpaid.
package com.vanniktech.rxbilling

interface Inventory {
  fun sku(): String

  fun type(): String

  fun description(): String
}

data class InventoryInApp(private val sku: String, private val description: String) : Inventory {
  override fun sku() = sku

  override fun type() = "inapp"

  override fun description() = description
}

data class InventorySubscription(private val sku: String, private val description: String) : Inventory {
  override fun sku() = sku

  override fun type() = "subs"

  override fun description() = description
}
