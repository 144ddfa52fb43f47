/*
 * A settings entry that asks a yes/no question and, on yes, deletes the flashcards database on an
 * IO thread while a loading dialog is shown. The main-thread callback dismisses the dialog on
 * success, and also after logging a failure. The subscription is held in a composite so that
 * detaching the preference cancels a delete that is still pending.
 */
package com.vanniktech.feature.flashcards.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.rx.plusAssign
import com.vanniktech.ui.LoadingDialog
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.showYesNoDialog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class FlashcardsDeletePreference(
  context: Context,
  attrs: AttributeSet? = null,
) : Preference(context, attrs) {
  /**
   * Holds the delete subscriptions and is cleared in onDetached.
   */
  private val compositeDisposable = CompositeDisposable()

  init {
    key = KEY
    // This entry is not persisted, so a click never writes a value to the preferences.
    isPersistent = false
    title = context.getString(R.string.flashcards_delete_game_history)

    setOnPreferenceClickListener {
      val activity = context.asActivity()
      activity.showYesNoDialog(
        title = activity.getString(R.string.flashcards_delete_game_history),
        message = activity.getString(R.string.flashcards_delete_game_history_message),
        yesClick = {
          val dialog = LoadingDialog.show(activity)
          compositeDisposable += Completable.fromAction { activity.flashcardsDependencies.database.delete() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              dialog.dismiss()
            }) {
              Timber.w(it)
              // Dismissing here too means the dialog never stays open after a failed delete.
              dialog.dismiss()
            }
        },
      )
      // Returning true marks the click as handled.
      true
    }
  }

  override fun onDetached() {
    super.onDetached()

    // clear disposes pending work but leaves the composite usable if the preference is attached
    // again.
    compositeDisposable.clear()
  }

  companion object {
    const val KEY = "FlashcardsDelete"
  }
}
