/*
 * Bundles a file name with deck, card and optional category JSON.
 */
package com.vanniktech.feature.flashcards.database

data class FlashcardsExport(
  val fileName: String,
  val flashDeckJson: String,
  val flashCardJson: String,
  val flashCategoryJson: String?,
)
