/*
 * Wires the flashcards feature together from a SQL driver, a settings factory, configuration and
 * ad unit ids. One QueryWrapper is built from the driver and shared by the database, import/export
 * and studying notifications. Preferences and app rating each get their own Settings from the
 * factory. The class also builds study sessions: it loads cards per deck in the order of the
 * configured deck ids, optionally shuffles them, and converts each card into a StudyCardFrontBack.
 */
package com.vanniktech.feature.flashcards

import com.russhwolf.settings.Settings
import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.feature.AppConfiguration
import com.vanniktech.feature.database.LocalDateAdapter
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.notifications.RealStudyingNotifications
import com.vanniktech.feature.flashcards.notifications.StudyingNotifications
import com.vanniktech.feature.flashcards.preferences.FlashcardsImportExport
import com.vanniktech.feature.flashcards.preferences.RealFlashcardsImportExport
import com.vanniktech.feature.flashcards.study.StudyCardFrontBack
import com.vanniktech.feature.flashcards.study.StudyConfiguration
import com.vanniktech.feature.flashcards.study.StudyConfigurationPreSet
import com.vanniktech.feature.flashcards.study.StudyMode
import com.vanniktech.feature.flashcards.study.StudySession
import com.vanniktech.feature.flashcards.study.StudySide
import com.vanniktech.feature.rating.AppRating
import com.vanniktech.feature.rating.RealAppRating
import com.vanniktech.logging.Logger
import kotlinx.datetime.Clock

internal class FlashcardsDependencies(
  sqlDriver: SqlDriver,
  settingsFactory: Settings.Factory,
  appConfiguration: AppConfiguration,
  bannerCardsId: String,
  bannerStudyId: String,
  interstitialPreStudyId: String,
  interstitialPostStudyId: String,
  interstitialRetakeStudyId: String,
  logger: Logger,
  clock: Clock = Clock.System,
) {
  /**
   * Built once here and shared by the database, import/export and notifications, so they all read
   * and write through the same driver.
   */
  internal val queryWrapper = createQueryWrapper(sqlDriver)
  val database: FlashcardsDatabase = SqldelightFlashcardsDatabase(queryWrapper, clock)
  /**
   * The factory's create() is called separately for the preferences and for the app rating.
   */
  val preferences: FlashcardsPreferences = SettingsFlashcardsPreferences(settingsFactory.create())
  val appRating: AppRating = RealAppRating(settingsFactory.create(), clock)
  val appConfiguration = appConfiguration
  val bannerCardsId = bannerCardsId
  val bannerStudyId = bannerStudyId
  val interstitialPreStudyId = interstitialPreStudyId
  val interstitialPostStudyId = interstitialPostStudyId
  val interstitialRetakeStudyId = interstitialRetakeStudyId
  val logger = logger
  val importExport: FlashcardsImportExport = RealFlashcardsImportExport(queryWrapper, logger, clock)
  val studyingNotifications: StudyingNotifications =
    RealStudyingNotifications(queryWrapper, preferences, clock)
  val clock = clock

  /**
   * Counts every deck; for example, 3 decks gives false and a fourth deck gives true.
   */
  fun shouldPayUnlimitedDecks(): Boolean = queryWrapper.flashDeckQueries.count().executeAsOne() > 3

  /**
   * A new session always starts at the first card, index 0, and takes its timer from the
   * configuration.
   */
  fun newSession(studyConfiguration: StudyConfiguration) =
    StudySession(
      configuration = studyConfiguration,
      cards = cards(studyConfiguration),
      currentItem = 0,
      timer = studyConfiguration.timer,
    )

  fun cards(studyConfiguration: StudyConfiguration): List<StudyCardFrontBack> {
    // Loads the configured decks once and keys them by id, so each card can find its deck's name
    // and color.
    val decks = database.decks(studyConfiguration.deckIds).associateBy { it.id }

    // Both branches gather cards deck by deck in deckIds order, using the spaced-repetition query
    // when that flag is set; only SHUFFLED_REVIEW then reorders the combined list randomly.
    return when (studyConfiguration.studyMode) {
      StudyMode.BASIC_REVIEW -> {
        studyConfiguration.deckIds.flatMap {
          if (studyConfiguration.spacedRepetition) {
            database.cardsBySpacedRepetition(it)
          } else {
            database.cards(it)
          }
        }
          .map { card -> card.asStudyCardFrontBack(decks.getValue(card.deck), studyConfiguration.studySide) }
      }

      StudyMode.SHUFFLED_REVIEW -> {
        studyConfiguration.deckIds.flatMap {
          if (studyConfiguration.spacedRepetition) {
            database.cardsBySpacedRepetition(it)
          } else {
            database.cards(it)
          }
        }.shuffled()
          .map { card -> card.asStudyCardFrontBack(decks.getValue(card.deck), studyConfiguration.studySide) }
      }
    }
  }

  /**
   * A study started from a notification keeps the stored timer and side but always forces spaced
   * repetition on, whatever the preference says.
   */
  fun studyConfigurationPreSetFromNotification(deckIds: List<String>) =
    studyConfigurationPreSet(deckIds).copy(spacedRepetition = true)

  /**
   * Fills the timer, spaced-repetition flag and study side from the stored preferences.
   */
  fun studyConfigurationPreSet(deckIds: List<String>) = StudyConfigurationPreSet(
    deckIds = deckIds,
    timer = preferences.timer,
    spacedRepetition = preferences.spacedRepetition,
    studySide = preferences.studySide,
  )
}

/**
 * Copies the card fields together with the deck's name and color; nextLearning is encoded with
 * LocalDateAdapter, and a null date stays null.
 */
fun FlashCard.asStudyCardFrontBack(deck: FlashDeck, studySide: StudySide) = StudyCardFrontBack(
  cardId = id,
  deckId = deck.id,
  deckName = deck.name,
  deckColor = deck.color,
  studySide = studySide,
  front = front,
  back = back,
  explanation = explanation,
  box = box,
  nextLearning = nextLearning?.let { LocalDateAdapter.encode(it) },
)
