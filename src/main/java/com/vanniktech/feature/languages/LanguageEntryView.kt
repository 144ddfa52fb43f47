package com.vanniktech.feature.languages

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vanniktech.feature.R
import com.vanniktech.ui.visibleGone

/**
 * A row of the languages screen: the language's name, checked when it is the one in use.
 */
internal class LanguageEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
  fun setLanguage(language: Language) {
    findViewById<TextView>(R.id.languageEntryName).text = language.displayName()
    // Without a stored choice, the configuration's first locale marks the device language.
    val current = context.selectedLocale() ?: resources.configuration.locales[0]
    // Compares the language part only, so a stored "de-AT" checks the "de" row.
    findViewById<ImageView>(R.id.languageEntrySelected).visibleGone(current.language == language.identifier)
  }
}
