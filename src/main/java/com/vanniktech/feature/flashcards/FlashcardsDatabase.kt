/*
 * Declares the storage contract for decks, cards and categories. It has one-shot reads, and
 * observe methods that push results to a callback and return a DatabaseDisposable the caller keeps
 * for the subscription. It also covers create and edit calls, grading of finished study cards,
 * several deletes, blank-card handling and the loading of screenshot data.
 */
package com.vanniktech.feature.flashcards

import com.vanniktech.feature.database.DatabaseDisposable
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.database.SearchCard
import com.vanniktech.feature.flashcards.study.StudyCard

public interface FlashcardsDatabase {
  /**
   * category is a nullable name string here, while change and upsertCategory work with
   * FlashCategory objects and names respectively.
   */
  public fun createDeck(
    name: String,
    color: Int,
    category: String?,
  ): FlashDeck

  public fun createCard(
    deckId: String,
    front: String,
    back: String,
    explanation: String?,
  ): FlashCard

  public fun decks(ids: List<String>): List<FlashDeck>

  public fun deck(id: String): FlashDeck

  /**
   * The callback receives the single deck; observeDecks is the list form for several ids.
   */
  public fun observeDeck(deckId: String, callback: (FlashDeck) -> Unit): DatabaseDisposable

  public fun observeDecks(deckIds: List<String>, callback: (List<FlashDeck>) -> Unit): DatabaseDisposable

  public fun editFront(flashCard: FlashCard, front: String)
  public fun editBack(flashCard: FlashCard, back: String)
  public fun editExplanation(flashCard: FlashCard, explanation: String)
  public fun editDeck(deck: FlashDeck, name: String, color: Int, category: String?)

  /**
   * The category parameter is nullable, so a null value is an accepted argument for a deck.
   */
  public fun change(deckId: String, category: FlashCategory?)

  public fun upsertCategory(name: String): FlashCategory

  /**
   * The search term is a plain string; results arrive as SearchCard rows, not FlashCard.
   */
  public fun observeSearchCards(term: String, callback: (List<SearchCard>) -> Unit): DatabaseDisposable

  public fun observeItems(callback: (List<Item>) -> Unit): DatabaseDisposable

  public fun categories(): List<FlashCategory>
  public fun categories(ids: List<String>): List<FlashCategory>
  public fun category(id: String): FlashCategory

  public fun observeCards(deckId: String, callback: (List<FlashCard>) -> Unit): DatabaseDisposable

  /**
   * Takes the StudyCard results of a session; FlashcardsDependencies selects cards for study
   * through cards and cardsBySpacedRepetition.
   */
  public fun grade(cards: List<StudyCard>)
  public fun cards(deckId: String): List<FlashCard>
  public fun cardsBySpacedRepetition(deckId: String): List<FlashCard>
  public fun card(cardId: String): FlashCard
  public fun deleteDeck(deck: FlashDeck)
  public fun deleteCard(card: FlashCard)
  public fun delete()
  public fun deleteUnusedCategories()

  /**
   * This and blankCard are both keyed by deck id.
   */
  public fun deleteBlankCards(deckId: String)
  public fun blankCard(deckId: String): FlashCard

  public fun insertScreenshotData()
}
