/*
 * Holds one deck's stored fields together with three card counts as an immutable value. The counts
 * are carried as Long values and the timestamps as Instant. A readable multi-line toString lists
 * each field on its own line.
 */
package com.vanniktech.feature.flashcards.database

import kotlinx.datetime.Instant

public data class DeckLearning(
  public val id: String,
  public val name: String,
  public val description: String?,
  public val color: Int,
  public val created: Instant,
  public val updated: Instant,
  public val category: String?,
  public val dailyReminder: Boolean,
  public val cardsToLearn: Long,
  public val cardsNeverLearned: Long,
  public val cardsTotal: Long,
) {
  /**
   * trimMargin drops the blank first and last lines and cuts each line up to its pipe, so the text
   * starts at "DeckLearning [" and ends at "]".
   */
  public override fun toString(): String = """
  |DeckLearning [
  |  id: $id
  |  name: $name
  |  description: $description
  |  color: $color
  |  created: $created
  |  updated: $updated
  |  category: $category
  |  dailyReminder: $dailyReminder
  |  cardsToLearn: $cardsToLearn
  |  cardsNeverLearned: $cardsNeverLearned
  |  cardsTotal: $cardsTotal
  |]
  """.trimMargin()
}
