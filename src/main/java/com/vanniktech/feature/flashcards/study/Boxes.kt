package com.vanniktech.feature.flashcards.study

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus

/**
 * The spaced repetition boxes: a card starts in box 1 and moves by its answer's box direction; the
 * higher the box, the longer until the card is due again.
 */
object Boxes {
  /** Days until a card is due again, for the boxes 1 to 5. */
  private val daysUntilNextLearning = listOf(1, 3, 7, 14, 30)

  fun highestBoxNumber() = daysUntilNextLearning.size

  /**
   * Out-of-range boxes are clamped first, so box 0 gives 1 day and box 9 gives 30.
   */
  fun daysUntilNextLearning(box: Int) = daysUntilNextLearning[box.coerceIn(1, highestBoxNumber()) - 1]

  /**
   * Clamped, so no answer moves a card below box 1 or above highestBoxNumber().
   */
  fun nextBox(box: Int, state: StudyCardState) = (box + state.boxDirection).coerceIn(1, highestBoxNumber())
}

/**
 * Grades every card of a finished session: its new box and the date it is due again, counted from
 * [today].
 */
fun grade(cards: List<StudyCard>, today: LocalDate, now: Instant): List<StudyCardGrade> = cards.map { card ->
  val newBox = Boxes.nextBox(card.box, card.state())

  // The due date counts from the new box, not the old one.
  StudyCardGrade(
    cardId = card.cardId,
    newBox = newBox,
    nextLearning = today.plus(Boxes.daysUntilNextLearning(newBox), DateTimeUnit.DAY),
    lastLearned = now,
  )
}
