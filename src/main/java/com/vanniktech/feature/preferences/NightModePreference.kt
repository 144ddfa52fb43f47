/*
 * Offers a drop-down for the app's night mode and stores the chosen AppCompatDelegate mode as a
 * string under one shared-preferences key. The companion reads that value back and falls back to a
 * default that depends on the platform. setUp applies the stored mode at application start. The
 * preference shows the stored mode as its summary. Choosing a different value restarts the hosting
 * activity after a short delay.
 */
package com.vanniktech.feature.preferences

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.vanniktech.feature.R
import com.vanniktech.feature.languages.VanniktechDropDownPreference
import com.vanniktech.feature.restart
import com.vanniktech.ui.asActivity

public class NightModePreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : VanniktechDropDownPreference(context, attrs) {

  init {
    key = KEY

    isPersistent = true

    // The default is stored as a string because the entry values are strings and nightModeSetting
    // reads the key with getString.
    setDefaultValue(default().toString())

    title = context.getString(R.string.preferences_night_mode)

    setEntries(R.array.preferences_night_mode_entries)
    setEntryValues(R.array.preferences_night_mode_entries_values)

    updateSummary(nightModeSetting(context))

    onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
      val newIntValue = (newValue as String).toInt()
      val old = nightModeSetting(context)

      // The restart is posted to the main looper, so it runs after this listener has returned true
      // and the new value has been persisted.
      if (newIntValue != old) {
        val activity = context.asActivity()
        Handler(Looper.getMainLooper()).postDelayed({ activity.restart() }, DELAY)
      }

      // Returning false when the value is unchanged stops the write and skips the restart.
      newIntValue != old
    }
  }

  private fun updateSummary(newValue: Int) {
    val values = context.resources.getStringArray(R.array.preferences_night_mode_entries_values)
    // The stored mode is matched by its string form against the entry values, and the entry at the
    // same index becomes the summary.
    val indexOfValue = values.toList().indexOf(newValue.toString())
    val entries = context.resources.getStringArray(R.array.preferences_night_mode_entries)
    summary = entries[indexOfValue]
  }

  public companion object {
    private const val DELAY = 600L
    private const val KEY = "preferenceNightMode2"

    internal fun default(): Int {
      // On API 26 and above the default follows the system setting; below that it is
      // MODE_NIGHT_NO.
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else AppCompatDelegate.MODE_NIGHT_NO
    }

    internal fun nightModeSetting(context: Context): Int {
      return PreferenceManager
        .getDefaultSharedPreferences(context)
        .getString(KEY, null)
        ?.toIntOrNull() ?: default()
    }

    public fun setUp(application: Application) {
      AppCompatDelegate.setDefaultNightMode(nightModeSetting(application))
    }
  }
}
