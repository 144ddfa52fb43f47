/*
 * Encode writes year, month and day digits as one number that reads like yyyyMMdd. Decode splits
 * that number at digit 4 and digit 6. Longer stored values come from an older millisecond format
 * and are converted using the device's current time zone.
 */
package com.vanniktech.feature.database

import com.squareup.sqldelight.ColumnAdapter
import com.vanniktech.prependZero
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// Stores a LocalDate as a Long.
internal object LocalDateAdapter : ColumnAdapter<LocalDate, Long> {
  override fun decode(databaseValue: Long): LocalDate {
    val stringValue = databaseValue.toString()
    // A year with fewer than four digits shortens the string, so the fixed split would take month
    // digits as part of the year.
    return if (stringValue.length <= 8) {
      LocalDate(
        year = stringValue.take(4).toInt(),
        monthNumber = stringValue.drop(4).take(2).toInt(),
        dayOfMonth = stringValue.drop(6).take(2).toInt()
      )
    } else {
      // Values longer than 8 digits are read as epoch milliseconds.
      InstantAdapter.decode(databaseValue).toLocalDateTime(TimeZone.currentSystemDefault()).date
    }
  }

  override fun encode(value: LocalDate) =
    "${value.year}${value.monthNumber.prependZero()}${value.dayOfMonth.prependZero()}"
      .toLong()
}
