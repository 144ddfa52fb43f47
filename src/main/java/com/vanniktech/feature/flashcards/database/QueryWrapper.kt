/*
 * Declares the database entry point: one Transacter that exposes the category, deck and card query
 * objects. Its companion builds the internal implementation from a driver and three column
 * adapters. It also exposes the schema used to create or migrate the database.
 */
package com.vanniktech.feature.flashcards.database

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.feature.flashcards.database.featureflashcards.getSchema
import com.vanniktech.feature.flashcards.database.featureflashcards.newInstance

public interface QueryWrapper : Transacter {
  public val flashCategoryQueries: FlashCategoryQueries

  public val flashDeckQueries: FlashDeckQueries

  public val flashCardQueries: FlashCardQueries

  public companion object {
    /**
     * Delegates construction to the generated implementation, so callers never name the internal
     * class directly.
     */
    public operator fun invoke(
      driver: SqlDriver,
      flashCardAdapter: FlashCard.Adapter,
      flashCategoryAdapter: FlashCategory.Adapter,
      flashDeckAdapter: FlashDeck.Adapter
    ): QueryWrapper = QueryWrapper::class
      .newInstance(driver, flashCardAdapter, flashCategoryAdapter, flashDeckAdapter)

    /**
     * This is a getter, not a stored value; each read returns the implementation's single Schema
     * object.
     */
    public val Schema: SqlDriver.Schema
      get() = QueryWrapper::class.getSchema()
  }
}
