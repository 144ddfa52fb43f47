/*
 * Reports each string only the first time it is seen, unless excludes match it. Seen strings are
 * kept in SharedPreferences under prefsKey.
 */
package com.vanniktech

import android.content.SharedPreferences
import androidx.core.content.edit

internal class SharedPreferencesUnsupportedReporter(
  private val excludes: Set<String>,
  private val excludesMode: ExcludesMode,
  private val sharedPreferences: SharedPreferences,
  private val prefsKey: String,
) : UnsupportedReporter {
  override fun reportable(whats: Collection<String>): List<String> {
    val alreadyReported = sharedPreferences.getStringSet(prefsKey, emptySet()) ?: emptySet<String>()
    // All given strings, excluded ones too, are stored before filtering, so a repeat call returns
    // nothing.
    sharedPreferences.edit {
      putStringSet(prefsKey, alreadyReported + whats.toSet())
    }
    return whats.mapNotNull { what ->
      val reported = what in alreadyReported
      val exclude = when (excludesMode) {
        ExcludesMode.FULL_MATCH -> what in excludes
        ExcludesMode.STARTS_WITH -> excludes.any { what.startsWith(it) }
      }
      // With excludes {"a"} in STARTS_WITH mode, "ab" is dropped, while a new "x" is returned
      // once.
      what.takeUnless { exclude || reported }
    }
  }
}
