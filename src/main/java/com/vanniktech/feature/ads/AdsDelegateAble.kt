/*
 * Lets a type expose its AdsDelegate to code that knows only this interface.
 */
package com.vanniktech.feature.ads

interface AdsDelegateAble {
  val adsDelegate: AdsDelegate
}
