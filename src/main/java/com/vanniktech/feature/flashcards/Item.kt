/*
 * List entries are either a category with its deck ids or a learning deck, and each id defaults to
 * the wrapped object's id.
 */
package com.vanniktech.feature.flashcards

import com.vanniktech.feature.flashcards.database.DeckLearning
import com.vanniktech.feature.flashcards.database.FlashCategory

sealed class Item {
  abstract val id: String

  data class ItemCategory(val category: FlashCategory, val deckIds: List<String>, override val id: String = category.id) : Item()
  data class ItemDeck(val deck: DeckLearning, override val id: String = deck.id) : Item()
}
