/*
 * Helpers for attaching a settings fragment once and for looking up preferences by key with a
 * typed cast.
 */
package com.vanniktech.feature.preferences

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

fun AppCompatActivity.addSettingsFragmentLazily(preferenceFragment: PreferenceFragmentCompat, id: Int) {
  // The tag check stops a second settings fragment from being added when the fragment manager
  // already holds one.
  if (supportFragmentManager.findFragmentByTag("SettingsFragment") == null) {
    supportFragmentManager.beginTransaction()
          .add(id, preferenceFragment, "SettingsFragment")
          .commit()
  }
}

inline fun <reified T> PreferenceFragmentCompat.preference(key: String): T {
  // Throws when the key is missing or the preference is not a T; optionalPreference returns null
  // instead.
  return findPreference<Preference>(key) as T
}

inline fun <reified T> PreferenceFragmentCompat.optionalPreference(key: String): T? {
  return findPreference<Preference>(key) as? T
}
