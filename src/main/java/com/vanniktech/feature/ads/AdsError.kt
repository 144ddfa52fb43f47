package com.vanniktech.feature.ads

/**
 * Why an ad could not be loaded or shown.
 */
enum class AdsError {
  ACTIVITY_NULL,
  INTERNAL_ERROR,
  OTHER,
  EXPECTED,
  NETWORK_ERROR,
  NO_FILL,
  NO_INTERNET,
}
