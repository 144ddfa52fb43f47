/*
 * Models one flashcard row: its front and back text, its deck id, its box number and its learning
 * timestamps. The nested Adapter bundles the conversions the database layer needs to store the
 * date-typed fields as Long column values. A multi-line toString prints every field on its own
 * line.
 */
package com.vanniktech.feature.flashcards.database

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate

public data class FlashCard(
  public val id: String,
  public val front: String,
  public val back: String,
  public val deck: String,
  public val created: Instant,
  public val updated: Instant,
  public val box: Int,
  public val lastLearned: Instant?,
  public val nextLearning: LocalDate?,
  public val explanation: String?,
) {
  /**
   * trimMargin drops the blank first and last lines and cuts each line up to its pipe, so no
   * source indentation appears in the output.
   */
  public override fun toString(): String = """
  |FlashCard [
  |  id: $id
  |  front: $front
  |  back: $back
  |  deck: $deck
  |  created: $created
  |  updated: $updated
  |  box: $box
  |  lastLearned: $lastLearned
  |  nextLearning: $nextLearning
  |  explanation: $explanation
  |]
  """.trimMargin()

  /**
   * Each adapter converts between a kotlinx.datetime value and the Long stored in one column.
   */
  public class Adapter(
    public val createdAdapter: ColumnAdapter<Instant, Long>,
    public val updatedAdapter: ColumnAdapter<Instant, Long>,
    public val lastLearnedAdapter: ColumnAdapter<Instant, Long>,
    public val nextLearningAdapter: ColumnAdapter<LocalDate, Long>,
  )
}
