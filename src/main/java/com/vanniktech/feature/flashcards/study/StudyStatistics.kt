/*
 * Holds card counts by answer state; statistics can leave unanswered or incorrect null.
 */
package com.vanniktech.feature.flashcards.study

data class StudyStatistics(
  val total: Int,
  val unanswered: Int?,
  val correct: Int,
  val incorrect: Int?,
)
