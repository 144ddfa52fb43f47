/*
 * Lets the user pick a reminder time in a time picker and stores it as an "HH:mm" string under one
 * key. The summary shows the time in the device's 12- or 24-hour style. reminderTime reads the
 * stored string back and falls back to 16:00 when it is missing, blank or unparsable. After each
 * pick, the listener obtained from the context is told the new time.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.vanniktech.feature.R
import com.vanniktech.time.LocalTime
import com.vanniktech.time.showTimePicker
import com.vanniktech.time.toJavaLocalTime
import com.vanniktech.time.toKotlinLocalTime
import com.vanniktech.ui.asActivity
import java.time.format.DateTimeFormatter
import java.util.Locale
import timber.log.Timber

public class ReminderTimePreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : Preference(context, attrs) {

  init {
    key = KEY

    isPersistent = true

    title = context.getString(R.string.preferences_reminder_time)

    updateSummary(reminderTime(context))

    onPreferenceClickListener = Preference.OnPreferenceClickListener {
      val activity = context.asActivity()

      activity.showTimePicker(activity.getString(R.string.preferences_reminder_time), reminderTime(activity)) {
        val value = it.toJavaLocalTime()

        // The value is written directly because this is a click listener, so no change listener or
        // automatic persistence takes part.
        persistString(FORMATTER.format(value))

        updateSummary(it)

        context.getReminderTimePreferenceListener().onReminderTimeChanged(it)
      }

      true
    }
  }

  private fun updateSummary(localTime: LocalTime) {
    val javaLocalTime = localTime.toJavaLocalTime()
    // For example, 16:00 appears as "16:00" with the 24-hour setting and as "4:00 PM" without it.
    val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"

    val timeFormatter = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
    summary = timeFormatter.format(javaLocalTime)
  }

  public companion object {
    private const val KEY = "preferenceReminderTime"

    private val FORMATTER = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH) // Do not change the locale as it's not user-facing.

    internal val DEFAULT: LocalTime = LocalTime(16, 0)

    public fun reminderTime(context: Context): LocalTime {
      return PreferenceManager
        .getDefaultSharedPreferences(context)
        .getString(KEY, null).let {
          if (it.isNullOrBlank()) {
            DEFAULT
          } else {
            try {
              // The "HH:mm" strings written by FORMATTER, such as "07:30", are valid ISO local
              // times for parse.
              java.time.LocalTime.parse(it).toKotlinLocalTime()
            } catch (e: Throwable) {
              // An unparsable stored value is logged and the default is returned. The bad value
              // stays in storage.
              Timber.tag(KEY).w(e)
              DEFAULT
            }
          }
        }
    }
  }
}
