/*
 * Lets the user create a new flashcard deck or edit an existing one inside a scrollable view. The
 * host calls setUp with an optional deck id and a delegate. setUp fills the name, color and
 * category fields from the stored deck or from defaults, then adds its click and text
 * subscriptions to compositeDisposable. The chosen category id is kept in the category container's
 * tag and read back on save. Saving writes to the database and finishes the hosting activity.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.jakewharton.rxbinding3.widget.textChanges
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewEditDeckBinding
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.isUsingNightMode
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.VanniktechNestedScrollView
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.showKeyboardAndFocus

class EditDeckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  VanniktechNestedScrollView(context, attrs) {
  internal val binding: FlashcardsViewEditDeckBinding = FlashcardsViewEditDeckBinding.inflate(LayoutInflater.from(context), this)

  private var delegate: EditDeckDelegate? = null

  init {
    isVerticalScrollBarEnabled = true
  }

  fun setUp(
    deckId: String?,
    delegate: EditDeckDelegate,
  ) {
    this.delegate = delegate
    val dependencies = context.flashcardsDependencies
    val database = dependencies.database
    // A null deckId, or an id the database returns no deck for, puts the screen in create mode.
    val deck = deckId?.let(database::deck)
    delegate.setTitle(
      title = deck?.name ?: context.getString(R.string.flashcards_create_deck),
    )
    binding.nameEditText.setText(deck?.name)
    // New decks start at white in night mode and at black otherwise.
    binding.colorSeekBar.setProgressFromColor(deck?.color ?: if (context.isUsingNightMode) Color.WHITE else Color.BLACK)
    binding.categoryContainer.tag = deck?.category
    updateCategoryName()

    if (deck == null) {
      binding.nameEditText.showKeyboardAndFocus()
    }

    binding.save.text = context.getString(if (deck != null) R.string.edit else R.string.flashcards_create_deck)
    compositeDisposable += binding
      .nameEditText
      .textChanges()
      .subscribeThrowing { input -> binding.save.isEnabled = input.isNotBlank() }
    compositeDisposable += binding
      .categoryContainer
      .clicksThrottled()
      .subscribeThrowing {
        compositeDisposable += context.asActivity().showCategories(
          currentCategoryId = currentCategoryId(),
        ) {
          // A null selection clears the tag, and the label falls back to the default group name.
          binding.categoryContainer.tag = it?.id
          updateCategoryName()
        }
      }
    compositeDisposable += binding
      .save
      .clicksThrottled()
      .subscribeThrowing {
        // The name is trimmed, so " Verbs " is saved as "Verbs".
        val fullName = binding
          .nameEditText
          .text
          .toString()
          .trim()
        val color = binding.colorSeekBar.color
        // The deck looked up in setUp decides between creating and editing.
        if (deck == null) {
          database.createDeck(fullName, color, currentCategoryId())
        } else {
          database.editDeck(deck, fullName, color, currentCategoryId())
        }
        context.asActivity().finish()
      }
  }

  /**
   * Shows the default group name when there is no category id or no category is found for it.
   */
  internal fun updateCategoryName() {
    binding.categoryTextView.text = currentCategoryId()?.let { categoryId ->
      context.flashcardsDependencies
        .database
        .category(categoryId)
    }
      ?.name
      ?: context.getString(R.string.group_default_name)
  }

  // The selected category id is stored as the tag of the category container.
  private fun currentCategoryId() = binding.categoryContainer.tag as? String
}
