/*
 * This is the query contract for the flash card table. Because it extends Transacter, a caller can
 * group several of these calls into one transaction. Each read comes in two forms: one yields
 * FlashCard rows, and one hands the typed columns to a caller-supplied mapper that returns any
 * non-null T. Writes are either deletes, a whole-card upsert, or single-field updates that also
 * take the new updated Instant.
 */
package com.vanniktech.feature.flashcards.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate

public interface FlashCardQueries : Transacter {

  public fun deleteAll()

  public fun deleteByDeck(deck: String)

  public fun deleteById(id: String)

  public fun deleteBlankCardsByDeck(deckId: String)

  public fun upsert(flashCard: FlashCard)

  public fun byId(id: String): Query<FlashCard>

  /**
   * The mapper receives columns in the order id, deck, front, back. This differs from
   * FlashCardDto, which lists front and back before deck, so arguments must be matched by position
   * here.
   */
  public fun <T : Any> byId(id: String, mapper: (
    id: String,
    deck: String,
    front: String,
    back: String,
    created: Instant,
    updated: Instant,
    box: Int,
    lastLearned: Instant?,
    nextLearning: LocalDate?,
    explanation: String?,
  ) -> T): Query<T>

  public fun allByDeck(deck: String): Query<FlashCard>

  public fun <T : Any> allByDeck(deck: String, mapper: (
    id: String,
    deck: String,
    front: String,
    back: String,
    created: Instant,
    updated: Instant,
    box: Int,
    lastLearned: Instant?,
    nextLearning: LocalDate?,
    explanation: String?,
  ) -> T): Query<T>

  /**
   * Both the deck and a possibly null date are passed to this query. The rows come back in the
   * same column shape as the other reads.
   */
  public fun allBySpacedRepetition(deck: String, now: LocalDate?): Query<FlashCard>

  public fun <T : Any> allBySpacedRepetition(
    deck: String,
    now: LocalDate?,
    mapper: (
      id: String,
      deck: String,
      front: String,
      back: String,
      created: Instant,
      updated: Instant,
      box: Int,
      lastLearned: Instant?,
      nextLearning: LocalDate?,
      explanation: String?,
    ) -> T,
  ): Query<T>

  public fun all(): Query<FlashCard>

  public fun <T : Any> all(mapper: (
    id: String,
    deck: String,
    front: String,
    back: String,
    created: Instant,
    updated: Instant,
    box: Int,
    lastLearned: Instant?,
    nextLearning: LocalDate?,
    explanation: String?,
  ) -> T): Query<T>

  /**
   * Each single-field update takes the new value, the updated Instant and the id. Callers supply
   * the updated timestamp themselves.
   */
  public fun updateFront(
    front: String,
    updated: Instant,
    id: String,
  )

  public fun updateBack(
    back: String,
    updated: Instant,
    id: String,
  )

  public fun updateExplanation(
    explanation: String?,
    updated: Instant,
    id: String,
  )

  /**
   * This writes the next learning date, the last learned time and the box together for one card.
   */
  public fun updateGrades(
    nextLearning: LocalDate?,
    lastLearned: Instant?,
    box: Int,
    cardId: String,
  )

  /**
   * This returns a SearchCard projection with only five columns. The deck is named deckId, and the
   * created, updated and learning data are left out.
   */
  public fun searchCard(searchTerm: String): Query<SearchCard>

  public fun <T : Any> searchCard(searchTerm: String, mapper: (
    id: String,
    front: String,
    back: String,
    explanation: String?,
    deckId: String,
  ) -> T): Query<T>
}
