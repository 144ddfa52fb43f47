// Stand-in for the RxBilling library on Google Play billing (not rebuilt, see README): it answers unpaid.
package com.vanniktech.rxbilling

/**
 * A billing call that failed with a BillingClient.BillingResponseCode.
 */
open class RxBillingException(val responseCode: Int, val debugMessage: String) : RuntimeException(": ")

class RxBillingPurchaseException(responseCode: Int, debugMessage: String) : RxBillingException(responseCode, debugMessage)
