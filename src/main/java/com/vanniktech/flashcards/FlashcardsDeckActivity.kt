/*
 * Shows one deck through the deck view and turns its two delegate callbacks into launches of the
 * card-creation screen for the same deck. One launch passes no position; the other passes the
 * tapped card's index as the start item.
 */
package com.vanniktech.flashcards

import android.content.Intent
import android.os.Bundle
import com.vanniktech.feature.flashcards.deck.DeckDelegate
import com.vanniktech.flashcards.databinding.ActivityFlashcardsDeckBinding

/**
 * The cards of the deck given as "arg-deck-id".
 */
class FlashcardsDeckActivity : FlashcardsActivity(), DeckDelegate {
  private val deckId by lazy(LazyThreadSafetyMode.NONE) { requireNotNull(intent.getStringExtra(ARG_DECK_ID)) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = ActivityFlashcardsDeckBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setUpToolbar(binding.toolbar, back = true)

    binding.deckView.setUp(deckId, this)
  }

  /**
   * Without a current item, the creation screen opens on a new blank card instead of an existing
   * one.
   */
  override fun onCreateCardsClicked() = startSlidingUp(Intent(this, FlashcardsCreateCardsActivity::class.java).putExtra(ARG_DECK_ID, deckId))

  override fun onCardClicked(index: Int) = startSlidingUp(
    Intent(this, FlashcardsCreateCardsActivity::class.java)
      .putExtra(ARG_DECK_ID, deckId)
      .putExtra(ARG_CURRENT_ITEM, index),
  )
}
