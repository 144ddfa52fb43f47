/*
 * Loads one card from the database by the id in the intent and hands it to the edit view. The
 * menu's delete item is forwarded to that view. The lookup runs synchronously in onCreate, before
 * the view is set up.
 */
package com.vanniktech.flashcards

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.vanniktech.feature.flashcards.card.EditCardDelegate
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.flashcards.databinding.ActivityFlashcardsEditCardBinding

/**
 * Edits the card given as "arg-card-id".
 */
class FlashcardsEditCardActivity : FlashcardsActivity(), EditCardDelegate {
  private lateinit var binding: ActivityFlashcardsEditCardBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityFlashcardsEditCardBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setUpToolbar(binding.toolbar)

    // requireNotNull throws IllegalArgumentException when the intent carries no card id, before
    // the database is queried.
    val card = flashcardsDependencies.database.card(requireNotNull(intent.getStringExtra(ARG_CARD_ID)))
    binding.editCardView.setUp(card, this)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_edit_card, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Reuses the delete menu of the card-creation screen; returning true marks the item as handled
    // so it goes no further.
    return if (item.itemId == R.id.menuEditCardDelete) {
      binding.editCardView.deleteCard()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }
}
