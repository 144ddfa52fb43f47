package com.vanniktech.feature.flashcards.study

import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * One card of a study session. [show] is the side the learner sees, [study] the side to recall;
 * [answer] stays null until the card is answered and holds [study] when it was answered correctly.
 */
@Serializable
sealed class StudyCard : Parcelable {
  abstract val cardId: String
  abstract val deckId: String
  abstract val deckName: String
  abstract val deckColor: Int
  abstract val studySide: StudySide
  abstract val front: String
  abstract val back: String
  abstract val explanation: String?
  abstract var answer: String?
  abstract var box: Int
  abstract val nextLearning: Long?

  val show: String get() = when (studySide) {
    // Studying the front means the back is shown as the prompt.
    StudySide.FRONT -> back
    StudySide.BACK -> front
  }

  val study: String get() = when (studySide) {
    StudySide.FRONT -> front
    StudySide.BACK -> back
  }

  /**
   * Compares exact strings: an answer that differs from study only in case or spacing counts as
   * incorrect.
   */
  fun state(): StudyCardState = when (answer) {
    null -> StudyCardState.UNANSWERED
    study -> StudyCardState.CORRECT
    else -> StudyCardState.INCORRECT
  }
}
