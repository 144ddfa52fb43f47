/*
 * The contract for exporting a bundle or one deck's CSV rows and for importing a bundle, plus the
 * entry names used in the export zip.
 */
package com.vanniktech.feature.flashcards.preferences

import com.vanniktech.feature.flashcards.database.FlashcardsExport

internal interface FlashcardsImportExport {
  fun export(deckId: String?): FlashcardsExport

  fun exportCsv(deckId: String): List<List<String>>

  fun import(export: FlashcardsExport)
}

const val JSON_FLASH_DECK = "flashDeck.json"

const val JSON_FLASH_CARD = "flashCard.json"

const val JSON_FLASH_CATEGORY = "flashCategory.json"

const val TAG = "FlashcardsImportExport"
