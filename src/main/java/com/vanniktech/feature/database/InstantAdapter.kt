/*
 * Stores an Instant as epoch milliseconds; any precision below a millisecond is lost on encode.
 */
package com.vanniktech.feature.database

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

internal object InstantAdapter : ColumnAdapter<Instant, Long> {
  override fun decode(databaseValue: Long) = Instant.fromEpochMilliseconds(databaseValue)

  override fun encode(value: Instant) = value.toEpochMilliseconds()
}
