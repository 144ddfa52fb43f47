/*
 * Holds one graded card's result: its new box, next study date and study time.
 */
package com.vanniktech.feature.flashcards.study

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate

public data class StudyCardGrade(
  val cardId: String,
  val newBox: Int,
  val nextLearning: LocalDate,
  val lastLearned: Instant,
)
