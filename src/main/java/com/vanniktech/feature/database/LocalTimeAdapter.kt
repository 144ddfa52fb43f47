/*
 * Keeps a time of day as its nanosecond-of-day count; decode rebuilds it with ofNanoOfDay.
 */
package com.vanniktech.feature.database

import com.squareup.sqldelight.ColumnAdapter
import com.vanniktech.time.LocalTime

// Stores a LocalTime as a Long.
internal object LocalTimeAdapter : ColumnAdapter<LocalTime, Long> {
  override fun decode(databaseValue: Long) = LocalTime.ofNanoOfDay(databaseValue)

  override fun encode(value: LocalTime) = value.toNanoOfDay()
}
