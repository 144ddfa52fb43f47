/*
 * Converts to java.time.LocalTime for its arithmetic and text: toNanoOfDay, toString and
 * ofNanoOfDay each go through it, and the two top-level functions convert field by field in each
 * direction.
 */
package com.vanniktech.time

import android.app.Activity
import android.app.TimePickerDialog
import android.text.format.DateFormat

/**
 * A time of day.
 */
data class LocalTime(
  val hour: Int,
  val minute: Int,
  val second: Int = 0,
  val nanosecond: Int = 0,
) {
  fun toNanoOfDay() = toJavaLocalTime().toNanoOfDay()

  override fun toString() = toJavaLocalTime().toString()

  companion object {
    fun ofNanoOfDay(nanoOfDay: Long) = java.time.LocalTime.ofNanoOfDay(nanoOfDay).toKotlinLocalTime()
  }
}

/**
 * java.time.LocalTime.of throws DateTimeException for out-of-range fields, for example hour 24, so
 * an invalid instance fails here at the first conversion.
 */
fun LocalTime.toJavaLocalTime(): java.time.LocalTime = java.time.LocalTime.of(hour, minute, second, nanosecond)

fun java.time.LocalTime.toKotlinLocalTime() = LocalTime(hour, minute, second, nano)

/**
 * Lets the user pick an hour and minute, starting at [localTime].
 */
fun Activity.showTimePicker(title: String, localTime: LocalTime, onPicked: (LocalTime) -> Unit) {
  // Seconds and nanoseconds of the start time are ignored, and the picked time always has them at
  // 0. The clock style follows the device's 24-hour setting.
  TimePickerDialog(this, { _, hour, minute -> onPicked(LocalTime(hour, minute)) }, localTime.hour, localTime.minute, DateFormat.is24HourFormat(this))
    .apply { setTitle(title) }
    .show()
}
