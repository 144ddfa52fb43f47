/*
 * This is a named category with created and updated Instants. toString renders it as one field per
 * line by stripping the leading bar margin. The nested Adapter carries the column adapters that
 * convert both Instants to and from Long.
 */
package com.vanniktech.feature.flashcards.database

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

public data class FlashCategory(
  public val id: String,
  public val name: String,
  public val created: Instant,
  public val updated: Instant,
) {
  override fun toString(): String = """
  |FlashCategory [
  |  id: $id
  |  name: $name
  |  created: $created
  |  updated: $updated
  |]
  """.trimMargin()

  public class Adapter(
    public val createdAdapter: ColumnAdapter<Instant, Long>,
    public val updatedAdapter: ColumnAdapter<Instant, Long>,
  )
}
