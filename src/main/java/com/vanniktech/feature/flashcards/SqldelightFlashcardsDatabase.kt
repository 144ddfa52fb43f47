/*
 * Implements the flashcard store on top of the generated query objects in queryWrapper.
 * Categories, decks and cards get random UUID ids and clock timestamps; they can be read once,
 * observed through callbacks, edited or deleted. Decks point to categories by id and cards point
 * to decks by id. Changes that touch several rows or tables (full wipe, demo seeding, deck
 * deletion, grading) run inside one queryWrapper transaction so they take effect together.
 * observeItems flattens deck learning rows into category headers, each followed by its decks, and
 * grade hands scheduling to the grade function before writing the new boxes and dates back.
 */
package com.vanniktech.feature.flashcards

import com.vanniktech.feature.database.DatabaseDisposable
import com.vanniktech.feature.database.observeList
import com.vanniktech.feature.database.observeSingle
import com.vanniktech.feature.flashcards.database.DeckLearning
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.database.QueryWrapper
import com.vanniktech.feature.flashcards.database.SearchCard
import com.vanniktech.feature.flashcards.study.StudyCard
import com.vanniktech.feature.flashcards.study.grade
import com.vanniktech.time.localDate
import java.util.UUID
import kotlinx.datetime.Clock

/**
 * Every timestamp and every today date passed to a query comes from clock, so a fixed Clock gives
 * repeatable dates, while ids stay random UUIDs.
 */
class SqldelightFlashcardsDatabase(internal val queryWrapper: QueryWrapper, private val clock: Clock) : FlashcardsDatabase {
  override fun insertScreenshotData() {
    // The wipe and the seeding share one transaction, so the tables are never left empty with only
    // part of the demo data. Deletion goes cards, then decks, then categories, which removes
    // children before the rows they point to.
    queryWrapper.transaction {
      queryWrapper.flashCardQueries.deleteAll()
      queryWrapper.flashDeckQueries.deleteAll()
      queryWrapper.flashCategoryQueries.deleteAll()

      createDeck(name = "1 x 1", color = 0xFF000000.toInt(), category = null).also { deck ->
        createCard(deck.id, front = "1 x 1", back = "1", explanation = null)
        createCard(deck.id, front = "2 x 2", back = "4", explanation = null)
        createCard(deck.id, front = "3 x 3", back = "9", explanation = null)
        createCard(deck.id, front = "4 x 4", back = "16", explanation = null)
        createCard(deck.id, front = "5 x 5", back = "25", explanation = null)
      }

      // upsertCategory returns the stored row when the name already exists, so a repeated seed
      // reuses the Languages category instead of adding a second one.
      upsertCategory("Languages").also { category ->
        createDeck(name = "German", color = 0xFF000000.toInt(), category = category.id).also { deck ->
          createCard(deck.id, front = "Zero", back = "Null", explanation = null)
          createCard(deck.id, front = "One", back = "Eins", explanation = null)
          createCard(deck.id, front = "Two", back = "Zwei", explanation = null)
          createCard(deck.id, front = "Three", back = "Drei", explanation = null)
          createCard(deck.id, front = "Four", back = "Vier", explanation = null)
        }

        createDeck(name = "Spanish", color = 0xFFFF0000.toInt(), category = category.id).also { deck ->
          createCard(deck.id, front = "Zero", back = "Cero", explanation = null)
          createCard(deck.id, front = "One", back = "Uno", explanation = null)
          createCard(deck.id, front = "Two", back = "Dos", explanation = null)
          createCard(deck.id, front = "Three", back = "Tres", explanation = null)
          createCard(deck.id, front = "Four", back = "Cuatro", explanation = null)
        }
      }
    }
  }

  /**
   * Pairs one category with its decks while observeItems groups them. The category is null for
   * decks without a category and for decks whose category id found no row.
   */
  internal data class CategoryDecks(val category: FlashCategory?, val decks: List<DeckLearning>)

