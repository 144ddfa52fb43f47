/*
 * Represents one flash deck as an immutable value whose description and category may be null. Its
 * nested Adapter groups the column adapters that turn the created and updated Instant values into
 * Long and back.
 */
package com.vanniktech.feature.flashcards.database

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

public data class FlashDeck(
  val id: String,
  val name: String,
  val description: String?,
  val color: Int,
  val created: Instant,
  val updated: Instant,
  val category: String?,
  val dailyReminder: Boolean,
) {
  /**
   * trimMargin drops each line's leading whitespace up to and including the '|', so the fields
   * print flush left.
   */
  override fun toString(): String = """
  |FlashDeck [
  |  id: $id
  |  name: $name
  |  description: $description
  |  color: $color
  |  created: $created
  |  updated: $updated
  |  category: $category
  |  dailyReminder: $dailyReminder
  |]
  """.trimMargin()

  public class Adapter(
    public val createdAdapter: ColumnAdapter<Instant, Long>,
    public val updatedAdapter: ColumnAdapter<Instant, Long>
  )
}
