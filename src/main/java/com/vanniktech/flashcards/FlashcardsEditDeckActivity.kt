/*
 * Inflates the edit-deck layout and passes the deck id from the intent, which may be absent, to
 * the edit view with this activity as its delegate.
 */
package com.vanniktech.flashcards

import android.os.Bundle
import com.vanniktech.feature.flashcards.deck.EditDeckDelegate
import com.vanniktech.feature.optStringExtra
import com.vanniktech.flashcards.databinding.ActivityFlashcardsEditDeckBinding

/**
 * Creates a deck, or edits the one given as "arg-deck-id".
 */
class FlashcardsEditDeckActivity : FlashcardsActivity(), EditDeckDelegate {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = ActivityFlashcardsEditDeckBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setUpToolbar(binding.toolbar)

    // No requireNotNull here, unlike the other screens, because a missing id is an allowed input.
    binding.editDeckView.setUp(intent.optStringExtra(ARG_DECK_ID), this)
  }
}
