/*
 * Builds the card-creation screen for one deck. onCreate passes the deck id and an optional start
 * position from the intent to the create-cards view, with this activity as its delegate. The
 * toolbar's delete item and the back key are forwarded to that view. The deck id is also used
 * again in onDestroy to clean up the database.
 */
package com.vanniktech.flashcards

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.vanniktech.feature.flashcards.deck.CreateCardsDelegate
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.optIntExtra
import com.vanniktech.flashcards.databinding.ActivityFlashcardsCreateCardsBinding

/**
 * Edits the cards of the deck given as "arg-deck-id", page by page, starting at "arg-current-item"
 * or at a new blank card. Cards left blank are dropped when the screen closes.
 */
class FlashcardsCreateCardsActivity : FlashcardsActivity(), CreateCardsDelegate {
  private lateinit var binding: ActivityFlashcardsCreateCardsBinding
  /**
   * Read on first use in onCreate; requireNotNull throws IllegalArgumentException if a caller left
   * out the deck id.
   */
  private val deckId by lazy(LazyThreadSafetyMode.NONE) { requireNotNull(intent.getStringExtra(ARG_DECK_ID)) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityFlashcardsCreateCardsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setUpToolbar(binding.toolbar)

    binding.createCardsView.setUp(deckId, intent.optIntExtra(ARG_CURRENT_ITEM), this)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_edit_card, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == R.id.menuEditCardDelete) {
      binding.createCardsView.onDeleteClicked()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onBackPressed() {
    // The view handles back first; the default handling only runs when the view returns false.
    if (!binding.createCardsView.onBackPressed(this)) {
      super.onBackPressed()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // isFinishing tells a real close apart from a teardown for a configuration change, so rotating
    // the device does not remove cards that are still being filled in.
    if (isFinishing) {
      flashcardsDependencies.database.deleteBlankCards(deckId)
    }
  }
}
