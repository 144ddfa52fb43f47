/*
 * Turns the day's deck learning rows into studying notifications. Only decks with a daily reminder
 * and at least one card are kept. When grouping is on in the preferences, decks that share a
 * category become one notification named after that category, with summed counts and all their
 * deck ids. Decks without a category, and every deck when grouping is off, each get their own
 * notification. Entries below MINIMUM_CARDS_THRESHOLD cards to learn are dropped, and the
 * resulting list is reversed.
 */
package com.vanniktech.feature.flashcards.notifications

import com.vanniktech.feature.flashcards.FlashcardsPreferences
import com.vanniktech.feature.flashcards.database.QueryWrapper
import com.vanniktech.time.localDate
import kotlinx.datetime.Clock

internal class RealStudyingNotifications(
  private val queryWrapper: QueryWrapper,
  private val preferences: FlashcardsPreferences,
  private val clock: Clock,
) : StudyingNotifications {
  override fun studyingNotifications(): List<StudyingNotification> {
    val grouped = preferences.studyingNotificationsGroup

    return queryWrapper.flashDeckQueries.deckLearning(localDate(clock))
      .executeAsList()
      // A deck without cards still counts one card to learn in deckLearning, so it is left out.
      .filter { it.dailyReminder && it.cardsTotal > 0 }
      .groupBy { if (grouped) it.category else null }
      .flatMap { entry ->
        if (entry.key != null) {
          val deckIds = entry.value.map { it.id }
          val cardsToLearn = entry.value.sumOf { it.cardsToLearn }
          val cardsNeverLearned = entry.value.sumOf { it.cardsNeverLearned }
          val cardsTotal = entry.value.sumOf { it.cardsTotal }

          // The threshold applies to the summed count, so a category whose decks have 0 and 1
          // cards to learn still yields one notification.
          if (cardsToLearn >= MINIMUM_CARDS_THRESHOLD) {
            listOf(
              StudyingNotification(
                queryWrapper.flashCategoryQueries.byId(entry.key!!).executeAsOne().name,
                cardsToLearn,
                cardsNeverLearned,
                cardsTotal,
                deckIds,
              ),
            )
          } else {
            emptyList()
          }
        } else {
          entry.value.mapNotNull { deckLearning ->
            val deckIds = listOf(deckLearning.id)

            if (deckLearning.cardsToLearn >= MINIMUM_CARDS_THRESHOLD) {
              StudyingNotification(
                deckLearning.name,
                deckLearning.cardsToLearn,
                deckLearning.cardsNeverLearned,
                deckLearning.cardsTotal,
                deckIds,
              )
            } else {
              null
            }
          }
        }
      }
      .reversed()
  }

  companion object {
    const val MINIMUM_CARDS_THRESHOLD = 1
  }
}
