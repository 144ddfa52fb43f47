/*
 * Lists the answer states of a card, each with a boxDirection of 0, 1 or -2.
 */
package com.vanniktech.feature.flashcards.study

public enum class StudyCardState(public val boxDirection: Int) {
  UNANSWERED(0),
  CORRECT(1),
  INCORRECT(-2),
}
