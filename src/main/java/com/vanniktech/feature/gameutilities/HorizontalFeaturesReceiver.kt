/*
 * Callback for views that react when a horizontal features trigger fires.
 */
package com.vanniktech.feature.gameutilities

fun interface HorizontalFeaturesReceiver {
  fun onTrigger()
}
