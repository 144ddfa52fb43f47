/*
 * Robolectric tests of the flashcards database and the dependencies around it, taken from the
 * application's dependency graph under AppRule. They cover the grouping of categories and decks,
 * card editing and search, deletion rules, spaced-repetition grading, a study session kept in
 * preferences and an export and import round trip. Observers deliver on the main looper, so the
 * tests idle it before reading what was observed. FixedClock lets a second database instance see a
 * later day without waiting.
 */
package com.vanniktech.feature.flashcards

import com.vanniktech.feature.flashcards.study.StudyConfiguration
import com.vanniktech.feature.flashcards.study.StudyMode
import com.vanniktech.feature.flashcards.study.StudySide
import com.vanniktech.flashcards.AppRule
import com.vanniktech.flashcards.idleMainLooper
import kotlin.time.Duration.Companion.days
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.daysUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlashcardsDatabaseTest {
  @get:Rule val appRule = AppRule()

  private val dependencies = RuntimeEnvironment.getApplication().flashcardsDependencies
  private val database = dependencies.database

  @Test fun decksAreGroupedUnderTheirCategoriesByName() {
    // Names are trimmed on save, and upserting an existing name returns the same category instead
    // of a new one.
    val languages = database.upsertCategory("  Languages ")
    val spanish = database.createDeck(" Spanish ", color = 1, category = languages.id)
    val german = database.createDeck("German", color = 2, category = languages.id)
    val math = database.createDeck("Math", color = 3, category = null)
    database.createCard(german.id, "One", "Eins", null)

    var items: List<Item> = emptyList()
    database.observeItems { items = it }
    idleMainLooper()

    assertEquals("Languages", languages.name)
    assertEquals(languages.id, database.upsertCategory("Languages").id)
    // Decks without a category come first, then each category followed by its decks sorted by
    // name: Math, Languages, German, Spanish.
    assertEquals(listOf(math.id, languages.id, german.id, spanish.id), items.map { it.id })
    assertEquals(listOf(german.id, spanish.id), (items[1] as Item.ItemCategory).deckIds)
    val germanItem = (items[2] as Item.ItemDeck).deck
    // A new card counts as to learn, as never learned and in the total, so German shows 1 for
    // each; the colour is kept as given.
    assertEquals(listOf("German", 2, 1L, 1L, 1L), listOf(germanItem.name, germanItem.color, germanItem.cardsToLearn, germanItem.cardsNeverLearned, germanItem.cardsTotal))
    assertEquals("Spanish", (items[3] as Item.ItemDeck).deck.name)
  }

  @Test fun cardsAreEditedTrimmedSearchedAndDeleted() {
    val deck = database.createDeck("Spanish", color = 1, category = null)
    val card = database.createCard(deck.id, "One", "Uno", null)
    database.createCard(deck.id, "Two", "Dos", "number")

    // Each edit trims leading and trailing spaces, as the next assertion shows.
    database.editFront(card, " Zero ")
    database.editBack(card, "Cero ")
    database.editExplanation(card, " nothing ")

    val edited = database.card(card.id)
    assertEquals(listOf("Zero", "Cero", "nothing"), listOf(edited.front, edited.back, edited.explanation))

    var results = emptyList<String>()
    // Search ignores case: "ERO" finds Zero but not Two. The observer fires again after the
    // delete, this time with an empty list.
    database.observeSearchCards("ERO") { cards -> results = cards.map { it.flashCardFront } }
    idleMainLooper()
    assertEquals(listOf("Zero"), results)

    database.deleteCard(edited)
    idleMainLooper()
    assertEquals(emptyList<String>(), results)
    assertEquals(listOf("Two"), database.cards(deck.id).map { it.front })
  }

  @Test fun deletingADeckDeletesItsCardsAndBlankCardsAreDropped() {
    val deck = database.createDeck("Spanish", color = 1, category = null)
    val other = database.createDeck("German", color = 1, category = null)
    database.createCard(deck.id, "One", "Uno", null)
    // Blank cards are removed only from the given deck, so the other deck keeps its blank card.
    database.blankCard(deck.id)
    database.blankCard(other.id)

    database.deleteBlankCards(deck.id)
    assertEquals(listOf("One"), database.cards(deck.id).map { it.front })
    assertEquals(1, database.cards(other.id).size)

    // Deleting a deck also deletes its cards, and decks() skips ids that no longer exist.
    database.deleteDeck(database.deck(deck.id))
    assertEquals(emptyList<Any>(), database.cards(deck.id))
    assertEquals(listOf(other.id), database.decks(listOf(deck.id, other.id)).map { it.id })
  }

  @Test fun gradingMovesBoxesAndTheNextLearningDate() {
    val deck = database.createDeck("Spanish", color = 1, category = null)
    repeat(3) { database.createCard(deck.id, "Front $it", "Back $it", null) }
    val configuration = StudyConfiguration(listOf(deck.id), timer = null, spacedRepetition = true, studyMode = StudyMode.BASIC_REVIEW, studySide = StudySide.BACK)
    val session = dependencies.newSession(configuration)
    assertEquals(3, session.cards.size)

    // Card 0 is answered right, card 1 wrong and card 2 keeps its default answer. The right one
    // moves to box 2 and is due in 3 days, while the other two stay in box 1 and are due tomorrow.
    session.cards[0].answer = session.cards[0].study
    session.cards[1].answer = ""
    database.grade(session.cards)

    val cards = database.cards(deck.id)
    assertEquals(listOf(2, 1, 1), cards.map { it.box })
    val today = com.vanniktech.time.localDate(dependencies.clock)
    assertEquals(listOf(3, 1, 1), cards.map { today.daysUntil(requireNotNull(it.nextLearning)) })
    // Nothing is due today, so both the spaced-repetition query and the session's cards are empty.
    assertEquals(emptyList<Any>(), database.cardsBySpacedRepetition(deck.id))
    assertEquals(emptyList<Any>(), dependencies.cards(configuration))

    // Two days later, the two cards that were due after one day are due; the box 2 card, due after
    // three days, is not.
    val inTwoDays = SqldelightFlashcardsDatabase(dependencies.queryWrapper, FixedClock(Clock.System.now() + 2.days))
    assertEquals(listOf("Front 1", "Front 2"), inTwoDays.cardsBySpacedRepetition(deck.id).map { it.front })
  }

  @Test fun aWrongAnswerDropsTwoBoxesButNotBelowTheFirst() {
    val deck = database.createDeck("Spanish", color = 1, category = null)
    val card = database.createCard(deck.id, "One", "Uno", null)
    val configuration = StudyConfiguration(listOf(deck.id), timer = null, spacedRepetition = false, studyMode = StudyMode.BASIC_REVIEW, studySide = StudySide.FRONT)

    // Each call starts a new session over the deck and grades every card right or wrong.
    fun study(correct: Boolean) = dependencies.newSession(configuration).cards.onEach { it.answer = if (correct) it.study else "wrong" }.let(database::grade)

    // Six right answers end at box 5, not 7, so the box stops rising at 5.
    repeat(6) { study(correct = true) }
    assertEquals(5, database.card(card.id).box)
    // A wrong answer drops two boxes, from 5 to 3; two more go to 1 and then stay at 1.
    study(correct = false)
    assertEquals(3, database.card(card.id).box)
    repeat(2) { study(correct = false) }
    assertEquals(1, database.card(card.id).box)
  }

  @Test fun aStudySessionSurvivesThePreferences() {
    val deck = database.createDeck("Spanish", color = 7, category = null)
    database.createCard(deck.id, "One", "Uno", "1")
    val session = dependencies.newSession(StudyConfiguration(listOf(deck.id), timer = 60_000L, spacedRepetition = false, studyMode = StudyMode.SHUFFLED_REVIEW, studySide = StudySide.FRONT))
    session.cards.single().answer = "Uno"
    // The given answer and the remaining timer are part of what is stored and compared.
    session.timer = 30_000L

    dependencies.preferences.currentStudySession = session
    assertEquals(session, dependencies.preferences.currentStudySession)

    dependencies.preferences.currentStudySession = null
    assertNull(dependencies.preferences.currentStudySession)
  }

  @Test fun exportThenImportRestoresDecksCardsAndCategories() {
    val category = database.upsertCategory("Languages")
    val deck = database.createDeck("Spanish", color = 1, category = category.id)
    database.createCard(deck.id, "One", "Uno", "number")
    val stored = listOf(database.categories(), database.decks(listOf(deck.id)), database.cards(deck.id))
    // After the export, delete() empties the database; importing the export restores categories,
    // decks and cards equal to the stored ones, ids included.
    val export = dependencies.importExport.export(null)

    database.delete()
    assertEquals(emptyList<Any>(), database.categories())
    dependencies.importExport.import(export)

    assertEquals(stored, listOf(database.categories(), database.decks(listOf(deck.id)), database.cards(deck.id)))
    // The CSV export of the deck has one row per card, with front, back and explanation.
    assertEquals(listOf(listOf("One", "Uno", "number")), dependencies.importExport.exportCsv(deck.id))
  }

  /**
   * A Clock whose now() is always the given instant.
   */
  private class FixedClock(private val now: Instant) : Clock {
    override fun now() = now
  }
}
