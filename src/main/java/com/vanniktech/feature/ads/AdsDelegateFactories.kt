package com.vanniktech.feature.ads

import android.content.Context

/**
 * The application context's getSystemService must return an AdsDelegateFactory for this name, or
 * the cast below fails.
 */
const val SYSTEM_SERVICE_ADS_DELEGATE_FACTORY = "system-service-ads-delegate-factory"

/**
 * The application context must answer this service name with the app's factory.
 */
val Context.adsDelegateFactory get() = applicationContext.getSystemService(SYSTEM_SERVICE_ADS_DELEGATE_FACTORY) as AdsDelegateFactory

/**
 * Each screen gets its own AdMob delegate.
 */
fun AdsDelegateFactory.Companion.adMob() = object : AdsDelegateFactory {
  // Each call gives a fresh instance, because a delegate holds its screen's activity.
  override fun create(): AdsDelegate = AdMobAdsDelegate()
}
