/*
 * Builds the flashcards settings section: a titled preference category that fills itself with
 * import, export and delete entries once it joins a preference hierarchy.
 */
package com.vanniktech.feature.flashcards.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import com.vanniktech.feature.flashcards.R

class FlashcardsPreferenceCategory @JvmOverloads constructor(
  context: Context,
  private val attrs: AttributeSet? = null
) : PreferenceCategory(context, attrs) {
  init {
    setTitle(R.string.flashcards_app_name)
  }

  /**
   * The children are added after super attaches the category, because adding preferences needs the
   * manager that attachment supplies. Each child gets the same attrs.
   */
  override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
    super.onAttachedToHierarchy(preferenceManager)
    addPreference(FlashcardsImportPreference(context, attrs))
    addPreference(FlashcardsExportPreference(context, attrs))
    addPreference(FlashcardsDeletePreference(context, attrs))
  }
}
