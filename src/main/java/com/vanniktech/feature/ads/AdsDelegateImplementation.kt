/*
 * Lists the two ad backends an AdsDelegate can report through its implementation property.
 */
package com.vanniktech.feature.ads

enum class AdsDelegateImplementation {
  ADMOB, PLAYWIRE
}
