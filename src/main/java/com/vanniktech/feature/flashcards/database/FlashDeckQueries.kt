/*
 * Declares SQLDelight queries over flash decks, and because it extends Transacter, callers can
 * group calls inside one transaction. Each read comes in two forms. A generic form hands each
 * row's columns to a caller-supplied mapper. The other form returns Query<FlashDeck> or
 * Query<DeckLearning> directly. Write methods return Unit.
 */
package com.vanniktech.feature.flashcards.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate

interface FlashDeckQueries : Transacter {
  fun <T : Any> byId(id: String, mapper: (
    id: String,
    name: String,
    description: String?,
    color: Int,
    created: Instant,
    updated: Instant,
    category: String?,
    daily_reminder: Boolean,
  ) -> T): Query<T>

  fun byId(id: String): Query<FlashDeck>

  fun <T : Any> byIds(id: Collection<String>, mapper: (
    id: String,
    name: String,
    description: String?,
    color: Int,
    created: Instant,
    updated: Instant,
    category: String?,
    daily_reminder: Boolean,
  ) -> T): Query<T>

  fun byIds(id: Collection<String>): Query<FlashDeck>

  fun <T : Any> all(mapper: (
    id: String,
    name: String,
    description: String?,
    color: Int,
    created: Instant,
    updated: Instant,
    category: String?,
    daily_reminder: Boolean,
  ) -> T): Query<T>

  fun all(): Query<FlashDeck>

  /**
   * Per-deck read that adds total_cards, due_for_study and forgotten_cards counts to the deck
   * columns; now may be null.
   */
  fun <T : Any> deckLearning(
    now: LocalDate?,
    mapper: (
      id: String,
      deck_name: String,
      description: String?,
      color: Int,
      day_created: Instant,
      day_updated: Instant,
      category: String?,
      daily_reminder: Boolean,
      total_cards: Long,
      due_for_study: Long,
      forgotten_cards: Long,
    ) -> T,
  ): Query<T>

  fun deckLearning(now: LocalDate?): Query<DeckLearning>

  fun count(): Query<Long>

  fun deleteAll()

  fun updateCategoryById(categoryId: String?, deckId: String)

  /**
   * Sets one reminder flag on every deck whose id is in ids.
   */
  fun updateDailyReminderByIds(dailyReminder: Boolean, ids: Collection<String>)

  fun deleteById(id: String)

  fun upsert(flashDeck: FlashDeck)
}
