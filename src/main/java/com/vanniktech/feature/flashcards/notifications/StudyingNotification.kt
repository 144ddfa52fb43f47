/*
 * Holds one notification's deck name, card counts and deck ids.
 */
package com.vanniktech.feature.flashcards.notifications

internal data class StudyingNotification(
  val name: String,
  val cardsToLearn: Long,
  val cardsNeverLearned: Long,
  val cardsTotal: Long,
  val deckIds: List<String>,
)
