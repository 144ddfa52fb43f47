/*
 * Font size options, each keyed by a configuration string.
 */
package com.vanniktech.feature.preferences

enum class FontSizePreference(val configName: String) {
  SUPER_SMALL("super small"),
  SMALL("small"),
  MEDIUM("medium"),
  LARGE("large"),
  SUPER_LARGE("super large")
  ;

  companion object {
    val DEFAULT = MEDIUM
    /**
     * Null or unknown strings, such as "huge", map to MEDIUM.
     */
    fun ofString(string: String?) = values().firstOrNull { it.configName == string } ?: DEFAULT
  }
}
