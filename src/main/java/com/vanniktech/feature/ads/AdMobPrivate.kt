/*
 * Builds default ad requests, short log tags and a mapping from AdMob's AdError to AdsError.
 * asAdsError() decides first by message prefix and then by code, and ignoreLog() uses that
 * category to choose whether the ad class logs a plain message or an exception.
 */
package com.vanniktech.feature.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest

internal fun adRequest() = AdRequest.Builder().build()
internal fun adManagerAdRequest() = AdManagerAdRequest.Builder().build()

/**
 * Keeps the text after the last slash, so "a/b/123" gives "123"; a key without a slash comes back
 * whole.
 */
internal fun String.tag() = split("/").lastOrNull() ?: ""

internal fun AdError.debugMessage(): String = "$domain/$code: $message"

/**
 * These match anywhere in the message, unlike the prefix checks in asAdsError().
 */
internal fun AdError.isNoInternetConnection() = message.contains("No address associated with hostname") || message.contains("Unable to resolve host") || message.contains("Connection closed by peer")

/**
 * The when has no else, so a new AdsError constant fails compilation until it is placed in one of
 * these groups.
 */
internal fun AdError.ignoreLog(): Boolean = when (asAdsError()) {
  AdsError.ACTIVITY_NULL, AdsError.INTERNAL_ERROR, AdsError.OTHER -> false
  AdsError.EXPECTED, AdsError.NETWORK_ERROR, AdsError.NO_FILL, AdsError.NO_INTERNET -> true
}

/**
 * Branches are tried top to bottom and every prefix match ignores case. For example, code 0 with
 * "Internal error…" becomes EXPECTED, but code 0 with another message that matches no network
 * substring falls through to INTERNAL_ERROR.
 */
internal fun AdError.asAdsError(): AdsError = when {
  message.startsWith("Error while connecting to ad server: Failed to connect to", ignoreCase = true) -> AdsError.NO_INTERNET
  message.startsWith("Error while connecting to ad server: Network is unreachable", ignoreCase = true) -> AdsError.NO_INTERNET
  message.startsWith("Error while connecting to ad server: Software caused connection abort", ignoreCase = true) -> AdsError.NO_INTERNET
  message.startsWith("Error while connecting to ad server: unexpected end of stream on", ignoreCase = true) -> AdsError.NO_INTERNET

  message.startsWith("Error while connecting to ad server: Handshake failed", ignoreCase = true) -> AdsError.EXPECTED
  message.startsWith("Error while connecting to ad server: Read error: ssl", ignoreCase = true) -> AdsError.EXPECTED
  message.startsWith("Error while connecting to ad server: SSL handshake aborted:", ignoreCase = true) -> AdsError.EXPECTED
  message.startsWith("Error while connecting to ad server: java.security.cert.CertPathValidatorException", ignoreCase = true) -> AdsError.EXPECTED
  message.startsWith("Unable to obtain a JavascriptEngine", ignoreCase = true) -> AdsError.EXPECTED
  message.startsWith("Received error HTTP response code:", ignoreCase = true) -> AdsError.EXPECTED
  message.startsWith("Timeout for show call succeed", ignoreCase = true) -> AdsError.EXPECTED

  code == 0 && message.startsWith("Internal error", ignoreCase = true) -> AdsError.EXPECTED
  code == 1 && message.startsWith("The ad has already been shown", ignoreCase = true) -> AdsError.EXPECTED

  // Checked after all prefixes, so a message matching both an EXPECTED prefix and a network
  // substring stays EXPECTED.
  isNoInternetConnection() -> AdsError.NO_INTERNET
  // Codes count only when no message rule above matched.
  code == 3 || code == 9 -> AdsError.NO_FILL
  code == 0 -> AdsError.INTERNAL_ERROR
  code == 2 -> AdsError.NETWORK_ERROR
  else -> AdsError.OTHER
}
