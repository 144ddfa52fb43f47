/*
 * Creates reporters that share the application's default SharedPreferences and use the name as
 * their storage key. Reporters made with the same name therefore share one set of already-seen
 * strings, whatever their excludes.
 */
package com.vanniktech

import android.app.Application
import androidx.preference.PreferenceManager

class UnsupportedReporterFactoryAndroid(
  private val application: Application,
) : UnsupportedReporterFactory {
  override fun create(
    name: String,
    excludes: Set<String>,
    excludesMode: ExcludesMode,
  ): UnsupportedReporter {
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
    return SharedPreferencesUnsupportedReporter(
      excludes = excludes,
      excludesMode = excludesMode,
      sharedPreferences = sharedPreferences,
      prefsKey = name,
    )
  }
}
