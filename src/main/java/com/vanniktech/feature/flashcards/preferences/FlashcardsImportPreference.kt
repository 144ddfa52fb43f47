/*
 * A settings entry that starts an import on click. The companion's onActivityResult hands an
 * activity result to a new FlashcardsImporter and returns its Disposable, which the caller holds.
 * The import flow therefore spans the click and that later result call.
 */
package com.vanniktech.feature.flashcards.preferences

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.feature.flashcards.R
import com.vanniktech.ui.asActivity
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable

class FlashcardsImportPreference(
  context: Context,
  attrs: AttributeSet? = null,
) : Preference(context, attrs) {
  init {
    key = KEY
    // This entry is not persisted, so a click stores no preference value.
    isPersistent = false
    title = context.getString(R.string.flashcards_import)

    setOnPreferenceClickListener {
      FlashcardsImporter().import(context.asActivity())
      true
    }
  }

  companion object {
    const val KEY = "FlashcardsImport"

    @CheckReturnValue
    fun onActivityResult(
      activity: Activity,
      requestCode: Int,
      resultCode: Int,
      data: Intent?,
    ): Disposable {
      // A fresh importer is created here, so no state from the click's importer carries over.
      return FlashcardsImporter().importActivityResult(activity, requestCode, resultCode, data)
    }
  }
}
