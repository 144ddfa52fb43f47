/*
 * Activity extensions that drive the confirm, info and picker dialogs for decks, cards and deck
 * groups. Deletions ask a yes/no question first, and only a confirmed answer writes to the
 * database and then runs the caller's callback. Group creation reads a name from a single-line
 * dialog, upserts it as a category and can assign a deck to it. The group picker leads into
 * creation too, and returns a Disposable that the caller must keep and dispose.
 */
package com.vanniktech.feature.flashcards.deck

import android.app.Activity
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.study.StudyCardState
import com.vanniktech.feature.flashcards.study.spacedRepetitionExplanation
import com.vanniktech.feature.flashcards.title
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.time.ui.AndroidSingleUnitRenderer
import com.vanniktech.ui.Action
import com.vanniktech.ui.ActionDelegate
import com.vanniktech.ui.color
import com.vanniktech.ui.dialog.SingleLineDialog
import com.vanniktech.ui.showActions
import com.vanniktech.ui.showDialog
import com.vanniktech.ui.showYesNoDialog
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * Caps the name length typed into the group creation dialog.
 */
private const val GROUP_NAME_MAX_LENGTH = 64

@CheckReturnValue fun Activity.deleteDeck(deckId: String, onDeleted: () -> Unit) {
  // The deck is loaded before the dialog so its name can fill the title and message, and the
  // confirmed delete acts on this loaded object.
  val deck = flashcardsDependencies.database.deck(deckId)
  showYesNoDialog(getString(R.string.dialog_delete_generic_title, deck.name), getString(R.string.dialog_delete_generic_message, deck.name)) {
    flashcardsDependencies.database.deleteDeck(deck)
    onDeleted()
  }
}

fun Activity.showSpacedRepetitionInformationDialog() {
  val title = getString(R.string.flashcards_spaced_repetition)
  val message = spacedRepetitionExplanation(
    Locale.getDefault().toLanguageTag(),
    getString(StudyCardState.CORRECT.title()),
    getString(StudyCardState.INCORRECT.title()),
    getString(StudyCardState.UNANSWERED.title()),
    AndroidSingleUnitRenderer(this),
  )

  showDialog(title, message)
}

fun Activity.deleteCard(card: FlashCard, onDeleted: () -> Unit) {
  showYesNoDialog(getString(R.string.dialog_delete_generic_title, card.front), getString(R.string.dialog_delete_generic_message, card.front)) {
    flashcardsDependencies.database.deleteCard(card)
    onDeleted()
  }
}

/**
 * Every text the dialog emits upserts a category; when deckId is non-null, that deck is then moved
 * into it.
 */
@CheckReturnValue fun Activity.createDirectory(deckId: String?, onCategoryCreated: (FlashCategory) -> Unit): Disposable =
  SingleLineDialog().show(this)
    .setHint(getString(R.string.group_name))
    .setMaxLength(GROUP_NAME_MAX_LENGTH)
    .text()
    .subscribeThrowing {
      val category = flashcardsDependencies.database.upsertCategory(it)
      if (deckId != null) {
        flashcardsDependencies.database.change(deckId, category)
      }
      onCategoryCreated(category)
    }

@CheckReturnValue fun Activity.changeGroupOfDeck(deckId: String, currentCategoryId: String?): Disposable =
  showCategories(currentCategoryId) {
    // The selected value is null when "no group" is picked.
    flashcardsDependencies.database.change(deckId, it)
  }

@CheckReturnValue fun Activity.showCategories(currentCategoryId: String?, onSelected: (FlashCategory?) -> Unit): Disposable {
  val subscription = CompositeDisposable()

  // null stands for "no group"; the currently assigned entry is left out.
  val categories = (listOf(null) + flashcardsDependencies.database.categories()).filterNot {
    // With currentCategoryId null, only the null entry drops out; with "a", only the category with
    // id "a" drops, while the null entry stays because its id is null.
    if (it == null && currentCategoryId == null) {
      true
    } else {
      it?.id == currentCategoryId
    }
  }

  // This can only happen when the current group is null and there are no categories, since a
  // non-null current id keeps the null entry.
  if (categories.isEmpty()) {
    return createDirectory(null) { onSelected(it) }
  }

  showActions(
    backgroundColor = color(R.color.background),
    actions = listOf(CreateCategoryAction(null)) + categories.map { CategoryAction(null, it) },
    actionDelegate = object : ActionDelegate {
      override fun onActionClicked(action: Action) {
        if (action is CategoryAction) {
          onSelected(action.category)
        } else if (action is CreateCategoryAction) {
          // Adding to the composite means disposing the returned value also ends creation
          // subscriptions opened from this menu.
          subscription += createDirectory(null) { onSelected(it) }
        }
      }
    },
  )

  return subscription
}
