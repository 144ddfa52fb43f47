/*
 * Builds the SQLite storage for flashcards: the driver opens the "Flashcards.db" file with the
 * QueryWrapper schema. createQueryWrapper wraps a driver with column adapters for timestamps and
 * dates. It then turns on foreign-key enforcement before handing the wrapper back.
 */
package com.vanniktech.feature.flashcards

import android.app.Application
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.feature.database.InstantAdapter
import com.vanniktech.feature.database.LocalDateAdapter
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.database.QueryWrapper

object Db {
  /**
   * The schema passed here is the one the driver uses to create the database file.
   */
  fun driver(application: Application): SqlDriver = AndroidSqliteDriver(QueryWrapper.Schema, application, "Flashcards.db")
}

/**
 * Each Instant column (created, updated, lastLearned) uses InstantAdapter, and the card's
 * nextLearning date uses LocalDateAdapter, so these columns map to kotlinx-datetime types.
 */
fun createQueryWrapper(driver: SqlDriver) = QueryWrapper(
  driver = driver,
  flashCardAdapter = FlashCard.Adapter(
    createdAdapter = InstantAdapter,
    updatedAdapter = InstantAdapter,
    lastLearnedAdapter = InstantAdapter,
    nextLearningAdapter = LocalDateAdapter,
  ),
  flashCategoryAdapter = FlashCategory.Adapter(createdAdapter = InstantAdapter, updatedAdapter = InstantAdapter),
  flashDeckAdapter = FlashDeck.Adapter(createdAdapter = InstantAdapter, updatedAdapter = InstantAdapter),
).apply {
  // SQLite leaves foreign-key checks off by default and the setting applies per connection, so it
  // is set right after the wrapper is built and before any query runs.
  driver.execute(identifier = null, sql = "PRAGMA foreign_keys=ON", parameters = 0)
}
