/*
 * Converts the flashcards database to and from JSON strings bundled in a FlashcardsExport, and
 * also produces plain CSV rows for a single deck. Export serializes either every deck, card and
 * category, or, when given a deck id, only that deck, its cards and the categories returned for
 * it. Import decodes the three lists and upserts them in one transaction: categories first, then
 * decks, then cards. All encoding and decoding goes through the shared json configuration.
 */
package com.vanniktech.feature.flashcards.preferences

import com.vanniktech.feature.flashcards.database.FlashCardDto
import com.vanniktech.feature.flashcards.database.FlashCategoryDto
import com.vanniktech.feature.flashcards.database.FlashDeckDto
import com.vanniktech.feature.flashcards.database.FlashcardsExport
import com.vanniktech.feature.flashcards.database.QueryWrapper
import com.vanniktech.feature.flashcards.database.asDatabaseObject
import com.vanniktech.feature.flashcards.database.asDtoObject
import com.vanniktech.logging.Logger
import com.vanniktech.takeIfNotBlank
import kotlinx.datetime.Clock
import kotlinx.serialization.builtins.ListSerializer

internal class RealFlashcardsImportExport(
  private val queryWrapper: QueryWrapper,
  private val logger: Logger,
  private val clock: Clock,
) : FlashcardsImportExport {

  override fun export(deckId: String?): FlashcardsExport {
    // A deck export gets the name "flashcards-deck-<id>.zip", which stays the same for that deck;
    // a full export is stamped with the injected clock, so an epoch of 1000 ms gives
    // "flashcards-1000.zip".
    val fileName = if (deckId != null) {
      "flashcards-deck-$deckId.zip"
    } else {
      "flashcards-${clock.now().toEpochMilliseconds()}.zip"
    }
    logger.i(TAG, "Exporting deckId=$deckId as $fileName")

    if (deckId != null) {
      return exportByDeckId(fileName, deckId)
    }

    return FlashcardsExport(
      fileName = fileName,
      flashDeckJson = json.encodeToString(
        ListSerializer(FlashDeckDto.serializer()),
        queryWrapper.flashDeckQueries.all().executeAsList().map { it.asDtoObject() },
      ),
      flashCardJson = json.encodeToString(
        ListSerializer(FlashCardDto.serializer()),
        queryWrapper.flashCardQueries.all().executeAsList().map { it.asDtoObject() },
      ),
      flashCategoryJson = json.encodeToString(
        ListSerializer(FlashCategoryDto.serializer()),
        queryWrapper.flashCategoryQueries.all().executeAsList().map { it.asDtoObject() },
      ),
    )
  }

  override fun exportCsv(deckId: String): List<List<String>> {
    val list = queryWrapper.flashCardQueries.allByDeck(deckId).executeAsList()

    return list.map {
      // listOfNotNull drops null fields, so a row can have fewer than three cells, with later
      // values shifted left.
      listOfNotNull(it.front, it.back, it.explanation)
    }
  }

  override fun `import`(export: FlashcardsExport) {
    // Category JSON is optional: if it is null or blank, no categories are imported. Deck and card
    // JSON are required, and any decode error throws before the transaction starts.
    val categories = export.flashCategoryJson?.takeIfNotBlank()?.let {
      json.decodeFromString(ListSerializer(FlashCategoryDto.serializer()), it)
    }.orEmpty()

    val decks = json.decodeFromString(
      ListSerializer(FlashDeckDto.serializer()),
      export.flashDeckJson,
    )
    val cards = json.decodeFromString(
      ListSerializer(FlashCardDto.serializer()),
      export.flashCardJson,
    )

    logger.i(
      TAG,
      "Importing ${export.fileName} -> categories=${categories.size}, decks=${decks.size}, cards=${cards.size}",
    )

    // Rows are written in the order categories, decks, cards, inside a single queryWrapper
    // transaction.
    queryWrapper.transaction {
      categories.forEach { queryWrapper.flashCategoryQueries.upsert(it.asDatabaseObject()) }
      decks.forEach { queryWrapper.flashDeckQueries.upsert(it.asDatabaseObject()) }
      cards.forEach { queryWrapper.flashCardQueries.upsert(it.asDatabaseObject()) }
    }
  }

  /**
   * byId returns a list, so an unknown deck id yields an empty deck array; the cards and
   * categories are still queried by the same id.
   */
  private fun exportByDeckId(fileName: String, deckId: String): FlashcardsExport = FlashcardsExport(
    fileName = fileName,
    flashDeckJson = json.encodeToString(
      ListSerializer(FlashDeckDto.serializer()),
      queryWrapper.flashDeckQueries.byId(deckId).executeAsList().map { it.asDtoObject() },
    ),
    flashCardJson = json.encodeToString(
      ListSerializer(FlashCardDto.serializer()),
      queryWrapper.flashCardQueries.allByDeck(deckId).executeAsList().map { it.asDtoObject() },
    ),
    flashCategoryJson = json.encodeToString(
      ListSerializer(FlashCategoryDto.serializer()),
      queryWrapper.flashCategoryQueries
        .byDeckId(deckId)
        .executeAsList()
        .map { it.asDtoObject() },
    ),
  )

  private companion object {
    const val TAG = "FlashcardsImportExport"
  }
}
