/*
 * Shared JSON setup: it omits default values when writing and tolerates unknown keys and lenient
 * input when reading.
 */
package com.vanniktech.feature.flashcards.preferences

import kotlinx.serialization.json.Json

val json = Json {
  encodeDefaults = false
  ignoreUnknownKeys = true
  isLenient = true
  allowStructuredMapKeys = false
  prettyPrint = false
  useArrayPolymorphism = true
}
