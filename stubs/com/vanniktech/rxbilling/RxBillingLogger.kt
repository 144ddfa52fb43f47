// Stand-in for the RxBilling library on Google Play billing (not rebuilt, see README): it answers unpaid.
package com.vanniktech.rxbilling

interface RxBillingLogger {
  fun log(message: String)
}