  /**
   * The lookup uses the trimmed name, so " Languages " and "Languages" resolve to the same row. An
   * existing category is returned unchanged and keeps its updated time. Only a new one is written,
   * with created equal to updated.
   */
  override fun upsertCategory(name: String): FlashCategory = name.trim()
    .let { trimName -> queryWrapper.flashCategoryQueries.byName(trimName).executeAsOneOrNull() ?: clock.now().let { now -> FlashCategory(id = UUID.randomUUID().toString(), name = trimName, created = now, updated = now) }.also { queryWrapper.flashCategoryQueries.upsert(it) } }

  override fun deleteUnusedCategories() {
    // change and deleteDeck never remove categories, so apart from the full wipes this is the only
    // place here where categories go away.
    queryWrapper.flashCategoryQueries.deleteUnused()
  }

  override fun change(deckId: String, category: FlashCategory?) {
    // Passing null clears the deck's category. No updated timestamp is written here, unlike
    // editDeck.
    queryWrapper.flashDeckQueries.updateCategoryById(category?.id, deckId)
  }

  override fun categories(): List<FlashCategory> = queryWrapper.flashCategoryQueries.all().executeAsList()

  override fun categories(ids: List<String>): List<FlashCategory> = queryWrapper.flashCategoryQueries.byIds(ids).executeAsList()

  override fun delete() {
    return queryWrapper.transaction {
      queryWrapper.flashCardQueries.deleteAll()
      queryWrapper.flashDeckQueries.deleteAll()
      queryWrapper.flashCategoryQueries.deleteAll()
    }
  }

  // Groups decks by category (sorted by category name); each category item is followed by its decks sorted by name.
  override fun observeItems(callback: (List<Item>) -> Unit) = observeList(queryWrapper.flashDeckQueries.deckLearning(now = localDate(clock))) { decks ->
    val categories = decks.mapNotNull { it.category }.distinct().let { ids -> categories(ids).associateBy { it.id } }

    // All decks without a matching category share the null key. Because categories[null] is null,
    // that group gets no header item, and sortedBy puts the null name first. Example: deck A with
    // no category, plus decks B and C in Languages, gives [ItemDeck A, ItemCategory(Languages, ids
    // of B and C), ItemDeck B, ItemDeck C]. The header's deckIds keep query order, while the deck
    // items are sorted by name.
    decks.groupBy { it.category }
      .map { (categoryId, decks) ->
        CategoryDecks(
          category = categories[categoryId],
          decks = decks,
        )
      }
      .sortedBy { it.category?.name }
      .flatMap { categoryDecks ->
        listOfNotNull(categoryDecks.category?.let { category -> Item.ItemCategory(category = category, deckIds = categoryDecks.decks.map { it.id }) }) + categoryDecks.decks.sortedBy { it.name }.map { deck -> Item.ItemDeck(deck = deck) }
      }
      .let { items -> callback(items) }
  }

  override fun observeDeck(deckId: String, callback: (FlashDeck) -> Unit) = observeSingle(
    query = queryWrapper.flashDeckQueries.byId(deckId),
    callback = callback,
  )

  override fun observeDecks(deckIds: List<String>, callback: (List<FlashDeck>) -> Unit) = observeList(
    query = queryWrapper.flashDeckQueries.byIds(deckIds),
    callback = callback,
  )

  /**
   * The term is wrapped in percent signs, so a match may appear anywhere in the text. An empty
   * term gives the pattern "%%".
   */
  override fun observeSearchCards(term: String, callback: (List<SearchCard>) -> Unit) = observeList(
    query = queryWrapper.flashCardQueries.searchCard("%$term%"),
    callback = callback,
  )

  override fun observeCards(deckId: String, callback: (List<FlashCard>) -> Unit) = observeList(
    query = queryWrapper.flashCardQueries.allByDeck(deckId),
    callback = callback,
  )

  /**
   * executeAsOne fails when no card has this id, and the same holds for deck and category below.
   */
  override fun card(cardId: String): FlashCard = queryWrapper.flashCardQueries.byId(cardId).executeAsOne()

  override fun cards(deckId: String): List<FlashCard> = queryWrapper.flashCardQueries.allByDeck(deckId).executeAsList()

  /**
   * Due cards are chosen against today's date taken from clock, the same date source that grade
   * uses.
   */
  override fun cardsBySpacedRepetition(deckId: String): List<FlashCard> = queryWrapper.flashCardQueries.allBySpacedRepetition(deckId, localDate(clock)).executeAsList()

