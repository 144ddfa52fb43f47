@file:JvmName("SkuPurchaseInteractorKt")

package com.vanniktech.feature.billing

import com.android.billingclient.api.BillingClient
import com.vanniktech.rxbilling.RxBillingException

import io.reactivex.exceptions.UndeliverableException

// Known transient billing errors are not worth logging.
fun Throwable.shouldLog(): Boolean {
  val throwable = this
  return when {
    throwable is UndeliverableException -> throwable.cause?.shouldLog() ?: false
    throwable is RxBillingException &&
      throwable.responseCode == BillingClient.BillingResponseCode.ERROR &&
      throwable.debugMessage.startsWith("Server error, please try again") -> false
    throwable is RxBillingException &&
      (throwable.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || throwable.responseCode == BillingClient.BillingResponseCode.ERROR) &&
      throwable.debugMessage.startsWith("An internal error occurred") -> false
    throwable is RxBillingException &&
      (throwable.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || throwable.responseCode == BillingClient.BillingResponseCode.ERROR) &&
      throwable.debugMessage.isBlank() -> false
    throwable is RxBillingException &&
      throwable.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED &&
      throwable.debugMessage.startsWith("Service connection is disconnected") -> false
    throwable is RxBillingException &&
      throwable.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT &&
      throwable.debugMessage.startsWith("Timeout communicating with service") -> false
    else -> true
  }
}
