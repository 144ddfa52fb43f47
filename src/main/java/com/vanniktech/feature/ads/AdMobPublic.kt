/*
 * Starts the Mobile Ads SDK with the application as its context.
 */
package com.vanniktech.feature.ads

import android.app.Application
import com.google.android.gms.ads.MobileAds

fun Application.initializeAds() {
  MobileAds.initialize(this)
}
