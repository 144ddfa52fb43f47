/*
 * Holds the app id, version and debug flag, and builds a version label, the matching iOS id and
 * contact e-mail text from them.
 */
package com.vanniktech.feature

import com.vanniktech.logging.asLogString

data class AppConfiguration(
  val appId: String,
  internal val appVersion: String,
  val isDebug: Boolean,
) {
  fun versionString() = "Version $appVersion"

  /**
   * Takes the first IOS_MAP key that prefixes appId and returns its number; first throws
   * NoSuchElementException when no key matches.
   */
  fun appleAppId() = IOS_MAP.keys.first(appId::startsWith).let(IOS_MAP::getValue)

  fun emailBody(
    throwable: Throwable? = null,
  ) = emailBody(throwable, null)

  fun emailBody(
    throwable: Throwable? = null,
    additions: List<String>?,
  ) = throwable?.asLogString().orEmpty() + emailContent("$appId ($appVersion)", additions)

  fun emailAddress() = "contact@mail.example"
  fun emailSubject() = "Contact"

  companion object {
    val IOS_MAP = mapOf(
      "com.vanniktech.meditationtimer" to 1543597937,
      "com.vanniktech.yatzy" to 1546441406,
      "com.vanniktech.riskbattlesimulator" to 1549701788,
    )
  }
}
