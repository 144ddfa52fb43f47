package com.vanniktech.feature.flashcards.preferences

import com.vanniktech.feature.flashcards.database.FlashcardsExport

/**
 * A deckId of null in export means every deck; exportCsv always needs one deck.
 */
internal interface FlashcardsImportExport {
  fun export(deckId: String?): FlashcardsExport

  fun exportCsv(deckId: String): List<List<String>>

  fun import(export: FlashcardsExport)
}
