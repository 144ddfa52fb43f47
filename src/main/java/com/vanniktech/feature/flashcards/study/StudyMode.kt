/*
 * Lists the study modes, each with the minimum number of cards it needs.
 */
package com.vanniktech.feature.flashcards.study

enum class StudyMode(val requiredCards: Int) {
  BASIC_REVIEW(requiredCards = 1),
  SHUFFLED_REVIEW(requiredCards = 1), ;
}
