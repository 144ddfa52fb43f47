/*
 * Settings entry that opens LanguagesActivity on click, passing overlayStyle and the languages
 * string. It is not persisted. setLanguages must be called before any click, or reading the
 * lateinit field throws UninitializedPropertyAccessException.
 */
package com.vanniktech.feature.languages

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.feature.R
import com.vanniktech.ui.asActivity

class LanguagesPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
    companion object {
        const val KEY = "preferenceLanguages"
    }

    private lateinit var languages: String
    /**
     * Passed to open unchanged, so -1 is used when no caller sets it.
     */
    var overlayStyle = -1

    init {
        key = KEY
        isPersistent = false
        title = context.getString(R.string.feature_languages_title)

        onPreferenceClickListener = OnPreferenceClickListener {
            val activity = context.asActivity()
            LanguagesActivity.open(activity, overlayStyle, languages)
            true
        }
    }

    fun setLanguages(languages: String) {
        this.languages = languages
    }
}
