/*
 * Produces AdsDelegate instances; the empty companion gives extension functions a named receiver.
 */
package com.vanniktech.feature.ads

interface AdsDelegateFactory {
  fun create(): AdsDelegate

  companion object
}
