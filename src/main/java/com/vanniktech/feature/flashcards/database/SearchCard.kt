/*
 * Holds one search hit: a card's id, front and back texts and optional explanation, plus the name
 * of its deck.
 */
package com.vanniktech.feature.flashcards.database

data class SearchCard(
    val flashCardId: String,
    val flashCardFront: String,
    val flashCardBack: String,
    val flashCardExplanation: String?,
    val flashDeckName: String) {
  /**
   * trimMargin drops everything up to each '|', so each field prints indented on its own line; a
   * null explanation prints as null.
   */
  override fun toString(): String {
    return """
  |SearchCard [
  |  flashCardId: $flashCardId
  |  flashCardFront: $flashCardFront
  |  flashCardBack: $flashCardBack
  |  flashCardExplanation: $flashCardExplanation
  |  flashDeckName: $flashDeckName
  |]
  """.trimMargin()
  }
}