  /**
   * The new card has empty front and back. deleteBlankCards removes such cards for the deck again.
   */
  override fun blankCard(deckId: String) = createCard(deckId, "", "", null)

  override fun deleteBlankCards(deckId: String) {
    queryWrapper.flashCardQueries.deleteBlankCardsByDeck(deckId)
  }

  /**
   * Input is trimmed before storing, and updated is refreshed. The other fields of the passed card
   * are not written.
   */
  override fun editFront(flashCard: FlashCard, front: String) {
    queryWrapper.flashCardQueries.updateFront(front = front.trim(), updated = clock.now(), id = flashCard.id)
  }

  override fun editBack(flashCard: FlashCard, back: String) {
    queryWrapper.flashCardQueries.updateBack(back = back.trim(), updated = clock.now(), id = flashCard.id)
  }

  override fun editExplanation(flashCard: FlashCard, explanation: String) {
    queryWrapper.flashCardQueries.updateExplanation(explanation = explanation.trim(), updated = clock.now(), id = flashCard.id)
  }

  /**
   * Unlike the edit methods, createCard stores front, back and explanation untrimmed. A new card
   * starts in box 1 with no learned or next dates. With a fresh UUID the upsert acts as an insert.
   */
  override fun createCard(deckId: String, front: String, back: String, explanation: String?) = clock.now().let { now ->
    FlashCard(
      id = UUID.randomUUID().toString(),
      front = front,
      back = back,
      deck = deckId,
      created = now,
      updated = now,
      box = 1,
      lastLearned = null,
      nextLearning = null,
      explanation = explanation,
    )
  }.also { queryWrapper.flashCardQueries.upsert(it) }

  /**
   * Only the name is trimmed. New decks start with the daily reminder on and no description, and
   * created equals updated.
   */
  override fun createDeck(
    name: String,
    color: Int,
    category: String?,
  ) = clock.now().let { now ->
    FlashDeck(
      id = UUID.randomUUID().toString(),
      name = name.trim(),
      description = null,
      color = color,
      created = now,
      updated = now,
      category = category,
      dailyReminder = true,
    )
  }.also { queryWrapper.flashDeckQueries.upsert(it) }

  override fun deck(id: String): FlashDeck = queryWrapper.flashDeckQueries.byId(id).executeAsOne()

  override fun decks(ids: List<String>): List<FlashDeck> = queryWrapper.flashDeckQueries.byIds(ids).executeAsList()

  override fun category(id: String): FlashCategory = queryWrapper.flashCategoryQueries.byId(id).executeAsOne()

  /**
   * The deck is rewritten from a copy, so fields other than name, color, category and updated
   * keep the values of the passed object, even if the stored row has changed since.
   */
  override fun editDeck(deck: FlashDeck, name: String, color: Int, category: String?) {
    queryWrapper.flashDeckQueries.upsert(
      deck.copy(
        name = name.trim(),
        color = color,
        updated = clock.now(),
        category = category,
      ),
    )
  }

  override fun deleteDeck(deck: FlashDeck) {
    // Cards are deleted before their deck in one transaction, so a failure leaves neither cards
    // without a deck nor a partly removed deck. The deck's category stays.
    queryWrapper.transaction {
      queryWrapper.flashCardQueries.deleteByDeck(deck.id)
      queryWrapper.flashDeckQueries.deleteById(deck.id)
    }
  }

  override fun deleteCard(card: FlashCard) {
    queryWrapper.flashCardQueries.deleteById(card.id)
  }

  override fun grade(cards: List<StudyCard>) {
    // One today and one now are read before the loop, so every card in the batch is graded against
    // the same date even if the clock passes midnight during the call.
    val cardGrades = grade(cards, today = localDate(clock), now = clock.now())

    // All updates commit together, so a batch is applied fully or not at all. An empty list writes
    // nothing.
    queryWrapper.transaction {
      for (cardGrade in cardGrades) {
        queryWrapper.flashCardQueries.updateGrades(box = cardGrade.newBox, lastLearned = cardGrade.lastLearned, nextLearning = cardGrade.nextLearning, cardId = cardGrade.cardId)
      }
    }
  }
}
