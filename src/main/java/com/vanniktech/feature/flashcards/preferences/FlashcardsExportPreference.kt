/*
 * A settings entry that starts a full export on click and keeps the returned subscription, so
 * detaching cancels an export in progress.
 */
package com.vanniktech.feature.flashcards.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.feature.flashcards.R
import com.vanniktech.rx.plusAssign
import com.vanniktech.ui.asActivity
import io.reactivex.disposables.CompositeDisposable

class FlashcardsExportPreference(
  context: Context,
  attrs: AttributeSet? = null,
) : Preference(context, attrs) {
  private val compositeDisposable = CompositeDisposable()

  init {
    key = KEY
    isPersistent = false
    title = context.getString(R.string.flashcards_export)

    setOnPreferenceClickListener {
      // Each click creates a new exporter and adds a separate subscription.
      compositeDisposable += FlashcardsExporter().export(context.asActivity())
      true
    }
  }

  override fun onDetached() {
    super.onDetached()

    // clear, not dispose, so the composite still accepts work after a reattach.
    compositeDisposable.clear()
  }

  companion object {
    const val KEY = "FlashcardsExport"
  }
}
