package com.vanniktech.feature.languages

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import com.vanniktech.feature.mainIntent
import java.util.Locale

/**
 * Holds a BCP 47 language tag; renaming the key drops every stored choice.
 */
private const val KEY_LOCALE = "preferenceLocale"

/**
 * The language the user picked, or null to follow the device.
 */
internal fun Context.selectedLocale(): Locale? = PreferenceManager.getDefaultSharedPreferences(this)
  .getString(KEY_LOCALE, null)
  ?.let(Locale::forLanguageTag)

/**
 * This configuration with the picked language, if there is one.
 */
fun Configuration.localized(context: Context): Configuration {
  val locale = context.selectedLocale() ?: return this
  // Works on a copy, so the configuration passed in stays unchanged.
  return Configuration(this).apply { setLocale(locale) }
}

/**
 * A context in the picked language, for work outside of an activity such as notifications.
 */
fun Application.localized(): Context = createConfigurationContext(resources.configuration.localized(this))

/**
 * Stores the language and starts the app's screens over, so all of them show it.
 */
internal fun Activity.localize(locale: Locale) {
  PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_LOCALE, locale.toLanguageTag()).apply()
  // Every screen reads the locale when it is created, so the app starts over from mainIntent and
  // this screen closes.
  startActivity(mainIntent)
  finish()
}
