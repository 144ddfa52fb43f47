package com.vanniktech.feature.billing

import com.vanniktech.rxbilling.RxBillingLogger
import timber.log.Timber

/**
 * Hands the billing library's log lines to Timber.
 */
object BillingLogging : RxBillingLogger {
  override fun log(message: String) {
    // Every billing message is logged at info level under the Billing tag.
    Timber.tag("Billing").i(message)
  }
}
