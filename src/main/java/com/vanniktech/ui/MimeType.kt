package com.vanniktech.ui

/**
 * File types the app reads and writes, with their extension.
 */
enum class MimeType(val value: String, val extension: String) {
  CSV("text/csv", "csv"),
  ZIP("application/zip", "zip"),
  ;

  /**
   * CSV.fileName("cards") gives "cards.csv".
   */
  fun fileName(name: String) = "$name.$extension"
}
