package com.vanniktech.feature.flashcards.preferences

/**
 * Entry names inside the export zip; writer and reader must agree.
 */
const val JSON_FLASH_DECK = "flashDeck.json"

const val JSON_FLASH_CARD = "flashCard.json"

const val JSON_FLASH_CATEGORY = "flashCategory.json"

const val TAG = "FlashcardsImportExport"
