package com.vanniktech.feature.flashcards.card

/**
 * Callback that receives the id of a card whose edit action was clicked.
 */
interface SearchDelegate {
  fun onEditCardClicked(cardId: String)
}
