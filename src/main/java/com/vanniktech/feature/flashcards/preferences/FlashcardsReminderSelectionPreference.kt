/*
 * Shows every flash deck as a multi-select list in which the checked items are the decks with a
 * daily reminder. Changes are written straight to the deck rows rather than to shared preferences.
 * Construction loads the decks synchronously and installs a change listener that rewrites the
 * reminder flags in one transaction. It also subscribes to deck changes to keep the summary
 * current, and that subscription is disposed in onDetached.
 */
package com.vanniktech.feature.flashcards.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.MultiSelectListPreference
import com.vanniktech.feature.database.observeList
import com.vanniktech.feature.database.plusAssign
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.replaceLast
import com.vanniktech.takeIfNotBlank
import io.reactivex.disposables.CompositeDisposable

class FlashcardsReminderSelectionPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  MultiSelectListPreference(context, attrs) {
  private val compositeDisposable = CompositeDisposable()

  init {
    key = KEY
    // The selected set is never stored under KEY; it is rebuilt from each deck's dailyReminder
    // flag on construction.
    isPersistent = false

    title = context.getString(R.string.flashcards_get_daily_reminder)
    setDialogTitle(R.string.flashcards_get_daily_reminder)
    setPositiveButtonText(R.string.save)
    setNegativeButtonText(R.string.cancel)

    val queryWrapper = context.flashcardsDependencies.queryWrapper

    val decks = queryWrapper.flashDeckQueries.all().executeAsList()
    val deckIds = decks.map { it.id }.toSet()

    entries = decks.map { it.name }.toTypedArray()
    entryValues = deckIds.toTypedArray()
    values = decks.filter { it.dailyReminder }.map { it.id }.toSet()

    setOnPreferenceChangeListener { _, any ->
      val newSelection = any as Collection<String>
      val notSelectedIds = deckIds - newSelection
      // Subtracting twice keeps only ids known when the list was built, so stray values are
      // dropped: decks {a, b, c} and selection {b, x} give notSelected {a, c} and selected {b}.
      val selectedIds = deckIds - notSelectedIds

      queryWrapper.transaction {
        queryWrapper.flashDeckQueries.updateDailyReminderByIds(false, notSelectedIds)
        queryWrapper.flashDeckQueries.updateDailyReminderByIds(true, selectedIds)
      }

      // Returning true accepts the change, so the dialog's checked values match the database until
      // the next rebuild.
      true
    }

    compositeDisposable += observeList(context.flashcardsDependencies
      .queryWrapper.flashDeckQueries.all()) {
        val dailies = it.filter { it.dailyReminder }
        // Names A, B and C become "A, B, C", and the last comma is then replaced to give "A, B &
        // C"; with no reminder decks the blank result falls back to "-".
        summary = dailies.joinToString(", ") { it.name }.replaceLast(",", " &").takeIfNotBlank() ?: "-"
      }
  }

  override fun onDetached() {
    super.onDetached()

    // clear() disposes the summary subscription, so detached preferences stop updating their
    // summary.
    compositeDisposable.clear()
  }

  companion object {
    const val KEY = "studyingReminderSelection"
  }
}
