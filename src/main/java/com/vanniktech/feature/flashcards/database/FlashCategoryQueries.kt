/*
 * Declares the queries for flash categories, and as a Transacter it can also group them into
 * transactions. Every lookup comes in two forms: one yields FlashCategory rows, and a generic one
 * passes each row's id, name, created and updated values to a mapper and returns a Query of its
 * results.
 */
package com.vanniktech.feature.flashcards.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.datetime.Instant

/**
 * A category has many decks.
 */
public interface FlashCategoryQueries : Transacter {
  fun upsert(flashCategory: FlashCategory)

  public fun byId(id: String): Query<FlashCategory>

  /**
   * Here created and updated arrive as Instant, while FlashCategoryDto carries them as Long.
   */
  public fun <T: Any> byId(id: String, mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant
  ) -> T): Query<T>

  public fun byIds(id: Collection<String>): Query<FlashCategory>

  public fun <T: Any> byIds(id: Collection<String>, mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant
  ) -> T): Query<T>

  public fun byName(name: String): Query<FlashCategory>

  public fun <T: Any> byName(name: String, mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant
  ) -> T): Query<T>

  public fun byDeckId(deckId: String): Query<FlashCategory>

  public fun <T: Any> byDeckId(deckId: String, mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant
  ) -> T): Query<T>

  public fun all(): Query<FlashCategory>

  public fun <T: Any> all(mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant
  ) -> T): Query<T>

  fun deleteAll()

  fun deleteUnused()
}
