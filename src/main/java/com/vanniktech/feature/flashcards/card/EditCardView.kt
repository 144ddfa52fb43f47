/*
 * Lets the user edit a flash card's front, back and explanation, and saves each change to the
 * database after throttling. setUp must run first: it stores the card, fills the fields, tints
 * dividers with the deck color and subscribes to text changes. deleteCard relies on the stored
 * card.
 */
package com.vanniktech.feature.flashcards.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.jakewharton.rxbinding3.widget.textChanges
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewEditCardBinding
import com.vanniktech.feature.flashcards.deck.deleteCard
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.VanniktechLinearLayout
import com.vanniktech.ui.animateBackgroundColor
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.clearAppend
import com.vanniktech.ui.showKeyboardAndFocus
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit.MILLISECONDS

internal class EditCardView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : VanniktechLinearLayout(context, attrs) {
  private val binding = FlashcardsViewEditCardBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Set only by setUp; calling deleteCard before setUp throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var card: FlashCard

  fun setUp(card: FlashCard, delegate: EditCardDelegate?, openKeyboard: Boolean = true) {
    this.card = card

    delegate?.setTitle(card.front)

    binding.front.clearAppend(card.front)
    val database = context.flashcardsDependencies.database
    // skipInitialValue drops the text just filled in, so opening a card writes nothing.
    // throttleLast saves only the latest text per 100 ms window, e.g. typing "abc" within one
    // window saves just "abc".
    compositeDisposable += binding.front.textChanges().skipInitialValue().throttleLast(EDIT_DEBOUNCE_TIME, MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeThrowing {
      database.editFront(card, it.toString())
    }

    binding.divider1.animateBackgroundColor(database.deck(card.deck).color)

    binding.back.clearAppend(card.back)
    compositeDisposable += binding.back.textChanges().skipInitialValue().throttleLast(EDIT_DEBOUNCE_TIME, MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeThrowing {
      database.editBack(card, it.toString())
    }

    binding.divider2.animateBackgroundColor(database.deck(card.deck).color)

    binding.explanation.clearAppend(card.explanation)
    compositeDisposable += binding.explanation.textChanges().skipInitialValue().throttleLast(EDIT_DEBOUNCE_TIME, MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeThrowing {
      database.editExplanation(card, it.toString())
    }

    if (openKeyboard) {
      // post delays the focus and keyboard request until the current main-thread work has
      // finished.
      binding.front.post {
        binding.front.showKeyboardAndFocus()
      }
    }
  }

  fun deleteCard() {
    val activity = context.asActivity()
    // The activity is finished inside the callback passed to deleteCard, not right after this
    // call.
    activity.deleteCard(card) {
      activity.finish()
    }
  }
}

/**
 * Throttle window, in milliseconds, for saving each edited text field.
 */
const val EDIT_DEBOUNCE_TIME = 100L
