/*
 * Single-method action that a view calls to fire a shared trigger.
 */
package com.vanniktech.feature.gameutilities

fun interface HorizontalFeaturesTrigger {
  fun trigger()
}
