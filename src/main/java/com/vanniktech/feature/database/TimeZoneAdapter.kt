/*
 * Persists a time zone by its id string; decode rebuilds it with TimeZone.of.
 */
package com.vanniktech.feature.database

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.TimeZone

internal object TimeZoneAdapter : ColumnAdapter<TimeZone, String> {
  override fun encode(value: TimeZone) = value.id

  override fun decode(databaseValue: String) = TimeZone.of(databaseValue)
}
